/*
 * Launches the card.io scanner and hands back a scanned card. The launch intent asks only for the
 * card number, shows card.io branding and turns off manual entry. The result processor passes the
 * scanned CreditCard to an Observer.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class CardIORoute implements Router.Route<CardIORoute.ResultProcessor> {

  @Override
  @NonNull
  public Intent getLaunchIntent(@NonNull Context context) {
    Intent scanIntent = IntentUtils.newIntentForComponent(CardIOActivity.class);
    scanIntent.putExtra("io.card.payment.requireExpiry", false);
    scanIntent.putExtra("io.card.payment.requireCVV", false);
    scanIntent.putExtra("io.card.payment.requirePostalCode", false);
    scanIntent.putExtra("io.card.payment.useCardIOLogo", true);
    scanIntent.putExtra("io.card.payment.suppressManual", true);
    return scanIntent;
  }

  public static class ResultProcessor implements Router.ResultProcessor<Observer> {

    @Override
    public short getRequestCode() {
      // Request code attached to the scanner launch, used to bring the result back to
      // handleResult.
      return 1001;
    }

    @Override
    public void handleResult(@Nullable Intent data, int resultCode, @NonNull Observer observer) {
      // The observer is not called when the data is null, lacks the scan-result extra or holds a
      // null card; resultCode is not checked.
      if (data != null && data.hasExtra("io.card.payment.scanResult")) {
        CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
        if (scanResult != null) {
          observer.onCreditCardScanned(scanResult);
        }
      }
    }
  }

  public interface Observer extends Router.Observer<CardIORoute> {
    void onCreditCardScanned(@NonNull CreditCard scanResult);
  }
}
