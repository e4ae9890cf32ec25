/*
 * Analytics calls the app makes for screens, resource-labelled events, and checkout, cart,
 * payment, login and sign-up steps; TrackingModule supplies either a do-nothing implementation or
 * TrackingServiceImpl.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public interface TrackingService
{
	void trackScreen(@NonNull String screenName);
	/**
	 * Both arguments are string resource ids, which the implementation resolves to text.
	 */
	void trackEvent(@StringRes int categoryId, @StringRes int actionId);
	void trackCompleteCheckout();
	void trackBeginCheckout();
	void trackAddToCart();
	void trackPaymentInfoAdded();
	void trackLogIn();
	void trackSignUp();
}
