/*
 * Holds twelve user-related values with plain getters and setters and no checks. Strings default
 * to empty and ints to 0, so getters never return null unless a setter was given null. An unset
 * number cannot be told apart from an explicit 0.
 */
package com.beltavia.maplocation.bean;

public class RegisterBean {
    private String usrPwd = "";
    private String usrPhone = "";
    /**
     * As an int, usrVcode keeps only the numeric value: input written as 0123 is held as 123, and
     * nothing above 2147483647 fits.
     */
    private int usrVcode = 0;
    private int usrAge = 0;
    /**
     * usrAge, usrHeight and usrWeight carry no unit and accept any int, including negatives.
     */
    private int usrHeight = 0;
    private int usrWeight = 0;
    /**
     * usrSex and usrUse are numeric codes whose meaning is not defined in this class; any int is
     * accepted.
     */
    private int usrSex = 0;
    private int usrUse = 0;
    private int userKa = 0;
    private String usrName = "";
    private String id = "";
    private String xinbie = "";

    /**
     * id and xinbie are placed first among the accessors but behave like the rest: empty by
     * default and stored exactly as given.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXinbie() {
        return xinbie;
    }

    public void setXinbie(String xinbie) {
        this.xinbie = xinbie;
    }

    public String getUsrPwd() {
        return usrPwd;
    }

    public void setUsrPwd(String usrPwd) {
        this.usrPwd = usrPwd;
    }

    public String getUsrPhone() {
        return usrPhone;
    }

    public void setUsrPhone(String usrPhone) {
        this.usrPhone = usrPhone;
    }

    public int getUsrVcode() {
        return usrVcode;
    }

    public void setUsrVcode(int usrVcode) {
        this.usrVcode = usrVcode;
    }

    public int getUsrAge() {
        return usrAge;
    }

    public void setUsrAge(int usrAge) {
        this.usrAge = usrAge;
    }

    public int getUsrHeight() {
        return usrHeight;
    }

    public void setUsrHeight(int usrHeight) {
        this.usrHeight = usrHeight;
    }

    public int getUsrWeight() {
        return usrWeight;
    }

    public void setUsrWeight(int usrWeight) {
        this.usrWeight = usrWeight;
    }

    public int getUsrSex() {
        return usrSex;
    }

    public void setUsrSex(int usrSex) {
        this.usrSex = usrSex;
    }

    public int getUsrUse() {
        return usrUse;
    }

    public void setUsrUse(int usrUse) {
        this.usrUse = usrUse;
    }

    public int getUserKa() {
        return userKa;
    }

    public void setUserKa(int userKa) {
        this.userKa = userKa;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
