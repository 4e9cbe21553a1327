/*
 * Bundles one UserInfo for the user's own record with lists of GroupBean and UserInfo entries,
 * each behind a getter and setter. No field is initialised, so every getter returns null, not an
 * empty list, until it is set. Setters keep the caller's list reference, so later changes to that
 * list are visible through this object.
 */
package com.beltavia.maplocation.bean;

import java.util.List;

public class MyUserBean {

    /**
     * 群
     */
    private List<GroupBean> systemGroup;
    /**
     * systemGroup, commonGroup and groupUser share the GroupBean type, so which list an entry
     * belongs to is decided only by which setter the caller uses.
     */
    private List<GroupBean> commonGroup;
    private List<UserInfo> askForFriendList;
    private List<UserInfo> notCheckFriendList;

    public List<GroupBean> getSystemGroup() {
        return systemGroup;
    }

    public void setSystemGroup(List<GroupBean> systemGroup) {
        this.systemGroup = systemGroup;
    }

    public List<GroupBean> getCommonGroup() {
        return commonGroup;
    }

    public void setCommonGroup(List<GroupBean> commonGroup) {
        this.commonGroup = commonGroup;
    }

    public List<UserInfo> getAskForFriendList() {
        return askForFriendList;
    }

    public void setAskForFriendList(List<UserInfo> askForFriendList) {
        this.askForFriendList = askForFriendList;
    }

    public List<UserInfo> getNotCheckFriendList() {
        return notCheckFriendList;
    }

    public void setNotCheckFriendList(List<UserInfo> notCheckFriendList) {
        this.notCheckFriendList = notCheckFriendList;
    }

    public List<GroupBean> getGroupUser() {
        return groupUser;
    }

    public void setGroupUser(List<GroupBean> groupUser) {
        this.groupUser = groupUser;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their position in the
     * class, so moving it changes nothing.
     */
    private List<GroupBean> groupUser;


    /**
     * 自己
     */
    private UserInfo selfBean;

    public UserInfo getSelfBean() {
        return selfBean;
    }

    public void setSelfBean(UserInfo selfBean) {
        this.selfBean = selfBean;
    }

    /**
     * 朋友
     */
    private List<UserInfo> friendList;

    public List<UserInfo> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<UserInfo> friendList) {
        this.friendList = friendList;
    }
}
