/*
 * Serializable holder for two public strings, seq and name, both starting empty.
 */
package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class X_COORDBean implements Serializable{
    public String seq="";
    public String name="";

}
