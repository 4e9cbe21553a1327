package com.brireto.khzs.maplocation;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
