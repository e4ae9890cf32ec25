/*
 * Hosts the payment method list screen: a vertical RecyclerView whose card adapter, supplied by
 * the subclass, is wrapped by Bookends with a header holding the new-card button and a footer for
 * other payment methods. createView(Bundle) builds the layout, adapter, header, footer and
 * SelectionModeHelper, shows the loading state, and returns the subclass's view contract. The
 * presenter then drives the screen through ViewContract: setResult pushes cards and ends loading,
 * setError shows a retryable error, and setSelectionState passes the state to both the selection
 * mode helper and the adapter. Every data change notifies the Bookends wrapper, not the inner
 * adapter, so the RecyclerView sees positions that include the header.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.databinding.CreditCardBinding;
import com.zalmeria.android.foodlerapp.databinding.LoadableListBinding;
import com.zalmeria.android.foodlerapp.databinding.PaymentMethodsFooterBinding;
import com.zalmeria.android.foodlerapp.databinding.PaymentMethodsHeaderBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.orders.SelectionModeHelper;
import com.zalmeria.android.foodlerapp.ui.orders.SelectionModePresenter;
import com.tumblr.bookends.Bookends;

import java.util.List;

public abstract class BasePaymentMethodListFragment<P extends BasePaymentMethodListPresenter<V>, V extends BasePaymentMethodListPresenter.ViewContract, A extends BaseCreditCardsAdapter>
        extends PresenterActivity<P, V>
        implements BasePaymentMethodListPresenter.ViewContract {
    @VisibleForTesting
    public static final String levelUpTag = "levelUp";

    @VisibleForTesting
    public static final String androidPayTag = "androidPay";

    @VisibleForTesting
    public static final String venmoTag = "venmo";

    @VisibleForTesting
    public static final String bitcoinTag = "bitcoin";

    @VisibleForTesting
    public static final String cashTag = "cash";

    /**
     * Assigned in createView(Bundle); getLoadingLayout and getListView dereference or return it,
     * so they depend on that call having run.
     */
    private LoadableListBinding binding;
    private SelectionModeHelper selectionModeHelper;
    protected PaymentMethodsHeaderBinding headerView;
    protected PaymentMethodsFooterBinding footerView;
    /**
     * Built by the subclass through createNewAdapter and then wrapped by bookends.
     */
    protected A mAdapter;
    protected Bookends bookends;

    /**
     * One flag controls both the credit card section title in the header and the other-methods
     * title in the footer.
     */
    protected abstract boolean areHeadersVisible();

    protected abstract V createView();

    protected abstract A createNewAdapter();

    /**
     * The presenter decides whether the click toggles selection or opens the card.
     */
    protected void openItem(@NonNull CreditCard creditCard) {
        presenter.onClickCreditCard(creditCard);
    }

    protected LoadingLayout getLoadingLayout() {
        return binding.loadingLayout;
    }

    @Override
    @NonNull
    protected V createView(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the activity content, so everything below looks up views through this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.loadable_list);

        // The adapter must exist before Bookends wraps it.
        mAdapter = createNewAdapter();

        final LayoutInflater inflater = getLayoutInflater();
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Inflated with the list as parent only for layout params and not attached, since Bookends
        // adds them as rows.
        headerView = DataBindingUtil.inflate(inflater, R.layout.payment_methods_header, binding.list, false);
        footerView = DataBindingUtil.inflate(inflater, R.layout.payment_methods_footer, binding.list, false);
        headerView.creditCardsHeader.getRoot().setVisibility(areHeadersVisible() ? View.VISIBLE : View.GONE);
        footerView.otherMethodsHeader.getRoot().setVisibility(areHeadersVisible() ? View.VISIBLE : View.GONE);

        // Wraps the card adapter so the header and footer scroll with the list
        bookends = new Bookends(mAdapter);
        bookends.addHeader(headerView.getRoot());
        bookends.addFooter(footerView.getRoot());

        // The RecyclerView gets the wrapper, so its positions are offset by the header row.
        binding.list.setAdapter(bookends);


        selectionModeHelper = new SelectionModeHelper(this, presenter);

        headerView.newcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickNewCreditCard();
            }
        });

        // The loading state stays until setResult or setError replaces it.
        getLoadingLayout().setLoading();

        // The subclass's view contract becomes this method's result.
        return createView();
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenPaymentMethodList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Empties the menu before the superclass handles it.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setResult(@NonNull List<CreditCard> cards) {
        mAdapter.setCards(cards);
        // Notifying the wrapper, not mAdapter, keeps header and footer positions consistent with
        // the refreshed card rows.
        bookends.notifyDataSetChanged();
        getLoadingLayout().setContentLoaded();
    }

    @Override
    public void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
        getLoadingLayout().setError(ex, onRetryListener);
    }

    @Override
    public void setSelectionState(@NonNull SelectionHelper.SelectionState<CreditCard> data) {
        // The selection mode helper gets the state before the adapter, and the full rebind then
        // redraws every checkbox.
        selectionModeHelper.onData(data);
        mAdapter.setSelectionState(data);
        bookends.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ModalDialogContract getModalDialogContract() {
        return ModalDialogFragment.get(getSupportFragmentManager());
    }

    @NonNull
    protected View createPaymentTypeOption(LayoutInflater inflater, ViewGroup parent, @DrawableRes int icon, @NonNull CharSequence text, @Nullable CharSequence subtext, @Nullable String error, boolean selected, boolean disabled) {
        final CreditCardBinding vh = DataBindingUtil.inflate(inflater, R.layout.credit_card, parent, true);
        vh.logo.setImageResource(icon);
        vh.text.setText(text);
        if (subtext == null) {
            vh.expiration.setVisibility(View.GONE);
        } else {
            vh.expiration.setText(subtext);
            vh.expiration.setVisibility(View.VISIBLE);
        }
        // The check mark shows which option is currently selected.
        vh.check.setVisibility(selected ? View.VISIBLE : View.GONE);
        vh.setErrorMessage(error);
        vh.setEnabled(error == null && !disabled);
        return vh.getRoot();
    }

    @VisibleForTesting
    public PaymentMethodsHeaderBinding getHeader() {
        return headerView;
    }

    @VisibleForTesting
    public PaymentMethodsFooterBinding getFooter() {
        return footerView;
    }

    @VisibleForTesting
    public LoadableListBinding getListView() {
        return binding;
    }
}
