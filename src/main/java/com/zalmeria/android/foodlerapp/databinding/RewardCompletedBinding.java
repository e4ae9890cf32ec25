/*
 * Wraps the reward_completed layout: a ScrollView root holding a LinearLayout that contains an
 * included order_complete_rate_app layout plus description, points and feedback views. The
 * constructor maps the tree into seven slots, and the included layout arrives in slot 2 as its own
 * OrderCompleteRateAppBinding, stored as rate. That child binding is the one observed field.
 * Changes on it set bit 0x1, invalidateAll sets 0x2 and cascades to it, hasPendingBindings
 * consults it, and executeBindings runs its pass after clearing this binding's flags.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class RewardCompletedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all; the include placed under the view in slot 1 (mboundView1) is tagged
        // order_complete_rate_app, uses that layout and is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"order_complete_rate_app"},
            new int[] {2},
            new int[] {R.layout.order_complete_rate_app});
        // Named views take slots 3 to 6, after the root, its inner container and the included
        // layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.pointsDescHolder, 4);
        sViewsWithIds.put(R.id.have_points, 5);
        sViewsWithIds.put(R.id.feedback, 6);
    }
    // views
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView feedback;
    @NonNull
    public final TextView havePoints;
    /**
     * Root and inner container have no ids; the shown code only clears their tags.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final LinearLayout pointsDescHolder;
    @NonNull
    public final OrderCompleteRateAppBinding rate;


    private long mDirtyFlags = 0xffffffffffffffffL;

    public RewardCompletedBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed field, the included rate binding, which onFieldChange sees
        // as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.description = (TextView) bindings[3];
        this.feedback = (TextView) bindings[6];
        this.havePoints = (TextView) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.pointsDescHolder = (LinearLayout) bindings[4];
        this.rate = (OrderCompleteRateAppBinding) bindings[2];
        // Registers this binding as the container of rate.
        setContainedBinding(this.rate);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidate, while bit 0x1 is left for changes reported by
                // rate.
                mDirtyFlags = 0x2L;
        }
        // Invalidating this binding also invalidates the included one, so both rebind.
        rate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here as well.
        if (rate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the rate binding; any other local id is refused.
            case 0 :
                return onChangeRate((OrderCompleteRateAppBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRate(OrderCompleteRateAppBinding Rate, int fieldId) {
        // Only field id 0 from rate marks bit 0x1. For example, onFieldChange(0, rate, 0) ORs in
        // 0x1 and returns true, asking the base class for a rebind, while field id 5 returns false
        // and changes nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags are zeroed before the child's pass runs, so a change that rate reports during
        // it sets a fresh bit instead of being wiped.
        executeBindingsOn(rate);
    }
    @NonNull
    public static RewardCompletedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardCompletedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardCompletedBinding>inflate(inflater, R.layout.reward_completed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RewardCompletedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardCompletedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.reward_completed, null, false), bindingComponent);
    }
    @NonNull
    public static RewardCompletedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardCompletedBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/reward_completed_0, otherwise throws with the tag it
        // found.
        if (!"layout/reward_completed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardCompletedBinding(bindingComponent, view);
    }
}
