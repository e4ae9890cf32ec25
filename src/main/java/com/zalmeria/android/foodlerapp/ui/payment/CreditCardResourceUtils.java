/*
 * Maps a card type identifier to its logo drawable; an enum with no constants serves only as a
 * holder for the static method.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;

public enum CreditCardResourceUtils {
  ;

  @DrawableRes
  public static int getLogo(@NonNull CreditCardType cardType) {
    // Matching is exact and case-sensitive: "VISA" gets the Visa logo, but "visa" or any unlisted
    // brand throws IllegalArgumentException naming the identifier.
    switch (cardType.identifier) {
      case "VISA":
        return R.drawable.ic_payment_method_visa_vector;
      case "MC":
        return R.drawable.ic_payment_method_mastercard_vector;
      case "AMEX":
        return R.drawable.ic_payment_method_amex_vector;
      case "DISCOVER":
        return R.drawable.ic_payment_method_discover_vector;
      default:
        throw new IllegalArgumentException(cardType.identifier);
    }
  }
}
