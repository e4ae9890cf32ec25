/*
 * Wraps one inflated order_validation_errors root. The constructor looks up six id-bearing views
 * in one walk and exposes them as public fields, which the caller fills directly. The inflate and
 * bind overloads all finish in the constructor, and the parentless ones check the root's layout
 * tag first. A one-bit dirty flag is the only state; a pass just clears it.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for order_validation_errors, the banner that OrderValidationErrorsController
 * fills. No variables are declared.
 */
public class OrderValidationErrorsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is its slot in the bindings array, and slot 0 is the root. Adding a
        // view means picking a new slot, raising the array size of 7 in the constructor and
        // casting that slot.
        sViewsWithIds.put(R.id.delivery_minimum_title, 1);
        sViewsWithIds.put(R.id.delivery_minimum_subtitle, 2);
        sViewsWithIds.put(R.id.delivery_minimum_inexact, 3);
        sViewsWithIds.put(R.id.delivery_minimum_add_more_layout, 4);
        sViewsWithIds.put(R.id.delivery_minimum_add_more, 5);
        sViewsWithIds.put(R.id.delivery_minimum_switch_to_pickup, 6);
    }

    // views
    public final TextView deliveryMinimumAddMore;
    public final LinearLayout deliveryMinimumAddMoreLayout;
    public final TextView deliveryMinimumInexact;
    public final TextView deliveryMinimumSubtitle;
    public final TextView deliveryMinimumSwitchToPickup;
    public final TextView deliveryMinimumTitle;
    private final LinearLayout mboundView0;

    /**
     * Set to all ones so the binding reports pending work from creation; invalidateAll then sets
     * 0x1, and a pass sets 0.
     */
    private long mDirtyFlags = -1L;

    public OrderValidationErrorsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 for the root LinearLayout and 1 to 6 for the ids above. A view the layout
        // lacks stays null in its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.deliveryMinimumAddMore = (TextView) bindings[5];
        this.deliveryMinimumAddMoreLayout = (LinearLayout) bindings[4];
        this.deliveryMinimumInexact = (TextView) bindings[3];
        this.deliveryMinimumSubtitle = (TextView) bindings[2];
        this.deliveryMinimumSwitchToPickup = (TextView) bindings[6];
        this.deliveryMinimumTitle = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the layout tag from the root keeps a second bind on this view from passing the
        // tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass through the library after setting the bit under the same lock that
        // hasPendingBindings reads.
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

    public static OrderValidationErrorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderValidationErrorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OrderValidationErrorsBinding>inflate(inflater, R.layout.order_validation_errors, root, attachToRoot,
                bindingComponent);
    }

    public static OrderValidationErrorsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root gets no layout params from a
     * parent. The result still goes through bind's tag check.
     */
    public static OrderValidationErrorsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.order_validation_errors, null, false), bindingComponent);
    }

    public static OrderValidationErrorsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes only a root tagged "layout/order_validation_errors_0". A view from another layout, or
     * one whose tag this class already cleared, throws a RuntimeException that shows the tag
     * found.
     */
    public static OrderValidationErrorsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/order_validation_errors_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderValidationErrorsBinding(bindingComponent, view);
    }
}
