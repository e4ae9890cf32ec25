/*
 * Wraps one inflated rate_order_notification root. The constructor finds the logo, name, date and
 * close button by id in one walk and exposes them as public fields; the caller sets their content
 * and listeners. Every inflate and bind overload ends in the constructor, and the parentless ones
 * check the root's layout tag first. One dirty bit marks a pending pass, and the pass only clears
 * it.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rate_order_notification, the bar that asks to rate an order. No variables
 * are declared.
 */
public class RateOrderNotificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers into the bindings array, with the root at slot 0. The array size of 5 in
        // the constructor is one past slot 4 (close_button), and both must change together.
        sViewsWithIds.put(R.id.restaurant_logo, 1);
        sViewsWithIds.put(R.id.restaurant_name, 2);
        sViewsWithIds.put(R.id.order_date, 3);
        sViewsWithIds.put(R.id.close_button, 4);
    }

    // views
    public final ImageButton closeButton;
    private final LinearLayout mboundView0;
    public final TextView orderDate;
    public final ImageView restaurantLogo;
    public final TextView restaurantName;

    /**
     * All bits set so the binding reports pending work before invalidateAll sets 0x1; a pass
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public RateOrderNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root LinearLayout at 0 and the four ids at 1 to 4. An id the layout
        // lacks leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeButton = (ImageButton) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is removed from the root so this view cannot pass bind a second time.
        this.mboundView0.setTag(null);
        this.orderDate = (TextView) bindings[3];
        this.restaurantLogo = (ImageView) bindings[1];
        this.restaurantName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind runs after the lock is released; the bit set under the lock is what
        // hasPendingBindings and executeBindings read.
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

    public static RateOrderNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RateOrderNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RateOrderNotificationBinding>inflate(inflater, R.layout.rate_order_notification, root, attachToRoot,
                bindingComponent);
    }

    public static RateOrderNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root is inflated with no parent and not attached, then checked by bind like any other
     * view.
     */
    public static RateOrderNotificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rate_order_notification, null, false), bindingComponent);
    }

    public static RateOrderNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root tagged "layout/rate_order_notification_0"; a mismatched or
     * already-cleared tag throws a RuntimeException showing the value found.
     */
    public static RateOrderNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/rate_order_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateOrderNotificationBinding(bindingComponent, view);
    }
}
