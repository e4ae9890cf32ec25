/*
 * Lazily builds and caches the one TrackingService for this module. The first call decides which
 * implementation to use. If AppIndexingUtils reports an app crawler, it logs that through the
 * given ErrorService and installs an implementation that does nothing; otherwise it creates
 * TrackingServiceImpl. Because the method is synchronized, concurrent first calls build only one
 * instance. Later calls return the cached one and ignore their errorService argument.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zalmeria.android.foodlerapp.app.indexing.AppIndexingUtils;

public class TrackingModule
{
	@NonNull
	private final Application application;

	@Nullable
	private TrackingService trackingService;

	public TrackingModule(@NonNull Application application)
	{
		this.application = application;
	}

	@NonNull
	public synchronized TrackingService provideTrackingService(@NonNull ErrorService errorService)
	{
		// Built only once, so TrackingServiceImpl's constructor, with its SDK setup and lifecycle
		// registration, runs once per module.
		if (trackingService == null)
		{
			if (AppIndexingUtils.isAppCrawler())
			{
				errorService.log("App crawler detected; disabling analytics");
				// Every method is empty, so callers need no crawler check of their own.
				trackingService = new TrackingService()
				{
					@Override
					public void trackScreen(@NonNull String screenName)
					{

					}

					@Override
					public void trackEvent(@StringRes int categoryId, @StringRes int actionId)
					{

					}

					@Override
					public void trackCompleteCheckout()
					{

					}

					@Override
					public void trackBeginCheckout()
					{

					}

					@Override
					public void trackAddToCart()
					{

					}

					@Override
					public void trackPaymentInfoAdded()
					{

					}

					@Override
					public void trackLogIn()
					{
						
					}

					@Override
					public void trackSignUp()
					{

					}
				};
			}
			else
			{
				trackingService = new TrackingServiceImpl(application);
			}
		}
		return trackingService;
	}
}
