/*
 * Base for history-style order lists: it inflates the order_history layout and gives its list and
 * loading views to BaseOrderListFragment, leaving only the orders command to subclasses. Both
 * getters read the binding that onCreateView sets, so they can only be used after the view has
 * been inflated.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.OrderHistoryBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public abstract class BaseOrderListHistoryFragment extends BaseOrderListFragment {
    /**
     * Null until onCreateView runs.
     */
    private OrderHistoryBinding orderHistoryBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderHistoryBinding = DataBindingUtil.inflate(inflater, R.layout.order_history, container, false);
        return orderHistoryBinding.getRoot();
    }

    @NonNull
    @Override
    public LoadingLayout getLoadingLayout() {
        return orderHistoryBinding.loadingLayout;
    }

    @NonNull
    @Override
    public RecyclerView getList() {
        return orderHistoryBinding.listView;
    }
}
