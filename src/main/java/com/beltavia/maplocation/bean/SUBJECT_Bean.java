/*
 * Serializable holder for three public strings, x, y and name, each initially empty.
 */
package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class SUBJECT_Bean implements Serializable{
    public String x="";
    public String y="";
    public String name="";

}
