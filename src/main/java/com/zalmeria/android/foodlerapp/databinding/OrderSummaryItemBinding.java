/*
 * Wraps one inflated order_summary_item root. The constructor walks the view tree once, stores the
 * nine id-bearing views in public fields, and marks the root as bound. Every static inflate and
 * bind overload ends in that constructor; the ones that inflate without a parent also pass through
 * bind's root-tag check. A single dirty bit records whether a pass is pending, and executeBindings
 * only clears it.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for order_summary_item, one order in the order lists. The adapter fills the
 * views; nothing is applied on a pass.
 */
public class OrderSummaryItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 9 follow this order, so a new view needs its own slot here, a larger array size
     * in the constructor and a matching cast.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.ordertotal, 3);
        sViewsWithIds.put(R.id.num_items, 4);
        sViewsWithIds.put(R.id.details, 5);
        sViewsWithIds.put(R.id.status_cancelled, 6);
        sViewsWithIds.put(R.id.additional_details, 7);
        sViewsWithIds.put(R.id.order_tracking, 8);
        sViewsWithIds.put(R.id.track_order, 9);
    }

    // views
    public final LinearLayout additionalDetails;
    public final CheckBox checkbox;
    public final TextView details;
    private final LinearLayout mboundView0;
    public final TextView numItems;
    public final TextView ordertotal;
    public final LinearLayout orderTracking;
    public final TextView statusCancelled;
    public final TextView title;
    public final Button trackOrder;

    /**
     * Starts with all bits set, so hasPendingBindings is true even before invalidateAll narrows
     * the value to 0x1; each pass resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public OrderSummaryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten is one past the highest slot, 9 (trackOrder). An id that the layout lacks leaves its
        // slot, and so its field, null; a missing root would fail at setTag.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.additionalDetails = (LinearLayout) bindings[7];
        this.checkbox = (CheckBox) bindings[1];
        this.details = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's layout tag cleared, a later bind on this same view fails the tag check
        // instead of building a second binding.
        this.mboundView0.setTag(null);
        this.numItems = (TextView) bindings[4];
        this.ordertotal = (TextView) bindings[3];
        this.orderTracking = (LinearLayout) bindings[8];
        this.statusCancelled = (TextView) bindings[6];
        this.title = (TextView) bindings[2];
        this.trackOrder = (Button) bindings[9];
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

    public static OrderSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OrderSummaryItemBinding>inflate(inflater, R.layout.order_summary_item, root, attachToRoot,
                bindingComponent);
    }

    public static OrderSummaryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderSummaryItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.order_summary_item, null, false), bindingComponent);
    }

    public static OrderSummaryItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root whose tag still reads "layout/order_summary_item_0" passes. A view from another
     * layout, or one already bound here (its tag is now null), throws; for the second case the
     * message is "view tag isn't correct on view:null".
     */
    public static OrderSummaryItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/order_summary_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderSummaryItemBinding(bindingComponent, view);
    }
}
