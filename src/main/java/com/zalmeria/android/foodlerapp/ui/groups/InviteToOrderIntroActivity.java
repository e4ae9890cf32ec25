/*
 * Entry screen for inviting people to a restaurant order, built on the presenter framework.
 * createPresenter reads the restaurant id that the nested route put into the launch intent.
 * createView inflates the layout and forwards the explanation, email and link buttons to the
 * presenter, which decides where to navigate. The route's result processor turns an OK result for
 * its request code into onInvitationsSent on the observer.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.InviteToOrderIntroBinding;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class InviteToOrderIntroActivity
extends PresenterActivity<InviteToOrderIntroPresenter, InviteToOrderIntroPresenter.ViewContract> {
	/**
	 * Intent extra key written by getLaunchIntent and read by getRestaurantId; both must use it
	 * for the id to round-trip.
	 */
	private static final String RESTAURANT = "ORDER";

	private InviteToOrderIntroBinding binding;

	@Override
	@NonNull
	protected InviteToOrderIntroPresenter createPresenter(@Nullable Bundle savedInstanceState) {
		return new InviteToOrderIntroPresenter(InviteToOrderIntroRoute.getRestaurantId(getIntent()));
	}

	@NonNull
	@Override
	protected InviteToOrderIntroPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.setContentView(this, R.layout.invite_to_order_intro);

		setSupportActionBar(binding.toolbar);
		// Called after setSupportActionBar so the up arrow goes on this toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Glide.with(this).load(R.drawable.img_happy_people).into(binding.imageBackdrop);

		binding.explanationLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onClickExplanationLink();
			}
		});

		binding.inviteByEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onClickInviteViaEmail();
			}
		});

		binding.inviteByLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onClickInviteViaLink();
			}
		});

		// The contract declares no methods, so an empty implementation is enough.
		return new InviteToOrderIntroPresenter.ViewContract() {
		};
	}

	@VisibleForTesting
	public InviteToOrderIntroBinding getBinding() {
		return binding;
	}

	public static class InviteToOrderIntroRoute implements Router.Route {
		@NonNull
		private final Fid<Restaurant> restaurantId;

		public InviteToOrderIntroRoute(@NonNull Fid<Restaurant> restaurantId) {
			this.restaurantId = restaurantId;
		}

		@NonNull
		@Override
		public Intent getLaunchIntent(@NonNull Context context) {
			return IntentUtils.newIntentForComponent(InviteToOrderIntroActivity.class)
				.putExtra(RESTAURANT, FidHelper.toPrefixedString(restaurantId));
		}

		@NonNull
		public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
			return FidHelper.fidFromRawId(Restaurant.class, intent.getStringExtra(RESTAURANT));
		}

		public static class ResultProcessor implements Router.ResultProcessor<ResultObserver> {
			@Override
			public short getRequestCode() {
				return 69;
			}

			@Override
			public void handleResult(@Nullable Intent data, int status, @NonNull ResultObserver observer) {
				// Any other status, such as a cancel, is ignored and the observer is not called.
				if (status == RESULT_OK) {
					observer.onInvitationsSent();
				}
			}
		}

		public interface ResultObserver extends Router.Observer<InviteToOrderIntroRoute> {
			void onInvitationsSent();
		}
	}
}
