/*
 * Reports whether this app currently holds every permission in a list, using the support
 * PermissionChecker.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

public class PermissionInteractor {
	@NonNull private final Context context;

	public PermissionInteractor(@NonNull Context context) {
		// Keeps only the application context, so an activity passed in is not retained.
		this.context = context.getApplicationContext();
	}

	public boolean isGranted(@NonNull String... permissions) {
		// Stops at the first permission that is not granted; an empty argument list returns true.
		for(String permission : permissions) {
			if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
