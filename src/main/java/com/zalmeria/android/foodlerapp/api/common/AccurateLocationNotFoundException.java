/*
 * Unchecked exception with no message or cause, for when no accurate location is available.
 */
package com.zalmeria.android.foodlerapp.api.common;

public class AccurateLocationNotFoundException extends RuntimeException {}
