package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class DeviceFence implements Serializable {
	private int id;
	private String devID;
	private String name;
	private String fenceShape;
	private String fenceData;
	private String lon;
	private String lat;
	private String radius;
	private String creatTime;
	private String createId;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFenceShape(String fenceShape) {
		this.fenceShape = fenceShape;
	}

	public void setFenceData(String fenceData) {
		this.fenceData = fenceData;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
