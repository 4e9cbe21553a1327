/*
 * Mutable holder for one friend entry: ids, a phone, four names each paired with its own int
 * length, and an int status, all filled and read through plain setters and getters with no
 * validation.
 */
package com.beltavia.maplocation.bean;

public class AddFriend {
	private String friendId="";
	private String devId="";
	/**
	 * Starts as a fixed eleven-digit string rather than empty, so getDevPhone returns it until
	 * setDevPhone runs.
	 */
	private String devPhone="13000000000";
	private String name="";
	private String bj_name="";
	private String nj_name="";
	private String school_name="";
	/**
	 * Each length is stored apart from its name and never derived from it, so changing a name
	 * needs a matching length setter call to keep the pair in step.
	 */
	private int name_len=0;
	private int bj_len=0;
	private int nj_len=0;
	private int school_len=0;
	/**
	 * Starts at 1, while every other int field here starts at 0.
	 */
	private int status=1;
	
	
	
	
	
	
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevPhone() {
		return devPhone;
	}

	public void setDevPhone(String devPhone) {
		this.devPhone = devPhone;
	}

	public int getName_len() {
		return name_len;
	}

	public void setName_len(int name_len) {
		this.name_len = name_len;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBj_len() {
		return bj_len;
	}

	public void setBj_len(int bj_len) {
		this.bj_len = bj_len;
	}

	public String getBj_name() {
		return bj_name;
	}

	public void setBj_name(String bj_name) {
		this.bj_name = bj_name;
	}

	public int getNj_len() {
		return nj_len;
	}

	public void setNj_len(int nj_len) {
		this.nj_len = nj_len;
	}

	public String getNj_name() {
		return nj_name;
	}

	public void setNj_name(String nj_name) {
		this.nj_name = nj_name;
	}

	public int getSchool_len() {
		return school_len;
	}

	public void setSchool_len(int school_len) {
		this.school_len = school_len;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	
	

}
