/*
 * Sends the app's tracking calls to Google Analytics, Firebase Analytics, Facebook app events and
 * AdWords conversion reporting. The constructor creates a GA tracker from the ga_trackingId
 * resource and turns on verbose GA logging in debug builds. It also gets the Firebase instance,
 * initialises the Facebook SDK, and registers lifecycle callbacks that activate Facebook app
 * events on each activity resume and deactivate them on each pause. Each track method chooses its
 * own backends: several send only to Firebase, trackEvent only to GA, and trackCompleteCheckout
 * reaches AdWords, Facebook and Firebase.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class TrackingServiceImpl implements TrackingService
{
	@NonNull
	private final Tracker tracker;

	@NonNull
	private final Context context;

	@NonNull
	private final FirebaseAnalytics firebaseAnalytics;
	
	public TrackingServiceImpl(@NonNull final Context context)
	{
		this.context = context;
		// One tracker is kept for the object's lifetime; later screen names and events all go
		// through it.
		tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));

		if (BuildConfig.DEBUG)
		{
			GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		}

		firebaseAnalytics = FirebaseAnalytics.getInstance(context);

		// Initialised before the lifecycle callbacks and trackCompleteCheckout use
		// AppEventsLogger.
		FacebookSdk.sdkInitialize(context);

		((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{

			}

			@Override
			public void onActivityStarted(Activity activity)
			{

			}

			@Override
			public void onActivityResumed(Activity activity)
			{
				// Uses the facebook_app_id resource; the matching deactivate call is in
				// onActivityPaused.
				AppEventsLogger.activateApp(activity, context.getString(R.string.facebook_app_id));
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
				AppEventsLogger.deactivateApp(activity, context.getString(R.string.facebook_app_id));
			}

			@Override
			public void onActivityStopped(Activity activity)
			{

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{

			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{

			}
		});
	}

	@Override
	public void trackScreen(@NonNull String screenName)
	{
		// The screen name is set on the tracker and stays for later hits until changed, then an
		// app-view hit is sent.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// The Firebase event name is the FirebaseEventTypeScreenView format string with the screen
		// name filled in, sent with no parameters.
		firebaseAnalytics.logEvent(context.getString(R.string.FirebaseEventTypeScreenView, screenName), new Bundle());
	}

	@Override
	public void trackEvent(@StringRes int categoryId, @StringRes int actionId)
	{
		// An id that is not a string resource makes getString throw Resources.NotFoundException.
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(context.getString(categoryId))
			.setAction(context.getString(actionId))
			.build()
		);
	}

	@Override
	public void trackCompleteCheckout()
	{
		// The amount is fixed at 1 in US dollars for every purchase; AdWords gets it as the string
		// "1", Facebook as 1 USD.
		BigDecimal purchaseAmount = BigDecimal.ONE;
		Currency purchaseCurrency = Currency.getInstance(Locale.US);

		String[] conversionIds = context.getResources().getStringArray(R.array.adwords_conversion_id);
		String[] labels = context.getResources().getStringArray(R.array.adwords_label);

		// Ids and labels are paired by index, so labels needs at least as many entries as
		// conversionIds or the loop throws; with two of each, two reports are sent.
		for (int i = 0; i < conversionIds.length; i++)
		{
			AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(),
				conversionIds[i],
				labels[i],
				purchaseAmount.toString(),
				true);
		}

		AppEventsLogger
			.newLogger(context, context.getString(R.string.facebook_app_id))
			.logPurchase(purchaseAmount, purchaseCurrency);

		// Firebase gets the purchase event with an empty bundle, so no amount or currency.
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, new Bundle());
	}

	@Override
	public void trackBeginCheckout()
	{
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, new Bundle());
	}

	@Override
	public void trackAddToCart()
	{
		Bundle bundle = new Bundle();
		// Every call sends the same fixed values: item id "1", name "Item", category "Menu",
		// quantity 1, whatever was actually added.
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Item");
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Menu");
		bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
	}

	@Override
	public void trackPaymentInfoAdded()
	{
		// Goes through trackEvent, so one call yields both a GA payment event and the Firebase
		// ADD_PAYMENT_INFO event.
		trackEvent(R.string.EventCategoryPayment, R.string.EventActionPaymentAddCardFinished);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, new Bundle());
	}

	@Override
	public void trackLogIn()
	{
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, new Bundle());
	}

	@Override
	public void trackSignUp()
	{
		Bundle bundle = new Bundle();
		// The sign-up method is always reported as "email".
		bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "email");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
	}
}
