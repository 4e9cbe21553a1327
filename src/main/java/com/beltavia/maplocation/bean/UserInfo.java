package com.beltavia.maplocation.bean;

public class UserInfo {
	private int id;
	private int type;
	private String name;
	private String phone;
	private String headUrl;
	private int age;
	private int sex;
	private int heigth;
	private int weight;
	private int burnCal;
	private int inCal;
	private int balance;
	private int commflag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setHeigth(int heigth) {
		this.heigth = heigth;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setBurnCal(int burnCal) {
		this.burnCal = burnCal;
	}

	public void setInCal(int inCal) {
		this.inCal = inCal;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getCommflag() {
		return commflag;
	}
}
