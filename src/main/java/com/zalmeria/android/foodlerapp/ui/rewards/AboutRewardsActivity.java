/*
 * Static about-rewards screen: onCreate inflates the data-bound layout, installs its toolbar as
 * the action bar with an up arrow, and tiles a small food pattern across the background image
 * view. The nested route builds a launch intent that carries no extras.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.AboutRewardsActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class AboutRewardsActivity extends ZalmeriaActivity {

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      AboutRewardsActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.about_rewards_activity);
      // Installing the toolbar first is what gives the next call an action bar to turn the up
      // arrow on.
      setSupportActionBar(binding.toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // The drawable is repeated rather than stretched, so the pattern keeps its size on any
      // screen width.
      ImageViewUtils.setRepeatingImageDrawable(binding.foodPattern, R.drawable.small_food_pattern);
   }

   /**
    * Supplies the base activity's screen name from a string resource.
    */
   @Nullable @Override protected String getScreenName() {
      return getString(R.string.ScreenLoyaltyAbout);
   }

   /**
    * Intent params:
    *    NONE
    */
   public static class AboutRewardsRoute implements Router.Route {
      /**
       * The context is not used; the intent only names the activity class.
       */
      @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
         return IntentUtils.newIntentForComponent(AboutRewardsActivity.class);
      }
   }
}
