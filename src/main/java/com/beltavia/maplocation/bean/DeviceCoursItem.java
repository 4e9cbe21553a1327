package com.beltavia.maplocation.bean;

public class DeviceCoursItem {
	private String seqName;
	private String showTime;
	private String oneName;
	private String twoName;
	private String threeName;
	private String forName;
	private String fiveName;

	public String getSeqName() {
		return seqName;
	}

	public String getShowTime() {
		return showTime;
	}

	public String getOneName() {
		return oneName;
	}

	public String getTwoName() {
		return twoName;
	}

	public String getThreeName() {
		return threeName;
	}

	public String getForName() {
		return forName;
	}

	public String getFiveName() {
		return fiveName;
	}
}
