/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltavia.maplocation.handle;

public class GainTreeList {}
