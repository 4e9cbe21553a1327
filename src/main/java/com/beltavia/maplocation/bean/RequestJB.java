package com.beltavia.maplocation.bean;

public class RequestJB {
	private String devId;
	private String time;
	private int stepNumber;
	private double rice;

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public double getRice() {
		return rice;
	}

	public void setRice(double rice) {
		this.rice = rice;
	}
}
