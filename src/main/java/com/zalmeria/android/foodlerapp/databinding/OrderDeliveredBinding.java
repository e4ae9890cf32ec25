/*
 * Gives typed access to the views of the order_delivered layout, including two rating bars, and
 * nests a rate-app binding in slot 2. The static tables feed mapBindings, which fills an 11-slot
 * array that the constructor casts into fields. mDirtyFlags and the nested binding share the
 * pending-work state. invalidateAll sets both, a change from the nested binding marks this one
 * dirty, and executeBindings clears the flags and runs the nested binding. Instances come from the
 * static inflate and bind helpers, which require the layout's root tag.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class OrderDeliveredBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout driverRating;
    public final RatingBar driverRatingBar;
    public final TextView driverRatingLabel;
    public final Button feedback;
    public final LoadingLayout loadingLayout;
    /**
     * Include host at slot 1. It is absent from the ID table and kept private.
     */
    private final LinearLayout mboundView1;
    /**
     * Starts with all bits set, and the constructor then sets it to 2. Value 1 records a change
     * from rate, and value 2 records a full invalidation.
     */
    private long mDirtyFlags = -1;
    public final TextView orderHeaderTitle;
    public final OrderCompleteRateAppBinding rate;
    public final LinearLayout restaurantRating;
    public final RatingBar restaurantRatingBar;
    public final Button viewOrderDetails;

    static {
        // 11 slots cover indexes 0 to 10. Slot 1 hosts order_complete_rate_app, whose binding is
        // stored at slot 2. This count must match the one passed to mapBindings.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"order_complete_rate_app"}, new int[]{2}, new int[]{R.layout.order_complete_rate_app});
        // Maps view IDs to slots 3 to 10. The slots do not follow the field order, so
        // driver_rating_label is 6 while restaurant_rating_bar is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_header_title, 3);
        sViewsWithIds.put(R.id.view_order_details, 4);
        sViewsWithIds.put(R.id.restaurant_rating, 5);
        sViewsWithIds.put(R.id.driver_rating_label, 6);
        sViewsWithIds.put(R.id.restaurant_rating_bar, 7);
        sViewsWithIds.put(R.id.driver_rating, 8);
        sViewsWithIds.put(R.id.driver_rating_bar, 9);
        sViewsWithIds.put(R.id.feedback, 10);
    }

    public OrderDeliveredBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, index 0, which is rate.
        super(bindingComponent, root, 1);
        // A slot whose view type differs from its cast throws ClassCastException here in the
        // constructor.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.driverRating = (LinearLayout) bindings[8];
        this.driverRatingBar = (RatingBar) bindings[9];
        this.driverRatingLabel = (TextView) bindings[6];
        this.feedback = (Button) bindings[10];
        this.loadingLayout = (LoadingLayout) bindings[0];
        this.loadingLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.orderHeaderTitle = (TextView) bindings[3];
        this.rate = (OrderCompleteRateAppBinding) bindings[2];
        // Makes rate's changes arrive through onFieldChange and lets executeBindings run it.
        setContainedBinding(this.rate);
        this.restaurantRating = (LinearLayout) bindings[5];
        this.restaurantRatingBar = (RatingBar) bindings[7];
        this.viewOrderDetails = (Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 2 and invalidates rate too, so a single call schedules both
     * bindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.rate.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding's flags are nonzero or rate still has work. The check on rate runs
     * outside the lock.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.rate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Rejects every variable id by returning false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Only local field 0, the contained rate binding, is handled, and other ids return false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRate((OrderCompleteRateAppBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 ORs in bit 1, so flags of 2 stay 3 until the next pass. It returns true to
     * request a rebind, while other ids change nothing and return false.
     */
    private boolean onChangeRate(OrderCompleteRateAppBinding Rate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes and clears the flags atomically, then executes rate's pending bindings.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.rate);
    }

    public static OrderDeliveredBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderDeliveredBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (OrderDeliveredBinding) DataBindingUtil.inflate(inflater, R.layout.order_delivered, root, attachToRoot, bindingComponent);
    }

    public static OrderDeliveredBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderDeliveredBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated unattached with no parent and checked by bind.
        return bind(inflater.inflate(R.layout.order_delivered, null, false), bindingComponent);
    }

    public static OrderDeliveredBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged "layout/order_delivered_0" is accepted. Any other tag, null included,
     * raises a RuntimeException showing that tag.
     */
    public static OrderDeliveredBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/order_delivered_0".equals(view.getTag())) {
            return new OrderDeliveredBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
