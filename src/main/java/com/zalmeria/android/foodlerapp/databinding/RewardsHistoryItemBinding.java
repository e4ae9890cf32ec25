/*
 * Gives typed access to the views of one rewards_history_item row: a summary row with title,
 * subtitle and amount, and an order-info section holding the messages and details containers and
 * the view-order and view-restaurant links. The constructor has mapBindings fill a ten-slot array,
 * with the root LinearLayout in slot 0 and nine id-listed views in slots 1 to 9, then casts each
 * slot into a public field. No data is bound, so rebinding only clears the one-bit dirty mask.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards_history_item: a summary row and the expandable order info with its messages,
 * details and links. Every view is found by id, and no data is bound.
 */
public class RewardsHistoryItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot that the constructor reads back with a fixed widget cast. If a
        // view's type changes in the layout, the matching cast must change too, or construction
        // throws ClassCastException.
        sViewsWithIds.put(R.id.summary, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle, 3);
        sViewsWithIds.put(R.id.amount, 4);
        sViewsWithIds.put(R.id.order_info, 5);
        sViewsWithIds.put(R.id.messages, 6);
        sViewsWithIds.put(R.id.details, 7);
        sViewsWithIds.put(R.id.view_order, 8);
        sViewsWithIds.put(R.id.view_restaurant, 9);
    }

    // views
    public final android.widget.TextView amount;
    public final android.widget.LinearLayout details;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout messages;
    public final android.widget.LinearLayout orderInfo;
    public final android.widget.TextView subtitle;
    public final android.widget.LinearLayout summary;
    public final android.widget.TextView title;
    public final android.widget.TextView viewOrder;
    public final android.widget.TextView viewRestaurant;

    private long mDirtyFlags = -1L;

    public RewardsHistoryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots are the root plus the nine listed ids. A new id would need the next slot, 10,
        // and this count raised to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.amount = (android.widget.TextView) bindings[4];
        this.details = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's layout tag makes a repeated bind call on this row's root fail the
        // tag check.
        this.mboundView0.setTag(null);
        this.messages = (android.widget.LinearLayout) bindings[6];
        this.orderInfo = (android.widget.LinearLayout) bindings[5];
        this.subtitle = (android.widget.TextView) bindings[3];
        this.summary = (android.widget.LinearLayout) bindings[1];
        this.title = (android.widget.TextView) bindings[2];
        this.viewOrder = (android.widget.TextView) bindings[8];
        this.viewRestaurant = (android.widget.TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 under the lock and then requesting a rebind outside it means
            // hasPendingBindings reports true from this point until executeBindings swaps the mask
            // back to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is taken and zeroed in one locked step, so an invalidateAll that runs after
            // the swap leaves 0x1 for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RewardsHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsHistoryItemBinding>inflate(inflater, R.layout.rewards_history_item,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsHistoryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so a root without the
        // rewards_history_item tag throws instead of being wrapped.
        return bind(inflater.inflate(R.layout.rewards_history_item, null, false), bindingComponent);
    }
    public static RewardsHistoryItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor. Only a root carrying this layout's tag is passed
        // on.
        if (!"layout/rewards_history_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsHistoryItemBinding(bindingComponent, view);
    }
}
