/*
 * Gives typed access to the rewards_history_header layout: a LinearLayout root holding the
 * all-time points and bucks TextViews. The constructor has mapBindings fill a three-slot array,
 * with the root in slot 0 and the two ids in slots 1 and 2, then casts each slot to its widget
 * type. Nothing is bound from data, so the dirty mask only records that a rebind was requested,
 * and executeBindings resets it to zero.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards_history_header: the all-time points and bucks totals, found by id. No data
 * is bound.
 */
public class RewardsHistoryHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers here must match the indexes the constructor reads: points_all_time in
        // slot 1 is cast into pointsAllTime, and bucks_all_time in slot 2 into bucksAllTime.
        sViewsWithIds.put(R.id.points_all_time, 1);
        sViewsWithIds.put(R.id.bucks_all_time, 2);
    }

    // views
    public final android.widget.TextView bucksAllTime;
    /**
     * The root is kept private because nothing outside needs it. It is still read from slot 0 so
     * its tag can be cleared.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView pointsAllTime;

    private long mDirtyFlags = -1L;

    public RewardsHistoryHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three is the root plus the two listed ids. A smaller count would leave a listed view's
        // slot out of the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bucksAllTime = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, which makes a later bind call on the same root fail the
        // layout tag check.
        this.mboundView0.setTag(null);
        this.pointsAllTime = (android.widget.TextView) bindings[1];
        // Records this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag 0x1 is set. Any nonzero mask makes hasPendingBindings return true
            // until the rebind that requestRebind schedules runs executeBindings.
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

    public static RewardsHistoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsHistoryHeaderBinding>inflate(inflater, R.layout.rewards_history_header,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsHistoryHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The root is inflated without a parent, so layout parameters that depend on a parent are
        // not applied to it. The result must pass bind's tag check.
        return bind(inflater.inflate(R.layout.rewards_history_header, null, false), bindingComponent);
    }
    public static RewardsHistoryHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsHistoryHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with a missing or different layout tag is rejected before construction, with the
        // tag it carried shown in the message.
        if (!"layout/rewards_history_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsHistoryHeaderBinding(bindingComponent, view);
    }
}
