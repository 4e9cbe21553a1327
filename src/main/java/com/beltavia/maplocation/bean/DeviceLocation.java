package com.beltavia.maplocation.bean;

public class DeviceLocation {
	private String id;
	private String date;
	private double latitude;
	private double longitude;
	private String speed;
	private String heading;
	private int sateLiteNum;
	private int battery;
	private int locationType;
	private int onlineType;
	private String locationDes;
	private String alarmType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public void setSateLiteNum(int sateLiteNum) {
		this.sateLiteNum = sateLiteNum;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public int getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(int onlineType) {
		this.onlineType = onlineType;
	}

	public String getLocationDes() {
		return locationDes;
	}

	public void setLocationDes(String locationDes) {
		this.locationDes = locationDes;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
}
