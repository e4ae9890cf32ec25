/*
 * Abstract base application that builds the one AppComponent in onCreate and exposes it to any
 * Context through component(). The crash client, logger and tracking module come from the abstract
 * getters, which a subclass overrides and which run inside onCreate. A DeepLinkActivity foreground
 * listener is also registered on every activity lifecycle.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;

import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingModule;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

public abstract class ZalmeriaApplication extends Application
{
	@Nullable
	protected abstract Client getBugsnagClient();

	@NonNull
	protected abstract TrackingModule getTrackingModule();

	@NonNull
	protected abstract LogConfig.Logger getLogger();

	private AppComponent appComponent;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// AppCompat vector drawables from resources are switched on only below API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}
		// The three abstract getters are called here, during the superclass onCreate, before any
		// code that follows super.onCreate() in a subclass.
		appComponent = new AppComponent(new AppModule(this, getBugsnagClient(), getLogger()), getTrackingModule());
		registerActivityLifecycleCallbacks(new DeepLinkActivity.ForegroundListener());
	}

	@NonNull
	public static AppComponent component(@NonNull Context context)
	{
		// appComponent is set only in onCreate, so calling this earlier returns null; the cast
		// fails if the application class does not extend ZalmeriaApplication.
		return ((ZalmeriaApplication)context.getApplicationContext()).appComponent;
	}
}
