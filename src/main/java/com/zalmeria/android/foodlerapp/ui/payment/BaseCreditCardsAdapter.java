/*
 * Binds a list of credit cards into RecyclerView rows inflated from the credit_card layout,
 * showing each card's type, last four digits, logo and formatted expiration, plus a checkbox
 * driven by the current selection state. The card list and the selection state are each replaced
 * through a setter, and neither setter notifies observers; the fragment in this document calls
 * notifyDataSetChanged on its wrapping adapter after each one. Row clicks and long clicks go to
 * the Listener, and subclasses add their own binding through onBind, which runs after the base
 * binding.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.databinding.CreditCardBinding;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCreditCardsAdapter extends RecyclerView.Adapter<ViewHolderImpl> {
    public interface Listener {
        void onClickCreditCard(@NonNull CreditCard creditCard);
        void onLongClickCreditCard(@NonNull CreditCard creditCard);
    }

    @NonNull private final DateTimeFormatter dateTimeFormatter;
    @NonNull private final Listener listener;
    /**
     * Assignment keeps the caller's list by reference, so later changes to that list are seen here
     * without a copy.
     */
    @NonNull private List<CreditCard> mCards = new ArrayList<>();
    @NonNull private SelectionHelper.SelectionState<CreditCard> selectionState = SelectionHelper.SelectionState.empty();

    protected BaseCreditCardsAdapter(@NonNull DateTimeFormatter dateTimeFormatter, @NonNull Listener listener) {
        this.dateTimeFormatter = dateTimeFormatter;
        this.listener = listener;

        // Stable ids depend on getItemId returning a distinct value per card, which comes from the
        // card's raw fid.
        setHasStableIds(true);
    }

    public void setCards(@NonNull List<CreditCard> cards) {
        mCards = cards;
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    public CreditCard getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The raw id must be a decimal int string; for example "42" gives id 42, and a non-numeric
        // or too-large value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getItem(position).getFid().getRawId());
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated through DataBindingUtil so its binding stays attached to the root
        // view and can be recovered in onBindViewHolder.
        return new ViewHolderImpl(DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.credit_card,
                parent,
                false)
                .getRoot());
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int position) {
        final CreditCard card = getItem(position);
        // getBinding works only because onCreateViewHolder inflated the row with DataBindingUtil.
        final CreditCardBinding view = DataBindingUtil.getBinding(holder.itemView);
        // Concatenating the char ' ' onto a String gives the type string, one space, then the last
        // four digits.
        view.text.setText(card.getTypeStr() + ' ' + card.getCreditCardInfo().getLastFourOfCardNumber());
        view.logo.setImageResource(CreditCardResourceUtils.getLogo(card.getType()));
        view.expiration.setText(card.getExpiration().toString(dateTimeFormatter));
        // The checkbox is only shown in selection mode for cards that can be selected
        view.checkbox.setVisibility(
                selectionState.selecting && selectionState.selectable.contains(card) ?
                        View.VISIBLE :
                        View.GONE);
        // Checked state is set even when the checkbox is hidden, so it is correct as soon as
        // selection mode shows it.
        view.checkbox.setChecked(selectionState.selected.contains(card));

        // Enabled is reset on every bind so a recycled row does not keep an enabled state from its
        // previous card; onBind may still change it.
        view.setEnabled(true);
        // Listeners are rebuilt on each bind so they capture the card now at this position, not
        // the one the recycled row last showed.
        view.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCreditCard(card);
            }
        });
        view.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClickCreditCard(card);
                // Returning true consumes the long click, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        // Called last, so a subclass can override any view state set above.
        onBind(card, view);
    }

    public void setSelectionState(@NonNull SelectionHelper.SelectionState<CreditCard> data) {
        // Takes effect only when rows are next bound.
        selectionState = data;
    }

    protected abstract void onBind(@NonNull CreditCard card, @NonNull CreditCardBinding view);
}
