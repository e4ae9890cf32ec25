/*
 * Gives a row inflated from restaurant_more_info_hours_item typed access to its label and value
 * text views, while the LinearLayout root stays private. Inflate paths either go through
 * DataBindingUtil.inflate or inflate without a parent and hand the view to bind, which rejects any
 * root whose tag does not name this layout. The constructor looks the views up once into slots,
 * strips the root's tag and schedules a rebind. Because no variables or observables exist, a
 * rebind only resets mDirtyFlags, and hasPendingBindings reads that same field under the same
 * lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for restaurant_more_info_hours_item: one row of opening hours, a label and its hours,
 * both found by id. No data is bound.
 */
public class RestaurantMoreInfoHoursItemBinding extends ViewDataBinding {

    /**
     * No included layouts, so no slot holds a nested binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: label is slot 1 and value slot 2, leaving slot 0 to the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.value, 2);
    }

    // views
    public final android.widget.TextView label;
    /**
     * Kept only so its tag can be cleared; nothing outside reaches the root through this binding.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView value;

    /**
     * All bits set until invalidateAll writes 0x1, so the binding never reports itself as clean
     * before its first rebind.
     */
    private long mDirtyFlags = -1L;

    public RestaurantMoreInfoHoursItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 sizes the array for the root plus the two mapped ids; a mapped id missing
        // from the layout leaves its slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.label = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag means a later bind on this root throws rather than creating a
        // second binding.
        this.mboundView0.setTag(null);
        this.value = (android.widget.TextView) bindings[2];
        // Links this binding to the root view for lookups through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run as a scheduled rebind rather than binding inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings clears the flags.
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
        // The lock makes read-and-clear one step against a concurrent invalidateAll; since nothing
        // is bound, resetting the flags is the only effect.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Each overload without a component passes the default one from DataBindingUtil.
     */
    public static RestaurantMoreInfoHoursItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMoreInfoHoursItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RestaurantMoreInfoHoursItemBinding>inflate(inflater, R.layout.restaurant_more_info_hours_item,
                    root, attachToRoot, bindingComponent);
    }
    public static RestaurantMoreInfoHoursItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMoreInfoHoursItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot false leave the root's layout attributes unresolved; bind
        // then checks the tag.
        return bind(inflater.inflate(R.layout.restaurant_more_info_hours_item, null, false), bindingComponent);
    }
    public static RestaurantMoreInfoHoursItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMoreInfoHoursItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // For example, a view inflated from reward_history_item_detail carries that layout's tag
        // and is refused here, even though it has the same label and value ids.
        if (!"layout/restaurant_more_info_hours_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantMoreInfoHoursItemBinding(bindingComponent, view);
    }
}
