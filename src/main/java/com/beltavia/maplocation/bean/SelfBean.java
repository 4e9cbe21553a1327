/*
 * Declares no fields or methods, so every instance carries no state of its own.
 */
package com.beltavia.maplocation.bean;

public class SelfBean {
}
