package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class YetAddFriend implements Serializable {
	private String id;
	private String name;
	private String phone;
	private int status;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
