/*
 * Lists saved credit cards through the shared base adapter, which receives the date formatter and
 * the click listener. This subclass adds nothing when a card row is bound.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.databinding.CreditCardBinding;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

/**
 * Adapter for listing credit cards.
 */
public class CreditCardsAdapter extends BaseCreditCardsAdapter {

    public CreditCardsAdapter(@NonNull DateTimeFormatter dateTimeFormatter,
                              @NonNull BaseCreditCardsAdapter.Listener listener) {
        super(dateTimeFormatter, listener);
    }

    /**
     * Leaves each row exactly as the base adapter binds it.
     */
    @Override
    protected void onBind(@NonNull CreditCard card, @NonNull CreditCardBinding binding) {
        // no-op
    }
}
