package com.beltavia.maplocation.bean;

public class GroupList {
}
