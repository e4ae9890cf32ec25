/*
 * Binds credit card rows for payment selection. Each card is enabled, or disabled with a
 * not-accepted error, depending on the accepted card types, and a check mark shows on cards whose
 * ids are in the configured set.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.databinding.CreditCardBinding;
import com.zalmeria.android.foodlerapp.ui.payment.BaseCreditCardsAdapter;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.util.HashSet;
import java.util.Set;

public class PaymentSelectionCreditCardAdapter extends BaseCreditCardsAdapter {

  private Set<String> configuredCardIds = new HashSet<>();
  private Set<CreditCardType> acceptedCardTypes = new HashSet<>();

  public PaymentSelectionCreditCardAdapter(@NonNull DateTimeFormatter dateFormatter,
      @NonNull Listener listener) {
    super(dateFormatter, listener);
  }

  public void setConfiguredCardIds(Set<String> configuredCardIds) {
    this.configuredCardIds = configuredCardIds;
  }

  /**
   * Until setAcceptedCreditCardTypes is called the accepted set is empty, so every card binds
   * disabled with the error message.
   */
  @Override protected void onBind(
      @NonNull CreditCard creditCard,
      @NonNull CreditCardBinding binding) {
    if (acceptedCardTypes.contains(creditCard.getType())) {
      binding.setEnabled(true);
      binding.setErrorMessage(null);
    } else {
      binding.setErrorMessage(
          binding.text.getResources().getString(R.string.card_type_not_accepted));
      binding.setEnabled(false);
    }
    binding.check.setVisibility(
        configuredCardIds.contains(creditCard.getId())
            ? View.VISIBLE
            : View.GONE);
  }

  /**
   * Adds to the existing set rather than replacing it, so types from earlier calls stay accepted.
   */
  public void setAcceptedCreditCardTypes(Set<CreditCardType> creditCardTypes) {
    acceptedCardTypes.addAll(creditCardTypes);
  }
}
