/*
 * Static helpers and small classes for error handling. They decide which throwables count as
 * network errors, join stack traces, and check connectivity through the app component.
 * MetaDataWithContext is a Bugsnag MetaData subclass that carries a context string, which
 * ErrorService's beforeNotify hook reads. The two logging callback classes turn activity and
 * component lifecycle events into VERBOSE ErrorService entries with source "Lifecycle", so each
 * also becomes a breadcrumb when a client is present.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braintreepayments.api.exceptions.ConfigurationException;
import com.bugsnag.android.MetaData;
import com.zalmeria.android.foodlerapp.api.common.HttpNetworkError;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErrorUtils
{
	public static boolean isNetworkError(Throwable ex)
	{
		// ErrorService.report treats anything true here as not worth sending, so Braintree
		// ConfigurationException is grouped with HttpNetworkError and skipped as well.
		return ex instanceof HttpNetworkError
			|| ex instanceof ConfigurationException;
	}

	@NonNull
	private static StackTraceElement[] concatStackTrace(@NonNull StackTraceElement[] trace1, @NonNull StackTraceElement[] trace2)
	{
		// Sized up front for both arrays; the result keeps trace1's frames first, then trace2's,
		// so 3 and 2 frames give 5 with the original three at the top.
		List<StackTraceElement> stackTrace = new ArrayList<>(trace1.length + trace2.length);
		Collections.addAll(stackTrace, trace1);
		Collections.addAll(stackTrace, trace2);
		return stackTrace.toArray(new StackTraceElement[stackTrace.size()]);
	}

	/**
	 * Replaces the throwable's own trace in place with its current frames followed by the given
	 * ones; calling twice appends the extra frames twice.
	 */
	public static void appendStackTrace(@NonNull Throwable e, @NonNull StackTraceElement[] additionalStackTraceElements)
	{
		StackTraceElement[] currentStackTrace = e.getStackTrace();
		e.setStackTrace(concatStackTrace(currentStackTrace, additionalStackTraceElements));
	}

	/**
	 * ErrorService.report fills in the context, and its beforeNotify hook sets it as the Bugsnag
	 * error context when it is not blank.
	 */
	public static class MetaDataWithContext extends MetaData
	{
		@Nullable
		private String context;

		@Nullable
		public String getContext()
		{
			return context;
		}

		public void setContext(@Nullable String context)
		{
			this.context = context;
		}
	}

	public static boolean isConnectedToNetwork(@NonNull Context context)
	{
		// Needs a created ZalmeriaApplication behind the context, since it goes through
		// component().
		return ZalmeriaApplication.component(context).connectivity().isConnected();
	}

	/**
	 * Registered by MainZalmeriaApplication; each event is logged as the activity's toString plus
	 * a verb.
	 */
	public static class LoggingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
	{

		private static final String TAG = "Lifecycle";

		@NonNull
		private final ErrorService errorService;

		public LoggingActivityLifecycleCallbacks(@NonNull ErrorService errorService)
		{
			this.errorService = errorService;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			// Separates a fresh creation from a re-creation with saved state, so a breadcrumb
			// trail shows restores.
			if (savedInstanceState == null)
			{
				errorService.log(Log.VERBOSE, TAG, activity + " created");
			}
			else
			{
				errorService.log(Log.VERBOSE, TAG, activity + " created with saved instance state");
			}
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " started");
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " resumed");
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " paused");
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " stopped");
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " saved instance state");
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
			errorService.log(Log.VERBOSE, TAG, activity + " destroyed");
		}
	}

	public static class LoggingComponentCallbacks2 implements ComponentCallbacks2
	{
		private static final String TAG = "Lifecycle";

		@NonNull
		private final ErrorService errorService;

		public LoggingComponentCallbacks2(@NonNull ErrorService errorService)
		{
			this.errorService = errorService;
		}

		@Override
		public void onTrimMemory(int level)
		{
			// The level is logged as its raw int value, e.g. "Trim memory 20".
			errorService.log(Log.VERBOSE, TAG, "Trim memory " + level);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			errorService.log(Log.VERBOSE, TAG, "Configuration changed");
		}

		@Override
		public void onLowMemory()
		{
			errorService.log(Log.VERBOSE, TAG, "Low memory");
		}
	}
}
