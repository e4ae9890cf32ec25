/*
 * Renders the signed-in user's loyalty level from the gold benefit status of the session's user.
 * One flag switches the label, color and info panels between gold and silver, and any expiration
 * and points messages are styled and joined into one explanation block. Everything is read once in
 * onCreate; the route launches it with no extras.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.MemberLevelBinding;
import com.zalmeria.android.foodlerapp.ui.common.StyledTextUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent params:
 *    NONE
 */
public class MemberLevelActivity extends ZalmeriaActionBarActivity {

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Assumes the session holds a user whose benefit status is non-null, since both are
      // dereferenced below.
      User.GoldBenefitStatus goldBenefitStatus
         = ZalmeriaApplication.component(this).session().getUser().getBenefitStatus();

      MemberLevelBinding binding = DataBindingUtil.setContentView(this, R.layout.member_level);

      // benefits drives every gold/silver choice: true gives the gold label, gold color and
      // goldInfo; false gives the silver ones.
      binding.levelValue.setText(goldBenefitStatus.benefits ? R.string.gold : R.string.silver);
      binding.levelValue.setTextColor(getResources().getColor(goldBenefitStatus.benefits ?
         R.color.zalmeria_gold : R.color.zalmeria_silver));
      binding.goldInfo.setVisibility(goldBenefitStatus.benefits ? View.VISIBLE : View.GONE);
      binding.silverInfo.setVisibility(goldBenefitStatus.benefits ? View.GONE : View.VISIBLE);
      // keepGold shows only for gold that was not earned (benefits true, earned false); earned
      // gold and silver both hide it.
      binding.keepGold.setVisibility(goldBenefitStatus.benefits && !goldBenefitStatus.earned ?
         View.VISIBLE : View.GONE);

      // Messages are collected in a fixed order, expiration before points, and a null message is
      // skipped.
      List<SpannableString> texts = new ArrayList<>();
      if (goldBenefitStatus.expirationMessage != null) {
         texts.add(StyledTextUtils.getTextWithAppliedStyles(goldBenefitStatus.expirationMessage,
            getResources()));
      }
      if (goldBenefitStatus.pointsMessage != null) {
         texts.add(StyledTextUtils.getTextWithAppliedStyles(goldBenefitStatus.pointsMessage,
            getResources()));
      }
      // With no messages the explanation view is hidden; with both, they are separated by a blank
      // line: expiration text, empty line, points text.
      if (texts.isEmpty()) {
         binding.memberLevelExplanation.setVisibility(View.GONE);
      } else {
         binding.memberLevelExplanation.setText(StyledTextUtils.join("\n\n", texts));
      }
   }

   @Nullable @Override protected String getScreenName() {
      return getString(R.string.ScreenLoyaltyMemberLevel);
   }

   public static class MemberLevelRoute implements Router.Route {
      @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
         return IntentUtils.newIntentForComponent(MemberLevelActivity.class);
      }
   }
}
