package com.beltavia.maplocation.bean;

import java.util.List;

public class GroupBean {
	private int groupId;
	private String groupName;
	private int ownerId;
	private int commflag;
	private List<UserInfo> userList;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getCommflag() {
		return commflag;
	}

	public void setCommflag(int commflag) {
		this.commflag = commflag;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
