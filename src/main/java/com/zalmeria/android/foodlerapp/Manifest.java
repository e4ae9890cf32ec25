/*
 * Exposes one permission name string as a constant inside a nested permission class.
 */
package com.zalmeria.android.foodlerapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zalmeria.android.foodlerapp.debug.permission.C2D_MESSAGE";
  }
}
