/*
 * Mutable holder for one device friend record: an int result, a device id, a phone, and four names
 * each with its own int length, all set and read through plain accessors with no checks.
 */
package com.beltavia.maplocation.bean;

public class DevFriend {
	private int result = 0;
	/**
	 * Every length field is independent of its matching name string; nothing here recomputes it,
	 * so callers must set both when a name changes.
	 */
	private int name_len=0;
	private int bj_len=0;
	private int nj_len=0;
	private int school_len=0;
	
	/**
	 * The string fields start empty rather than null, so their getters return an empty string
	 * until a setter runs.
	 */
	private String devId="";
	private String phone = "";
	private String name = "";
	private String bj_name="";
	private String nj_name="";
	private String school_name="";
	
	
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getDevId() {
		return devId;
	}
	public void setDevId(String devId) {
		this.devId = devId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
