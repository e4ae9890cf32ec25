/*
 * Gives typed access to the rewards_history_footer layout, whose single root TextView is exposed
 * as moreHistoryNotShown. No view is listed by id, so mapBindings is asked for one slot and the
 * constructor reads only slot 0. The dirty mask is a single bit: invalidateAll sets it and
 * requests a rebind, and executeBindings clears it with no expressions to evaluate.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards_history_footer, whose root is the note about older history not shown. No
 * data is bound.
 */
public class RewardsHistoryFooterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // A null id table is enough because the constructor reads only slot 0, the root. A view
        // given an id in the layout stays unreachable through this class until it is listed here
        // with a slot below the count.
        sViewsWithIds = null;
    }

    // views
    public final android.widget.TextView moreHistoryNotShown;

    /**
     * The value -1 marks every bit dirty until the constructor's invalidateAll replaces it with
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public RewardsHistoryFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.moreHistoryNotShown = (android.widget.TextView) bindings[0];
        // Clearing the root's layout tag means a second bind call on this same view throws instead
        // of building a second binding over it.
        this.moreHistoryNotShown.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // check from another thread sees their latest mask.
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

    public static RewardsHistoryFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsHistoryFooterBinding>inflate(inflater, R.layout.rewards_history_footer,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsHistoryFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryFooterBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflater returns the layout's own root,
        // which still carries the layout tag that bind checks.
        return bind(inflater.inflate(R.layout.rewards_history_footer, null, false), bindingComponent);
    }
    public static RewardsHistoryFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryFooterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this exact string. A view inflated from any other layout fails here
        // with its actual tag in the message.
        if (!"layout/rewards_history_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsHistoryFooterBinding(bindingComponent, view);
    }
}
