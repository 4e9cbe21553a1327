/*
 * Carries one record tied to a device: a result code, the device id, a sign state, day and content
 * counts, a time string, and two strings each paired with a stored length. Every field starts at 0
 * or an empty string, so a fresh instance never returns null from a getter unless a setter was
 * given null.
 */
package com.beltavia.maplocation.bean;

public class KaoQin {
    private int result = 0; //手表返回结果
    private String devId = ""; //设备号
    private int wdSign = 0;    //0,未打卡；1，上学打卡；2，圈内打卡
    /**
     * ydDays has no unit or range enforced here; any int is stored as given.
     */
    private int ydDays = 0;
    private int kqContent = 0;   //打卡内容
    private String kqTime = "";  //打卡时间
    /**
     * The length is stored apart from kqLocation and no setter updates it, so after
     * setKqLocation("ab") getKqLocationLen() still returns whatever was last set, 0 by default.
     */
    private int kqLocationLen = 0;  //打卡地点文字长度
    private String kqLocation = "";  //打卡地点内容
    /**
     * Paired with iconName in the same way: the two values stay in step only if the caller sets
     * both.
     */
    private int iconNameLen = 0;
    private String iconName = "";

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

    public int getWdSign() {
        return wdSign;
    }

    public void setWdSign(int wdSign) {
        this.wdSign = wdSign;
    }

    public int getYdDays() {
        return ydDays;
    }

    public void setYdDays(int ydDays) {
        this.ydDays = ydDays;
    }

    public int getKqContent() {
        return kqContent;
    }

    public void setKqContent(int kqContent) {
        this.kqContent = kqContent;
    }

    public String getKqTime() {
        return kqTime;
    }

    public void setKqTime(String kqTime) {
        this.kqTime = kqTime;
    }

    public int getKqLocationLen() {
        return kqLocationLen;
    }

    public void setKqLocationLen(int kqLocationLen) {
        this.kqLocationLen = kqLocationLen;
    }

    public String getKqLocation() {
        return kqLocation;
    }

    public void setKqLocation(String kqLocation) {
        this.kqLocation = kqLocation;
    }

    public int getIconNameLen() {
        return iconNameLen;
    }

    public void setIconNameLen(int iconNameLen) {
        this.iconNameLen = iconNameLen;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
