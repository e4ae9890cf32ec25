/*
 * Screen shown for a group order the user has left, offering to delete the order or keep its
 * items. The route packs the order and restaurant ids as prefixed strings, plus the restaurant
 * name and logo, into intent extras. createPresenter unpacks them and hands them to the presenter
 * together with the app's procedure executor. createView binds the layout and returns a view
 * contract whose setContent fills in the text, logo and button handlers when the presenter
 * attaches. The contract's modal dialog accessor lets the presenter show progress for the delete
 * request.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.LeftGroupOrderBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.DotsPerPixel;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

public class LeftGroupOrderActivity extends PresenterActivity<LeftGroupOrderPresenter, LeftGroupOrderPresenter.ViewContract> {

  /**
   * Extra keys shared by the route, which writes them, and createPresenter, which reads them back.
   */
  public static final String EXTRA_ORDER = "order";
  public static final String EXTRA_RESTAURANT_ID = "restaurantId";
  public static final String EXTRA_RESTAURANT_NAME = "restaurantName";
  public static final String EXTRA_RESTAURANT_LOGO_URL = "restaurantLogoUrl";

  @Override
  public void onCreatePresenterActivity(Bundle savedInstanceState) {
    super.onCreatePresenterActivity(savedInstanceState);
    // Assumes the theme supplies an action bar, since getSupportActionBar() is dereferenced
    // directly.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  @NonNull
  protected LeftGroupOrderPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    // Each id string is wrapped in a Fid of the matching model class. The logo extra may be
    // absent, in which case it yields null and setContent falls back to the launcher icon.
    return new LeftGroupOrderPresenter(
        new Fid<Order>(Order.class, getIntent().getStringExtra(EXTRA_ORDER)),
        new Fid<Restaurant>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID)),
        getIntent().getStringExtra(EXTRA_RESTAURANT_NAME),
        getIntent().<ZalmeriaScalableImageUrl>getParcelableExtra(EXTRA_RESTAURANT_LOGO_URL),
        ZalmeriaApplication.component(this).procedureExecutor());
  }

  @Override
  @NonNull
  protected LeftGroupOrderPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    final LeftGroupOrderBinding binding = DataBindingUtil.setContentView(this, R.layout.left_group_order);
    // Set once here rather than in setContent, which runs again on every attach.
    binding.imgViewGroupRestaurantLogo.setRounded(true);

    return new LeftGroupOrderPresenter.ViewContract() {
      @Override
      public void setContent(@NonNull String restaurantName,
                             @Nullable ZalmeriaScalableImageUrl restaurantLogoUrl) {

        // The name is HTML-escaped before it goes into the HTML-formatted string, so a character
        // such as < or & in a restaurant name shows as text instead of being read as markup.
        binding.text.setText(Html.fromHtml(getString(R.string.left_group_order_save_items,
            TextUtils.htmlEncode(restaurantName))));

        // With a URL, the image is chosen for the screen density and shows the grey placeholder
        // while loading and the launcher icon if loading fails. Without a URL, the launcher icon
        // is set straight away.
        if (restaurantLogoUrl != null) {
          binding.imgViewGroupRestaurantLogo
              .setImage(restaurantLogoUrl.getScaledUrl(
                  new DotsPerPixel(getResources().getDisplayMetrics().density)))
              .setError(R.mipmap.ic_launcher)
              .setPlaceHolder(R.color.grey_background)
              .load();
        } else {
          binding.imgViewGroupRestaurantLogo.setImage(R.mipmap.ic_launcher);
        }

        // Listeners are set again on each setContent call, replacing the previous ones.
        binding.btnDeleteGroupOrder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Delete goes through the presenter, which sends the request and navigates home on
            // success.
            LeftGroupOrderActivity.this.presenter.deleteOrder();
          }
        });
        binding.btnSaveGroupOrder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Keeping the items needs no request; this only leaves the screen, as the back button
            // would.
            onBackPressed();
          }
        });
      }

      @NonNull
      @Override
      public ModalDialogContract getModalDialogContract() {
        // Looks up the dialog fragment through the fragment manager on each call instead of
        // holding a reference to it.
        return ModalDialogFragment.get(getSupportFragmentManager());
      }
    };
  }

  /**
   * Launches this screen. The ids are converted to prefixed strings so they fit in string extras.
   */
  public static class LeftGroupOrderRoute implements Router.Route {

    @NonNull
    private final String orderId;
    @NonNull
    private final String restaurantId;
    @NonNull
    private final String restaurantName;
    @Nullable
    private final ZalmeriaScalableImageUrl restaurantLogo;

    public LeftGroupOrderRoute(@NonNull Fid<Order> orderId,
                               @NonNull Fid<Restaurant> restaurantId,
                               @NonNull String restaurantName,
                               @Nullable ZalmeriaScalableImageUrl restaurantLogo) {
      this.orderId = FidHelper.toPrefixedString(orderId);
      this.restaurantId = FidHelper.toPrefixedString(restaurantId);
      this.restaurantName = restaurantName;
      this.restaurantLogo = restaurantLogo;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      // The logo extra is written even when it is null.
      return IntentUtils.newIntentForComponent(LeftGroupOrderActivity.class)
          .putExtra(EXTRA_ORDER, orderId)
          .putExtra(EXTRA_RESTAURANT_ID, restaurantId)
          .putExtra(EXTRA_RESTAURANT_NAME, restaurantName)
          .putExtra(EXTRA_RESTAURANT_LOGO_URL, restaurantLogo);
    }
  }
}
