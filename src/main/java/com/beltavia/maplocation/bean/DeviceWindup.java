package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class DeviceWindup implements Serializable {
	private int value;
	private String date;

	public void setValue(int value) {
		this.value = value;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
