/*
 * Gathers a date and a value string, a list of TempCharBean items, lists of Date and double
 * arrays, and a display date string. The fields have no access modifier, so classes in the same
 * package can read and write them directly, bypassing the accessors. Every field starts as null.
 */
package com.beltavia.maplocation.bean;

import java.util.Date;
import java.util.List;

public class TempBean {
    String date;
    String value;
    List<TempCharBean> tempList;
    List<Date[]> dateList;
    List<Date[]> xList;
    List<double[]> yList;
    List<double[]> tempDoubleList;
    String showDate;
    public String getShowDate() {
        return showDate;
    }
    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
    /**
     * Accessor names keep a lowercase letter after get or set, as in getxList and setyList.
     * Nothing ties each Date[] in xList to the double[] at the same index in yList, so keeping the
     * lengths equal is up to the caller.
     */
    public List<Date[]> getxList() {
        return xList;
    }
    public void setxList(List<Date[]> xList) {
        this.xList = xList;
    }
    public List<double[]> getyList() {
        return yList;
    }
    public void setyList(List<double[]> yList) {
        this.yList = yList;
    }
    public List<Date[]> getDateList() {
        return dateList;
    }
    public void setDateList(List<Date[]> dateList) {
        this.dateList = dateList;
    }
    public List<double[]> getTempDoubleList() {
        return tempDoubleList;
    }
    public void setTempDoubleList(List<double[]> tempDoubleList) {
        this.tempDoubleList = tempDoubleList;
    }
    public List<TempCharBean> getTempList() {
        return tempList;
    }
    public void setTempList(List<TempCharBean> tempList) {
        this.tempList = tempList;
    }

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
