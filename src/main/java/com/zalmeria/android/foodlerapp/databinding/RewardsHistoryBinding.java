/*
 * Gives typed access to the views of the rewards_history layout: the root loading layout and the
 * recycler list. Every inflate and bind factory ends in the constructor. The constructor has
 * mapBindings walk the view tree into a two-slot array, with slot 0 the root and slot 1 the view
 * whose id is R.id.list. The layout has no expressions, so a rebind only swaps the dirty mask for
 * zero under the object's lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards_history. The root is the loading layout and the list is found by id. No
 * data is bound.
 */
public class RewardsHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The value is the array slot mapBindings fills with the view carrying this id. It must
        // stay below the slot count of 2 that the constructor passes in.
        sViewsWithIds.put(R.id.list, 1);
    }

    // views
    public final android.support.v7.widget.RecyclerView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the mask to 0x1 and executeBindings later clears it.
     */
    private long mDirtyFlags = -1L;

    public RewardsHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.list = (android.support.v7.widget.RecyclerView) bindings[1];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[0];
        // The root's tag was the layout marker that bind checked. Once it is cleared, passing the
        // same root to bind again fails that check and throws.
        this.loadingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag used here, and any nonzero mask makes hasPendingBindings
            // return true until executeBindings runs.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RewardsHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsHistoryBinding>inflate(inflater, R.layout.rewards_history,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rewards_history, null, false), bindingComponent);
    }
    public static RewardsHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, is rejected here before the
        // constructor casts any slot, so a mismatch surfaces as this message rather than a
        // ClassCastException.
        if (!"layout/rewards_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsHistoryBinding(bindingComponent, view);
    }
}
