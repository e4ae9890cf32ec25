/*
 * Provides the active-orders screen: a concrete order list that inflates the active_orders layout,
 * hands its list and loading views to the base class, and supplies the request the base presenter
 * runs. While loading, it checks the user's cart info to choose between showing an empty state
 * straight away and showing a spinner.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrdersBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class ActiveOrdersFragment extends BaseOrderListFragment {

    public static ActiveOrdersFragment newInstance() {
        return new ActiveOrdersFragment();
    }

    @Override
    protected GetOrdersCommand getCommand() {
        // A new command is built on each call; the base class asks for it when it creates the
        // presenter, before this fragment's views exist.
        return new GetOrdersCommand(true, true, false, null, null, null);
    }

    /**
     * Set in onCreateView; getList and getLoadingLayout read it, so they only work once the view
     * has been inflated, which is when the base class's onViewCreated calls getList.
     */
    private ActiveOrdersBinding binding;

    @NonNull
    @Override
    public RecyclerView getList() {
        return binding.listView;
    }

    @NonNull
    @Override
    public LoadingLayout getLoadingLayout() {
        return binding.loadingLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.active_orders, container, false);
        return binding.getRoot();
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenCartList);
    }

    @Override
    protected void setDefaultLoadingState(@NonNull LoadingLayout loadingLayout) {
        // Skips the spinner when the cart already shows nothing to load. For example, no active
        // orders and 0 invited orders gives setEmpty, while a single invited order gives
        // setLoading until the presenter delivers the list.
        final UserDataHelper.CartInfo cartInfo = ZalmeriaApplication.component(getContext()).userData().getCartInfo();
        if (cartInfo.allActiveOrders.isEmpty() && cartInfo.numInvitedOrders == 0) {
            loadingLayout.setEmpty();
        } else {
            loadingLayout.setLoading();
        }
    }
}
