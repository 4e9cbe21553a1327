package com.beltavia.maplocation.bean;

public class SchoolNameBean {
}
