/*
 * Serializable holder for two public strings, id and starttime, both starting empty.
 */
package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class Y_COORDBean implements Serializable {
    public String id="";
    public String starttime="";
}
