/*
 * Presenter behind the invite intro screen that turns button clicks into navigation to the email,
 * link and explanation screens. The email and link routes carry the restaurant id. attachView also
 * registers observers for the results of the email and link flows. The click handlers expect
 * router to be non-null.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class InviteToOrderIntroPresenter extends ViewHoldingPresenter<InviteToOrderIntroPresenter.ViewContract> {
	@NonNull
	private final Fid<Restaurant> restaurantFid;

	public InviteToOrderIntroPresenter(@NonNull Fid<Restaurant> restaurantFid) {
		this.restaurantFid = restaurantFid;
	}

	@Override
	public void attachView(@NonNull ViewContract view, @NonNull Router router) {
		super.attachView(view, router);

		// After invitations are sent by email, this screen is left via navigateUp and the
		// confirmation screen is opened, in that order.
		router.addObserver(new InviteToOrderViaEmailActivity.InviteToOrderViaEmailRoute.ResultObserver() {
			@Override
			public void onInvitationsSent() {
				router.navigateUp();
				router.navigate(new GroupOrderInvitationsSentActivity.GroupOrderInvitationsSentRoute());
			}
		});

		router.addObserver(new InviteToOrderViaLinkActivity.InviteToOrderViaLinkRoute.ResultObserver() {
			@Override
			public void onDoneInviting() {
				router.navigateUp();
			}
		});
	}

	public void onClickInviteViaEmail() {
		assert router != null;
		router.navigate(new InviteToOrderViaEmailActivity.InviteToOrderViaEmailRoute(restaurantFid));
	}

	public void onClickInviteViaLink() {
		assert router != null;
		router.navigate(new InviteToOrderViaLinkActivity.InviteToOrderViaLinkRoute(restaurantFid));
	}

	public void onClickExplanationLink() {
		assert router != null;
		router.navigate(new InviteToOrderExplanationActivity.InviteToOrderExplanationRoute());
	}

	public interface ViewContract {}
}
