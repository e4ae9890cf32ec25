/*
 * Whenever this receiver gets an intent, it resets the stored app-rated flag to false, whatever
 * the intent's action.
 */
package com.zalmeria.android.foodlerapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpgradeBroadcast extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ZalmeriaApplication.component(context).preferences().setAppRated(false);
	}
}
