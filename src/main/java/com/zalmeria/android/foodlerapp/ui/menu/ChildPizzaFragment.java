/*
 * Shows the topping list for a pizza, for either the whole pizza or one half chosen through a
 * two-tab switch. The ARG_WHOLE argument picks the mode once the view exists. Each change of mode
 * rebuilds the ToppingsAdapter from the hosting PizzaToppingsActivity, which holds the option, the
 * current selection, topping prices and the selectTopping action. The fragment only works inside
 * that activity, because getParent casts to it. The binding must be in place before
 * setSelectionContext runs, which is why it is called from onViewCreated.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.databinding.ChildPizzaFragmentBinding;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;

public class ChildPizzaFragment extends ZalmeriaFragment {
    /**
     * The ordinals match the tab positions in halfSwitch: LEFT_HALF is tab 0 and RIGHT_HALF is tab
     * 1.
     */
    public enum Tab {
        LEFT_HALF, RIGHT_HALF
    }

    public static final String ARG_WHOLE = "WHOLE";
    protected ToppingsAdapter mAdapter;
    /**
     * Which part of the pizza clicks apply to; it starts as the left half and is replaced in
     * onViewCreated.
     */
    public Selection.SelectionContext context = Selection.SelectionContext.SelectionContextPizzaToppingLeft;

    ChildPizzaFragmentBinding binding;

    public static ChildPizzaFragment newInstance(boolean wholePizza) {
        ChildPizzaFragment fragment = new ChildPizzaFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_WHOLE, wholePizza);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_pizza_fragment, container, false);
        binding = DataBindingUtil.bind(view);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) binding.list.getItemAnimator()).setSupportsChangeAnimations(false);
        // mAdapter may still be null here; the real adapter is attached by setSelectionContext in
        // onViewCreated.
        binding.list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved argument decides the mode: true gives the whole pizza, false starts on the
        // left half.
        setSelectionContext(getArguments().getBoolean(ARG_WHOLE) ? Selection.SelectionContext.SelectionContextPizzaToppingWhole
                : Selection.SelectionContext.SelectionContextPizzaToppingLeft);
        if (context == Selection.SelectionContext.SelectionContextPizzaToppingWhole) {
            binding.header.setText(R.string.wholepizza);
            binding.halfSwitchContainer.setVisibility(View.GONE);
            // In whole mode the half switch is hidden and any earlier tab listeners are dropped.
            binding.halfSwitch.clearOnTabSelectedListeners();
        } else {
            binding.header.setText(R.string.halfpizza);
            binding.halfSwitchContainer.setVisibility(View.VISIBLE);
            // The listener is added only after the initial setSelectionContext, so selecting the
            // first tab during setup does not go through it.
            binding.halfSwitch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab position 0 maps to the left half and position 1 to the right half,
                    // through Tab.values().
                    setSelectionContext(Tab.values()[tab.getPosition()] == Tab.LEFT_HALF ? Selection.SelectionContext.SelectionContextPizzaToppingLeft : Selection.SelectionContext.SelectionContextPizzaToppingRight);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private PizzaToppingsActivity getParent() {
        return (PizzaToppingsActivity) getActivity();
    }

    /**
     * Changing the context also rebuilds the adapter, because the adapter is built from the
     * toppings for that part of the pizza only.
     */
    private void setSelectionContext(Selection.SelectionContext newContext) {
        context = newContext;
        if (context == Selection.SelectionContext.SelectionContextPizzaToppingLeft) {
            // This keeps the tab strip in step when the context is set from code; for the whole
            // pizza no tab is touched.
            binding.halfSwitch.getTabAt(Tab.LEFT_HALF.ordinal()).select();
        } else if (context == Selection.SelectionContext.SelectionContextPizzaToppingRight) {
            binding.halfSwitch.getTabAt(Tab.RIGHT_HALF.ordinal()).select();
        }
        mAdapter = new ToppingsAdapter(getParent().getOption(), getParent().getSelection().getToppings(context), getToppingsPricer(), new ToppingsAdapter.Listener() {

            @Override
            public void onClickTopping(@NonNull String topping) {
                // The activity records the change first, and the adapter then reloads from the
                // activity's selection instead of toggling locally. The context used is the field
                // at click time, not the one at build time.
                getParent().selectTopping(topping, context);
                mAdapter.updateSelection(getParent().getSelection().getToppings(context));
            }
        });
        binding.list.setAdapter(mAdapter);
    }

    /**
     * Prices come from the hosting activity each time a topping is shown, so they follow its
     * current state.
     */
    public ToppingsAdapter.ToppingsPricer getToppingsPricer() {
        return new ToppingsAdapter.ToppingsPricer() {
            @Override
            @NonNull
            public MonetaryValue priceForTopping(String topping) {
                return getParent().getPriceForTopping(topping);
            }
        };
    }
}
