/*
 * Shared base for order-list screens built on the presenter framework. Subclasses supply the
 * layout, the list, the loading layout and the orders command, and this class connects an
 * OrderListPresenter to a view contract. Presenter output goes through setOrders and
 * setSelectionState into the adapter, the loading layout and the edit menu's visibility. Row taps,
 * long presses, join/decline buttons and the edit action go back to the presenter. The adapter is
 * created in onViewCreated, so the contract's calls into it depend on that having run first.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterFragment;

public abstract class BaseOrderListFragment extends PresenterFragment<OrderListPresenter, OrderListPresenter.ViewContract> {

    @Override
    protected OrderListPresenter createPresenter() {
        // Dependencies come from the application component reached through the activity, and
        // getCommand is the subclass hook that decides which orders this presenter requests.
        final AppComponent app = ZalmeriaApplication.component(getActivity());
        return new OrderListPresenter(getCommand(),
                                      app.procedureExecutor(),
                                      app.session(),
                                      app.pushes(),
                                      app.responseHelper());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit_action, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();
        // The edit action is handled entirely by the presenter and reports the event as consumed
        // by returning true; any other item id falls through to the superclass.
        if (id == R.id.action_edit) {
            presenter.onClickEdit();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected OrderListPresenter.ViewContract createView() {
        // One helper instance is created per view contract and receives every selection update
        // that contract gets.
        final SelectionModeHelper selectionModeHelper = new SelectionModeHelper(getZalmeriaActivity(), presenter);
        return new OrderListPresenter.ViewContract() {

            @Override
            @NonNull
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getChildFragmentManager());
            }

            @Override
            public void setOrders(@NonNull OrderListPresenter.OrderList orders) {
                mAdapter.setResponse(orders);
                // Emptiness is judged from the adapter's item count after it takes the response,
                // so the result reflects the rows the adapter built rather than the raw order
                // list.
                if (mAdapter.getItemCount() == 0) {
                    getLoadingLayout().setEmpty();
                } else {
                    getLoadingLayout().setContentLoaded();
                }
            }

            @Override
            public void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
                getLoadingLayout().setError(ex, onRetryListener);
            }

            @Override
            public void setLoading() {
                // This goes through an overridable hook so a subclass can show an empty state
                // instead of a spinner while data loads.
                setDefaultLoadingState(getLoadingLayout());
            }

            @Override
            public void setSelectionState(@NonNull SelectionHelper.SelectionState<OrderSummary> selectionState) {
                mAdapter.setSelectionState(selectionState);
                selectionModeHelper.onData(selectionState);
                // The edit menu appears only when at least one order can be selected. For example,
                // 0 selectable orders hides it and 1 or more shows it.
                setHasOptionsMenu(selectionState.selectable.size() > 0);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Re-declared abstract so each subclass must inflate its own layout, and getList and
     * getLoadingLayout must return views from that layout.
     */
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Null until onViewCreated runs.
     */
    private OrderSummaryAdapter mAdapter;

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter's listener passes row actions straight to the presenter; decline sends only
        // the order's id, while join, click and long click send the whole summary.
        mAdapter = new OrderSummaryAdapter(getResources(),
                                           ZalmeriaApplication.component(getContext()).dateTimeFormatter(),
                                           new OrderSummaryAdapter.Listener() {
                                           @Override
                                           public void onJoinOrder(@NonNull OrderSummary orderSummary) {
                                               presenter.joinOrder(orderSummary);
                                           }

                                           @Override
                                           public void onDeclineOrder(@NonNull OrderSummary orderSummary) {
                                               presenter.declineOrder(orderSummary.order.id);
                                           }

                                           @Override
                                           public void onClick(@NonNull OrderSummary orderSummary) {
                                               presenter.onClickOrder(orderSummary);
                                           }
                                           @Override
                                           public void onLongClick(@NonNull OrderSummary orderSummary) {
                                               presenter.onLongClickOrder(orderSummary);
                                           }
                                           });

        RecyclerView listView = getList();
        // A vertical, non-reversed list, so the first order in the adapter appears at the top.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(mAdapter);
    }

    @NonNull
    @VisibleForTesting
    public abstract RecyclerView getList();

    @NonNull
    @VisibleForTesting
    public abstract LoadingLayout getLoadingLayout();

    /**
     * Default loading state always shows the spinner; subclasses override it to choose
     * differently.
     */
    protected void setDefaultLoadingState(@NonNull LoadingLayout loadingLayout) {
        loadingLayout.setLoading();
    }

    /**
     * Called from createPresenter, so the result must be available before the fragment's views are
     * created.
     */
    protected abstract GetOrdersCommand getCommand();
}
