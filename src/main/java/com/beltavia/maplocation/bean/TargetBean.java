/*
 * Holds a Button reference alongside two int counters and a text, each behind a getter and setter;
 * the ints start at 0 and the text empty.
 */
package com.beltavia.maplocation.bean;

import android.widget.Button;

import java.io.Serializable;

public class TargetBean implements Serializable {

    /**
     * Exposed through getBtnID and setBtnID rather than accessors named after the field, and null
     * until set.
     */
    private Button buttonid;

    private int targetToal = 0;

    private int targetNext = 0;

    private String targetText = "";

    public Button getBtnID() {
        return buttonid;
    }

    public void setBtnID(Button buttonid) {
        this.buttonid = buttonid;
    }

    public int getTargetToal() {
        return targetToal;
    }

    public void setTargetToal(int targetToal) {
        this.targetToal = targetToal;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public int getTargetNext() {
        return targetNext;
    }

    public void setTargetNext(int targetNext) {
        this.targetNext = targetNext;
    }
}
