/*
 * Shows the user's loyalty bucks balance passed in by the route, green when positive and grey
 * otherwise. The description depends on whether the server settings enable loyalty earning. The
 * route writes the balance extra and onCreate reads it back under the same key.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.ZalmeriaBucksDetailsBinding;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Intent params:
 *    EXTRA_BALANCE
 */
public class ZalmeriaBucksDetailsActivity extends ZalmeriaActionBarActivity {


   @Nullable @Override protected String getScreenName() {
      return getString(R.string.ScreenLoyaltyZalmeriaBucks);
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      ZalmeriaBucksDetailsBinding binding = DataBindingUtil.setContentView(this, R.layout.zalmeria_bucks_details);


      // Required: getParcelableExtra returns null when the extra is missing, and the next lines
      // dereference it. Launch only through ZalmeriaBucksDetailsRoute.
      MonetaryValue balance = getIntent().getParcelableExtra(ZalmeriaBucksDetailsRoute.EXTRA_BALANCE);


      // getValue feeds the text while getRawValue drives the color; a raw value of 0 or below
      // takes the grey color.
      binding.zalmeriaBucksBalance.setText(balance.getValue());
      binding.zalmeriaBucksBalance.setTextColor(getResources().getColor(
         balance.getRawValue() > 0 ? R.color.new_green_text : R.color.secondary_grey_text));
      // The server setting is read each time the screen is created, so recreation picks up a
      // changed setting.
      binding.description.setText(ZalmeriaApplication.component(this).serverSettings().isLoyaltyEarningEnabled() ?
         R.string.zalmeria_bucks_details_description : R.string.zalmeria_bucks_details_no_earning_description);
   }

   public static class ZalmeriaBucksDetailsRoute implements Router.Route {

      private static final String EXTRA_BALANCE = "balance";

      /**
       * Held until getLaunchIntent puts it as a parcelable extra, matching the getParcelableExtra
       * read in onCreate.
       */
      @NonNull private final MonetaryValue balance;

      public ZalmeriaBucksDetailsRoute(@NonNull MonetaryValue balance) {
         this.balance = balance;
      }

      @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
         return IntentUtils.newIntentForComponent(ZalmeriaBucksDetailsActivity.class).
            putExtra(EXTRA_BALANCE, balance);
      }
   }
}
