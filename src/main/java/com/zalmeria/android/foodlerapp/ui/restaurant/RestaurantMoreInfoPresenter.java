/*
 * Supplies the restaurant details screen with a restaurant and the payment methods it can display.
 * It seeds its restaurant from the model cache, starts a GetProcedure fetch in the constructor,
 * and replaces the restaurant with each fetched result. Two Braintree procedures report whether
 * Android Pay and Venmo are ready, and their results are kept in flags. attachView installs the
 * observers for all three interactors. Each restaurant result or readiness update calls
 * updateView, which rebuilds the full payment icon list and pushes it to the view.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.ui.payment.CreditCardResourceUtils;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMoreInfoPresenter extends ProcedureInteractingPresenter<RestaurantMoreInfoPresenter.ViewContract> {
	@NonNull
	private final Fid<Restaurant> restaurantId;
	@NonNull
	private final StringProvider stringProvider;
	@NonNull
	private final DistributionUtils distributionUtils;
	@NonNull
	private final ProcedureInteractor<Boolean> androidPayReadyInteractor;
	@NonNull
	private final ProcedureInteractor<Boolean> venmoPayReadyInteractor;
	@NonNull
	private final ZalmeriaSession session;
	@NonNull
	private final ServerSettings serverSettings;
	private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;
	/**
	 * Null until the cache or a fetch provides the restaurant. updateView dereferences it, so
	 * every call to updateView is guarded by a non-null path.
	 */
	@Nullable
	private Restaurant cachedRestaurant;
	
	/**
	 * Both flags start false, so Android Pay and Venmo stay hidden until their procedures report
	 * true.
	 */
	private boolean androidPayReady = false;
	private boolean venmoPayReady = false;
	
	public RestaurantMoreInfoPresenter(@NonNull final ProcedureExecutor procedureExecutor,
	                                   @NonNull Fid<Restaurant> restaurantId,
	                                   @NonNull final ModelCache modelCache,
	                                   @NonNull StringProvider stringProvider,
	                                   @NonNull DistributionUtils distributionUtils,
	                                   @NonNull BraintreeInteractor braintreeInteractor,
	                                   @NonNull ZalmeriaSession session,
	                                   @NonNull ServerSettings serverSettings) {
		super(procedureExecutor);
		
		this.restaurantId = restaurantId;
		this.stringProvider = stringProvider;
		this.distributionUtils = distributionUtils;
		this.androidPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.AndroidPayReadyProcedure(braintreeInteractor));
		this.venmoPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.VenmoPayReadyProcedure(braintreeInteractor));
		this.session = session;
		this.serverSettings = serverSettings;
		procedureInteractor = newProcedureInteractor();
		
		// Seeding from the cache lets onLoading show content at once instead of a spinner when the
		// restaurant is already stored.
		cachedRestaurant = ModelStoreUtils.getModel(restaurantId, modelCache);
		
		// Loading starts here, before attachView has set the observer that handles its result.
		load();
	}
	
	@Override
	public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
		super.attachView(view, router);
		
		procedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
			@Override
			public void onResult(@NonNull ZalmeriaResponse result) {
				// The restaurant is looked up by id inside the response, replacing any cached
				// copy.
				cachedRestaurant = ModelStoreUtils.getModel(restaurantId, result);
				updateView();
			}
			
			@Override
			public void onError(@NonNull Throwable ex) {
				// Retry simply reruns the same fetch.
				view.showError(ex, new LoadingLayout.OnRetryListener() {
					@Override
					public void onRetry() {
						load();
					}
				});
			}
			
			@Override
			public void onLoading() {
				// With a cached restaurant, a reload keeps showing content rather than a spinner.
				if (cachedRestaurant == null) {
					view.showLoading();
				} else {
					updateView();
				}
			}
		});
		
		androidPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
			@Override
			public void onResult(@NonNull Boolean result) {
				androidPayReady = result;
				// A readiness result can arrive before any restaurant exists. The view is then
				// refreshed later, when the restaurant loads.
				if (cachedRestaurant != null) {
					updateView();
				}
			}
			
			// Errors are ignored, so the flag stays false and the option stays hidden.
			@Override
			public void onError(@NonNull Throwable ex) {
			
			}
			
			@Override
			public void onLoading() {
			
			}
		});
		
		venmoPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
			@Override
			public void onResult(@NonNull Boolean result) {
				venmoPayReady = result;
				if (cachedRestaurant != null) {
					updateView();
				}
			}
			
			@Override
			public void onError(@NonNull Throwable ex) {
			
			}
			
			@Override
			public void onLoading() {
			
			}
		});
	}
	
	/**
	 * Android Pay, when ready and accepted, comes first. The rest follow in paymentTypes order,
	 * each shown only if its condition holds. For example, ["CASH", "BRAINTREE_VENMO"] with Venmo
	 * not ready yields only the cash icon.
	 */
	private void updateView() {
		List<RestaurantMoreInfoActivity.AcceptedPaymentType> acceptedPaymentMethodTypes = new ArrayList<>();
		
		if (androidPayReady && cachedRestaurant.acceptsAndroidPay()) {
			acceptedPaymentMethodTypes.add(
				new RestaurantMoreInfoActivity.AcceptedPaymentType(R.drawable.ic_payment_method_android_pay_vector, stringProvider.getString(R.string.payment_method_android_pay))
			);
		}
		
		for (String acceptedPaymentType : cachedRestaurant.paymentTypes()) {
			switch (acceptedPaymentType) {
				case "CASH":
					acceptedPaymentMethodTypes.add(
						new RestaurantMoreInfoActivity.AcceptedPaymentType(R.drawable.ic_payment_method_cash_vector, stringProvider.getString(R.string.cash))
					);
					break;
				case "LEVELUP":
					// LevelUp is listed only when the LevelUp app is available.
					if (distributionUtils.isLevelUpAppAvailable()) {
						acceptedPaymentMethodTypes.add(
							new RestaurantMoreInfoActivity.AcceptedPaymentType(R.drawable.ic_payment_method_level_up_vector, stringProvider.getString(R.string.levelup))
						);
					}
					break;
				// Zalmeria Bucks are shown only if the server settings allow loyalty redemption for
				// the signed-in user.
				case "FBUX":
					if (serverSettings.isLoyaltyRedemptionVisibleFor(session.getUser())) {
						acceptedPaymentMethodTypes.add(
							new RestaurantMoreInfoActivity.AcceptedPaymentType(R.drawable.ic_payment_method_zalmeria_bucks_vector, stringProvider.getString(R.string.foodlerbucks))
						);
					}
					break;
				case "BRAINTREE_VENMO":
					if (venmoPayReady) {
						acceptedPaymentMethodTypes.add(
							new RestaurantMoreInfoActivity.AcceptedPaymentType(R.drawable.ic_payment_method_venmo_vector, stringProvider.getString(R.string.venmo))
						);
					}
					break;
				default:
					// Any other identifier is treated as a credit card type, and its logo and
					// display name become the icon.
					CreditCardType creditCardType = CreditCardType.creditCardTypeWithIdentifier(acceptedPaymentType);
					try {
						acceptedPaymentMethodTypes.add(
							new RestaurantMoreInfoActivity.AcceptedPaymentType(CreditCardResourceUtils.getLogo(creditCardType), creditCardType.displayName)
						);
					} catch (IllegalArgumentException ignored) {
						// card types without a logo are skipped
					}
					break;
			}
		}
		
		view.setRestaurant(cachedRestaurant, acceptedPaymentMethodTypes);
	}
	
	private void load() {
		// Fetches the restaurant by id, passing 0 as the procedure's second argument. Each call
		// reports through the observer set in attachView.
		procedureInteractor.execute(new GetProcedure(restaurantId, 0));
	}
	
	/**
	 * setRestaurant may be called repeatedly, so implementations must replace their content rather
	 * than add to it.
	 */
	public interface ViewContract {
		void setRestaurant(@NonNull Restaurant restaurant,
		                   @NonNull List<RestaurantMoreInfoActivity.AcceptedPaymentType> acceptedPaymentTypes);
		
		void showLoading();
		
		void showError(@NonNull Throwable error, @NonNull LoadingLayout.OnRetryListener onRetryListener);
	}
}
