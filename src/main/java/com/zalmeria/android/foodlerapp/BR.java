/*
 * Holds fixed integer constants numbered 0 through 4, with _all set to 0 and each named field
 * given the next number.
 */
package com.zalmeria.android.foodlerapp;

public class BR {
  public static final int _all = 0;

  public static final int enabled = 1;

  public static final int errorMessage = 2;

  public static final int hint = 3;

  public static final int text = 4;
}
