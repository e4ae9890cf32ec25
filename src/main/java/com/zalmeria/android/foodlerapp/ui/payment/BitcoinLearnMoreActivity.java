/*
 * Explains the Bitcoin bonus. The route packs the minimum transaction and the bonus amount into
 * the launch intent as double extras. The activity reads them back and formats both into one info
 * string with the default locale's number format.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

import java.text.NumberFormat;

public class BitcoinLearnMoreActivity extends ZalmeriaActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bitcoin_learn_more);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Uses locale-aware grouping and decimal separators; e.g. 25.5 formats as "25.5" under US
    // English.
    NumberFormat decimalFormat = NumberFormat.getInstance();
    TextView exchangeText = (TextView) findViewById(R.id.exchange_text);
    // The string resource takes the bonus amount as its first argument and the minimum as its
    // second. The activity must be started through BitcoinLearnMoreRoute, which sets both extras,
    // because the extras bundle is read without a check.
    exchangeText.setText(
        getString(
            R.string.bitcoin_info_text_3,
            decimalFormat.format(getIntent().getExtras().getDouble(
                BitcoinLearnMoreRoute.EXTRA_BONUS_AMOUNT)),
            decimalFormat.format(getIntent().getExtras().getDouble(
                BitcoinLearnMoreRoute.EXTRA_BONUS_MINIMUM))));
  }

  @Nullable
  @Override
  protected String getScreenName() {
    return getString(R.string.ScreenBitcoinLearnMore);
  }

  public static class BitcoinLearnMoreRoute implements Router.Route {

    private static final String EXTRA_BONUS_AMOUNT = "amt";
    private static final String EXTRA_BONUS_MINIMUM = "min";

    private final double transactionMinimumForBonus;
    private final double transactionBonusAmount;

    /**
     * Argument order is minimum first, then bonus amount; BitcoinPresenter passes them in that
     * order.
     */
    public BitcoinLearnMoreRoute(double transactionMinimumForBonus, double transactionBonusAmount) {
      this.transactionMinimumForBonus = transactionMinimumForBonus;
      this.transactionBonusAmount = transactionBonusAmount;
    }

    @Override
    @NonNull
    public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(BitcoinLearnMoreActivity.class)
          .putExtra(EXTRA_BONUS_MINIMUM, transactionMinimumForBonus)
          .putExtra(EXTRA_BONUS_AMOUNT, transactionBonusAmount);
    }
  }
}
