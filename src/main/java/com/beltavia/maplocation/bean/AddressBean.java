package com.beltavia.maplocation.bean;

public class AddressBean {
	private String title;
	private String text;
	private double latitude;
	private double longitude;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
