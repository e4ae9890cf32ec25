/*
 * Binds the reward_option_item layout: a LinearLayout row with label, points, not-enough-points
 * and out-of-stock texts and a selected image. Five ids map to slots 1 to 5 and the root sits in
 * slot 0, giving the six-slot array the constructor reads into fields. There are no variables or
 * observed fields, so the dirty flags only say whether a pass is pending, and executeBindings
 * clears them without changing views. Every inflate and bind overload ends in the constructor.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class RewardOptionItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot per id; e.g. R.id.not_enough_points maps to slot 3 and is read back as notEnoughPoints.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.points, 2);
        sViewsWithIds.put(R.id.not_enough_points, 3);
        sViewsWithIds.put(R.id.out_of_stock, 4);
        sViewsWithIds.put(R.id.selected, 5);
    }
    // views
    @NonNull
    public final TextView label;
    /**
     * The root row; callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView notEnoughPoints;
    @NonNull
    public final TextView outOfStock;
    @NonNull
    public final TextView points;
    @NonNull
    public final ImageView selected;


    /**
     * All-ones start, replaced with 0x1 by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RewardOptionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the root plus five ids, so it must exceed the highest slot in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.label = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes from the root the marker tag that bind checked.
        this.mboundView0.setTag(null);
        this.notEnoughPoints = (TextView) bindings[3];
        this.outOfStock = (TextView) bindings[4];
        this.points = (TextView) bindings[2];
        this.selected = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs the single bit, under the same lock that executeBindings
                // takes.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero from construction or any invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static RewardOptionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardOptionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardOptionItemBinding>inflate(inflater, R.layout.reward_option_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RewardOptionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardOptionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.reward_option_item, null, false), bindingComponent);
    }
    @NonNull
    public static RewardOptionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardOptionItemBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Any tag other than layout/reward_option_item_0, null included, ends in a
        // RuntimeException naming it.
        if (!"layout/reward_option_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardOptionItemBinding(bindingComponent, view);
    }
}
