package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class FamilyPhone implements Serializable {
	private String fkey;
	private int pos;
	private String name;
	private String phone;

	public void setFkey(String fkey) {
		this.fkey = fkey;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
