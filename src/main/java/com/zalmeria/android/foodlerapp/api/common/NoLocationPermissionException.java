/*
 * Subtype of AccurateLocationNotFoundException, so a handler that catches the parent also catches
 * this case.
 */
package com.zalmeria.android.foodlerapp.api.common;

public class NoLocationPermissionException extends AccurateLocationNotFoundException {}
