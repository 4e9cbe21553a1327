package com.beltavia.maplocation.bean;

public class ChatEntityBean {
	private String name;
	private String date;
	private String text;
	private boolean msgType;
	private String qianzi;
	private int msgRead;
	private int commandFlag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public void setQianzi(String qianzi) {
		this.qianzi = qianzi;
	}

	public void setMsgRead(int msgRead) {
		this.msgRead = msgRead;
	}

	public void setCommandFlag(int commandFlag) {
		this.commandFlag = commandFlag;
	}
}
