/*
 * Holds fifteen string identifiers, each in its own private field behind a plain getter and setter
 * pair. No field is initialised, so every getter returns null until its setter runs. Setters store
 * the given value as is, including null or an empty string. No method reads any other field, so
 * the values can be set in any order and never depend on one another.
 */
package com.beltavia.maplocation.bean;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled through
 * the setters one field at a time.
 */
public class IDBean {
    private String patriarchs_id;//跟踪家长端
    private String payment_id;
    private String restriction_id;
    private String risk_id;
    private String chongzhi_id;//充值
    private String resort_id;//查看轨迹
    private String nearby_id;//查看附近手表
    /**
     * The Msg_id fields from here down follow the same pattern as the fields above: independent
     * strings, null by default, with no checks on format or length.
     */
    private String kaoqinMsg_id;
    private String sosMsg_id;
    private String wlMsg_id;
    private String dlMsg_id;
    private String watchMsg_id;
    private String shcoolMsg_id;
    private String bjMsg_id;
    private String familyMsg_id;


    /**
     * Accessor names keep the field's underscore, so tools that map bean properties from getter
     * names see a property named patriarchs_id, not a camel-case form.
     */
    public String getPatriarchs_id() {
        return patriarchs_id;
    }

    public void setPatriarchs_id(String patriarchs_id) {
        this.patriarchs_id = patriarchs_id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getRestriction_id() {
        return restriction_id;
    }

    public void setRestriction_id(String restriction_id) {
        this.restriction_id = restriction_id;
    }

    public String getRisk_id() {
        return risk_id;
    }

    public void setRisk_id(String risk_id) {
        this.risk_id = risk_id;
    }

    public String getChongzhi_id() {
        return chongzhi_id;
    }

    public void setChongzhi_id(String chongzhi_id) {
        this.chongzhi_id = chongzhi_id;
    }

    public String getResort_id() {
        return resort_id;
    }

    public void setResort_id(String resort_id) {
        this.resort_id = resort_id;
    }

    public String getNearby_id() {
        return nearby_id;
    }

    public void setNearby_id(String nearby_id) {
        this.nearby_id = nearby_id;
    }

    public String getKaoqinMsg_id() {
        return kaoqinMsg_id;
    }

    public void setKaoqinMsg_id(String kaoqinMsg_id) {
        this.kaoqinMsg_id = kaoqinMsg_id;
    }

    public String getSosMsg_id() {
        return sosMsg_id;
    }

    public void setSosMsg_id(String sosMsg_id) {
        this.sosMsg_id = sosMsg_id;
    }

    public String getWlMsg_id() {
        return wlMsg_id;
    }

    public void setWlMsg_id(String wlMsg_id) {
        this.wlMsg_id = wlMsg_id;
    }

    public String getDlMsg_id() {
        return dlMsg_id;
    }

    public void setDlMsg_id(String dlMsg_id) {
        this.dlMsg_id = dlMsg_id;
    }

    public String getWatchMsg_id() {
        return watchMsg_id;
    }

    public void setWatchMsg_id(String watchMsg_id) {
        this.watchMsg_id = watchMsg_id;
    }

    public String getShcoolMsg_id() {
        return shcoolMsg_id;
    }

    public void setShcoolMsg_id(String shcoolMsg_id) {
        this.shcoolMsg_id = shcoolMsg_id;
    }

    public String getBjMsg_id() {
        return bjMsg_id;
    }

    public void setBjMsg_id(String bjMsg_id) {
        this.bjMsg_id = bjMsg_id;
    }

    public String getFamilyMsg_id() {
        return familyMsg_id;
    }

    public void setFamilyMsg_id(String familyMsg_id) {
        this.familyMsg_id = familyMsg_id;
    }
}
