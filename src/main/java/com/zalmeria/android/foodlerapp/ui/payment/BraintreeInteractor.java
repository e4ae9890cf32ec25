/*
 * Wraps a Braintree fragment for the checkout flow. The fragment is created only when server
 * settings enable Braintree, and each query method reports BraintreeNotInitialized through the
 * listener when the fragment is absent. Each asynchronous query adds a temporary error listener to
 * the fragment and removes it when the success callback fires, so the caller's
 * OnProcedureCompleteListener hears of errors only while its query is running. Two nested
 * procedures adapt the Android Pay and Venmo checks to AsyncCallbackProcedure, so they can run
 * through the app's procedure machinery.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.BraintreeFragmentHelper;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.models.Configuration;
import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AsyncCallbackProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.checkout.BraintreeDeviceData;

public final class BraintreeInteractor {
  private final String TAG = BraintreeInteractor.class.getSimpleName();
  /**
   * Null exactly when server settings had Braintree disabled at construction; isEnabled reports
   * this.
   */
  @Nullable
  private final BraintreeFragment braintreeFragment;

  public BraintreeInteractor(@NonNull Activity activity) {
    AppComponent appComponent = ZalmeriaApplication.component(activity);
    // The tokenization key also comes from server settings, so the fragment reflects the settings
    // loaded when this interactor is built.
    if (appComponent.serverSettings().isBraintreeEnabled()) {
      if (BuildConfig.DEBUG) {
        Log.d(TAG, "Braintree is enabled in server settings.");
      }
      try {
        braintreeFragment = BraintreeFragment.newInstance(activity,
            appComponent.serverSettings().getBraintreeTokenizationKey());
      } catch (InvalidArgumentException e) {
        // A rejected tokenization key is rethrown unchecked, so construction fails instead of
        // producing a disabled interactor.
        throw new RuntimeException(e);
      }
    } else {
      if (BuildConfig.DEBUG) {
        // This debug-only logging tells apart settings that still need refreshing from settings
        // that turn Braintree off; both cases end with a null fragment.
        if (appComponent.serverSettings().needsUpdatedServerSettings()) {
          Log.d(TAG, "Braintree is not enabled. Updated server settings are needed.");
        } else {
          Log.d(TAG, "Braintree is not enabled by server settings.");
        }
      }
      braintreeFragment = null;
    }
  }

  /**
   * Only valid when isEnabled() is true, because the fragment is dereferenced without a check.
   */
  public void addListener(@NonNull BraintreeListener braintreeListener) {
    //noinspection ConstantConditions
    braintreeFragment.addListener(braintreeListener);
  }

  public boolean isEnabled() {
    return braintreeFragment != null;
  }

  public void isAndroidPayReady(@NonNull final OnProcedureCompleteListener<Boolean> listener) {
    if (braintreeFragment == null) {
      listener.onProcedureFail(new BraintreeNotInitialized());
    } else {
      final BraintreeErrorListener errorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
          listener.onProcedureFail(error);
        }
      };
      // The error listener is registered before the request, so errors raised during the readiness
      // check reach the caller. It is removed in onResponse, so later fragment errors do not.
      braintreeFragment.addListener(errorListener);
      AndroidPay.isReadyToPay(braintreeFragment, new BraintreeResponseListener<Boolean>() {
        @Override
        public void onResponse(Boolean aBoolean) {
          braintreeFragment.removeListener(errorListener);
          listener.onProcedureSuccess(aBoolean);
        }
      });
    }
  }

  public void isVenmoPayReady(@NonNull final OnProcedureCompleteListener<Boolean> listener) {
    if (braintreeFragment == null) {
      listener.onProcedureFail(new BraintreeNotInitialized());
    } else {
      final BraintreeErrorListener errorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
          listener.onProcedureFail(error);
        }
      };
      braintreeFragment.addListener(errorListener);
      BraintreeFragmentHelper.waitForConfiguration(braintreeFragment,
          new ConfigurationListener() {
            @Override
            public void onConfigurationFetched(Configuration configuration) {
              braintreeFragment.removeListener(errorListener);
              // Venmo counts as ready only when the configuration has a valid Venmo access token
              // and the distribution reports the Venmo app as available. For example, a valid
              // token with the app missing gives false.
              boolean isVenmoConfigured = configuration.getPayWithVenmo().isAccessTokenValid();
              if (BuildConfig.DEBUG) {
                Log.d(TAG, "Determined isReadyToPay=" + isVenmoConfigured);
              }
              listener.onProcedureSuccess(
                  isVenmoConfigured &&
                  //noinspection ConstantConditions
                  ZalmeriaApplication.component(braintreeFragment.getActivity())
                      .distribution()
                      .isVenmoAppAvailable());
            }
          });
    }
  }

  public void getDeviceData(@NonNull final OnProcedureCompleteListener<BraintreeDeviceData> listener) {
    if (braintreeFragment == null) {
      listener.onProcedureFail(new BraintreeNotInitialized());
    } else {
      final BraintreeErrorListener errorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
          //noinspection ConstantConditions
          braintreeFragment.removeListener(this);
          listener.onProcedureFail(error);
        }
      };
      braintreeFragment.addListener(errorListener);
      DataCollector.collectDeviceData(braintreeFragment,
          new BraintreeResponseListener<String>() {
        @Override
        public void onResponse(String s) {
          braintreeFragment.removeListener(errorListener);
          // Wraps the raw device-data string from Braintree for the checkout request.
          listener.onProcedureSuccess(new BraintreeDeviceData(s));
        }
      });
    }
  }

  /**
   * Lets the Android Pay check run as a procedure; the outcome is whatever isAndroidPayReady
   * reports, including the not-initialized failure.
   */
  public static class AndroidPayReadyProcedure extends AsyncCallbackProcedure<Boolean> {

    @NonNull
    private final BraintreeInteractor braintreeInteractor;

    public AndroidPayReadyProcedure(@NonNull BraintreeInteractor braintreeInteractor) {
      this.braintreeInteractor = braintreeInteractor;
    }

    @Override
    public void run(@NonNull OnProcedureCompleteListener<Boolean> listener) {
      braintreeInteractor.isAndroidPayReady(listener);
    }
  }

  public static class VenmoPayReadyProcedure extends AsyncCallbackProcedure<Boolean> {

    @NonNull
    private final BraintreeInteractor braintreeInteractor;

    public VenmoPayReadyProcedure(@NonNull BraintreeInteractor braintreeInteractor) {
      this.braintreeInteractor = braintreeInteractor;
    }

    @Override
    public void run(@NonNull OnProcedureCompleteListener<Boolean> listener) {
      braintreeInteractor.isVenmoPayReady(listener);
    }
  }

  /**
   * Passed to onProcedureFail, not thrown, when Braintree is disabled.
   */
  public static class BraintreeNotInitialized extends RuntimeException {}
}
