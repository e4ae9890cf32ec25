/*
 * Base activity for screens that list delivery addresses. It builds a RecyclerView with a header
 * holding a new-address button and wraps the subclass's adapter in Bookends. Item clicks, long
 * clicks and header clicks are forwarded to the presenter. It implements the list presenter's view
 * contract by pushing addresses and selection state into the adapter and switching the loading
 * layout's state. Subclasses supply the presenter, the view object and the adapter, and createView
 * does all the setup before handing off to the subclass's createView().
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.databinding.DeliveryAddressesHeaderBinding;
import com.zalmeria.android.foodlerapp.databinding.LoadableListBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.orders.SelectionModeHelper;
import com.tumblr.bookends.Bookends;

import java.util.List;

public abstract class BaseAddressesActivity<
        P extends BaseAddressListPresenter<V>, V extends BaseAddressListPresenter.ViewContract, A extends AddressesAdapter>
        extends PresenterActivity<P, V>
        implements BaseAddressListPresenter.ViewContract {

    protected LoadableListBinding binding;
    private DeliveryAddressesHeaderBinding header;

    protected A mAdapter;

    protected Bookends bookends;
    protected SelectionModeHelper selectionModeHelper;

    @Override
    @NonNull
    protected P createPresenter(@Nullable Bundle savedInstanceState) {
        // Saved state is ignored. Subclasses build their presenter the same way every time.
        return createPresenter();
    }

    @NonNull
    protected abstract P createPresenter();

    @Override
    @NonNull
    protected V createView(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding = DataBindingUtil.setContentView(this, R.layout.loadable_list);

        // Adapter callbacks go straight to the presenter, which handles selection mode before any
        // subclass click behaviour.
        mAdapter = createNewAdapter(new AddressesAdapter.Listener() {
            @Override
            public void onClickAddress(@NonNull DeliveryAddress deliveryAddress) {
                //noinspection ConstantConditions
                presenter.onClickAddress(deliveryAddress);
            }

            @Override
            public void onLongClickAddress(@NonNull DeliveryAddress deliveryAddress) {
                //noinspection ConstantConditions
                presenter.onLongClickAddress(deliveryAddress);
            }
        });

        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params and Bookends adds it as a header row.
        header = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.delivery_addresses_header,
                binding.list,
                false);
        // The list's adapter is the Bookends wrapper, so data changes are notified on it rather
        // than on mAdapter.
        bookends = new Bookends<>(mAdapter);
        bookends.addHeader(header.getRoot());
        binding.list.setAdapter(bookends);

        // The selection-mode UI reports delete and cancel actions back to the presenter.
        selectionModeHelper = new SelectionModeHelper(this, presenter);

        header.newAddress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //noinspection ConstantConditions
                        presenter.onClickNewAddress();
                    }
                });

        // All views and the adapter exist by now, so the subclass's view can use them.
        return createView();
    }

    @NonNull
    protected abstract V createView();

    @NonNull
    protected abstract A createNewAdapter(@NonNull AddressesAdapter.Listener listener);

    @Override
    protected @Nullable String getScreenName() {
        return getString(R.string.ScreenAddressList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before the superclass builds it, so no earlier items stay behind.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setAddresses(List<DeliveryAddress> addresses) {
        mAdapter.setAddresses(addresses);
        bookends.notifyDataSetChanged();
    }

    @Override
    public void setSelectionState(@NonNull SelectionHelper.SelectionState<DeliveryAddress> data) {
        // The selection-mode UI and the adapter are both updated before the list is redrawn
        // through the wrapper.
        selectionModeHelper.onData(data);
        mAdapter.setSelectionState(data);
        bookends.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        binding.loadingLayout.setLoading();
    }

    @Override
    public void showError(
            @NonNull Throwable error,
            @Nullable LoadingLayout.OnRetryListener onRetryListener) {
        binding.loadingLayout.setError(error, onRetryListener);
    }

    @Override
    public void showContentLoaded() {
        binding.loadingLayout.setContentLoaded();
    }

    @Override
    public @NonNull ModalDialogContract getModalDialogContract() {
        // Returns the modal dialog fragment from this activity's fragment manager, used for the
        // presenter's delete dialog.
        return ModalDialogFragment.get(getSupportFragmentManager());
    }

    @VisibleForTesting
    public LoadableListBinding getBinding() {
        return binding;
    }

    @VisibleForTesting
    public DeliveryAddressesHeaderBinding getHeader() {
        return header;
    }
}
