/*
 * Supplies the crash client, logger and tracking module that the base application asks for, and on
 * startup writes a breadcrumb, hooks activity and component lifecycle logging into the error
 * service, and deletes the database named by the db_name string resource.
 */
package com.zalmeria.android.foodlerapp.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingModule;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

public class MainZalmeriaApplication extends ZalmeriaApplication
{
	@Override
	public void onCreate()
	{
		// Must run first: the base onCreate assigns the component, and component(this) would
		// return null before it, so errors() would throw.
		super.onCreate();
		component(this).errors().log("Application Started");
		registerActivityLifecycleCallbacks(new ErrorUtils.LoggingActivityLifecycleCallbacks(component(this).errors()));
		registerComponentCallbacks(new ErrorUtils.LoggingComponentCallbacks2(component(this).errors()));
		// Runs on every process start, so nothing in that database survives from one launch to the
		// next.
		deleteDatabase(getString(R.string.db_name));
	}

	@NonNull
	@Override
	protected TrackingModule getTrackingModule()
	{
		return new TrackingModule(this);
	}

	@Nullable
	@Override
	protected Client getBugsnagClient()
	{
		// Debug builds get no Bugsnag client, so ErrorService only writes to the logger there.
		return BuildConfig.DEBUG ? null : Bugsnag.init(this);
	}

	@NonNull
	@Override
	protected LogConfig.Logger getLogger()
	{
		return new LogConfig.AndroidLogger();
	}
}
