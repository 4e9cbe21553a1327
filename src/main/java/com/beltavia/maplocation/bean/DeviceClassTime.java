package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class DeviceClassTime implements Serializable {
	private int id;
	private int status;
	private String createId;
	private String createTime;
	private String monthDay;
	private String weekDay;
	private String weekOrMonth;
	private String mStartTime;
	private String mEndTime;
	private String aStartTime;
	private String aEndTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public void setWeekOrMonth(String weekOrMonth) {
		this.weekOrMonth = weekOrMonth;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

	public String getaStartTime() {
		return aStartTime;
	}

	public void setaStartTime(String aStartTime) {
		this.aStartTime = aStartTime;
	}

	public String getaEndTime() {
		return aEndTime;
	}

	public void setaEndTime(String aEndTime) {
		this.aEndTime = aEndTime;
	}
}
