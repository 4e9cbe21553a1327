/*
 * Mutable holder of one device's string attributes plus an int group id and an int battery level,
 * each read and written by its own getter and setter with no validation or cross-field logic.
 */
package com.beltavia.maplocation.bean;

public class DeviceInfo {

	/**
	 * No initializer, so getDevId returns null until setDevId runs, unlike most string fields
	 * below, which start empty.
	 */
	private String devId;
	private String devType="";
	private String devHead="";
	private String devChanel="";
	private String devNum="";
	private String devSale="";
	private String devInstall="";
	private String devServerOutDate="";
	private String devControl="";
	/**
	 * The three SOS slots and four family slots are separate fields, not a list, so adding a slot
	 * needs a new field and its own accessor pair.
	 */
	private String devSos1="";
	private String devSos2="";
	private String devSos3="";
	private String devFamily1="";
	private String devFamily2="";
	private String devFamily3="";
	private String devFamily4="";
	/**
	 * Also left without an initializer, so getDevColor can return null while its neighbours return
	 * empty strings.
	 */
	private String devColor;
	private String devListen="";
	private String devVersion="";
	private String devName="";
	private String devSim="";
	/**
	 * Starts at 0, which a caller cannot tell apart from a group id explicitly set to 0.
	 */
	private int groupID=0;
	/**
	 * Exposed through getDevBattery and setDevBattery, so JavaBeans-style introspection sees a
	 * property named devBattery; code that reads fields directly still sees battery.
	 */
	private int battery=0;
	
	
    public String getDevColor() {
		return devColor;
	}

	public void setDevColor(String devColor) {
		this.devColor = devColor;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public int getDevBattery() {
		return battery;
	}

	public void setDevBattery(int Battery) {
		this.battery = Battery;
	}

	public String getDevSim() {
		return devSim;
	}

	public void setDevSim(String devSim) {
		this.devSim = devSim;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}


	public void setDevName(String devName) {
        this.devName = devName;

    }


	/**
	 * Stores the text as given; unlike DeviceListInfo.getType, nothing here maps a code to a
	 * label.
	 */
	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getDevType() {
		return devType;
	}

	public String getDevHead() {
		return devHead;
	}

	public void setDevHead(String devHead) {
		this.devHead = devHead;
	}

	public String getDevChanel() {
		return devChanel;
	}

	public void setDevChanel(String devChanel) {
		this.devChanel = devChanel;
	}

	public String getDevNum() {
		return devNum;
	}

	public void setDevNum(String devNum) {
		this.devNum = devNum;
	}

	public String getDevSale() {
		return devSale;
	}

	public void setDevSale(String devSale) {
		this.devSale = devSale;
	}

	public String getDevInstall() {
		return devInstall;
	}

	public void setDevInstall(String devInstall) {
		this.devInstall = devInstall;
	}

	public String getDevServerOutDate() {
		return devServerOutDate;
	}

	public void setDevServerOutDate(String devServerOutDate) {
		this.devServerOutDate = devServerOutDate;
	}

	public String getDevControl() {
		return devControl;
	}

	public void setDevControl(String devControl) {
		this.devControl = devControl;
	}

	public String getDevSos1() {
		return devSos1;
	}

	public void setDevSos1(String devSos1) {
		this.devSos1 = devSos1;
	}

	public String getDevSos2() {
		return devSos2;
	}

	public void setDevSos2(String devSos2) {
		this.devSos2 = devSos2;
	}

	public String getDevSos3() {
		return devSos3;
	}

	public void setDevSos3(String devSos3) {
		this.devSos3 = devSos3;
	}

	public String getDevFamily1() {
		return devFamily1;
	}

	public void setDevFamily1(String devFamily1) {
		this.devFamily1 = devFamily1;
	}

	public String getDevFamily2() {
		return devFamily2;
	}

	public void setDevFamily2(String devFamily2) {
		this.devFamily2 = devFamily2;
	}

	public String getDevFamily3() {
		return devFamily3;
	}

	public void setDevFamily3(String devFamily3) {
		this.devFamily3 = devFamily3;
	}

	public String getDevFamily4() {
		return devFamily4;
	}

	public void setDevFamily4(String devFamily4) {
		this.devFamily4 = devFamily4;
	}

	public String getDevListen() {
		return devListen;
	}

	public void setDevListen(String devListen) {
		this.devListen = devListen;
	}

	public String getDevVersion() {
		return devVersion;
	}

	public void setDevVersion(String devVersion) {
		this.devVersion = devVersion;
	}

	/**
	 * Pairs with setDevName above and returns an empty string until that setter runs.
	 */
	public String getDevName() {
		return devName;
	}

	

}
