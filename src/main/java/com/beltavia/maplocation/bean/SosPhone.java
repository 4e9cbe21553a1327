package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class SosPhone implements Serializable {
}
