/*
 * Serializable holder for one heart reading: an int rate, an int interval count and two strings,
 * all starting at zero or empty.
 */
package com.beltavia.maplocation.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, field changes alter the computed one and stop older
 * serialized copies from being read.
 */
public class DeviceHeart implements Serializable {
	private int rate=0;
	private int rRintervals=0;
	private String data="";
	private String date = "";
	
	
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getrRintervals() {
		return rRintervals;
	}
	public void setrRintervals(int rRintervals) {
		this.rRintervals = rRintervals;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
	
}
