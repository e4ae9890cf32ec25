/*
 * Wraps an inflated checkout_fulfillment view tree and exposes its tab layout, phone, address and
 * order-time views as final fields, so callers reach them without looking them up. The static
 * inflate overloads produce a view tree and hand it to bind. bind checks the root's layout tag
 * before the constructor maps the tree into a nine-slot array and casts each slot. No variables or
 * expressions are bound, so the dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it under the instance lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class CheckoutFulfillmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 has no entry
     * because the constructor reads the root LinearLayout from it directly.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.phonenumberHolder, 2);
        sViewsWithIds.put(R.id.phonenumber, 3);
        sViewsWithIds.put(R.id.address_container, 4);
        sViewsWithIds.put(R.id.address_label, 5);
        sViewsWithIds.put(R.id.addressfield, 6);
        sViewsWithIds.put(R.id.orderTimeHolder, 7);
        sViewsWithIds.put(R.id.timeField, 8);
    }
    /**
     * Starts with every bit set so the binding counts as pending; the constructor's invalidateAll
     * narrows it to 0x1, the only bit this class uses.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout addressContainer;
    public final android.widget.TextView addressLabel;
    public final android.widget.TextView addressfield;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout orderTimeHolder;
    public final android.widget.TextView phonenumber;
    public final android.widget.LinearLayout phonenumberHolder;
    public final android.support.design.widget.TabLayout tabLayout;
    public final android.widget.TextView timeField;

    public CheckoutFulfillmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 9 is the slot count: the root plus the eight ids above. Each cast below throws
        // ClassCastException if the view at that id has another type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addressContainer = (android.widget.LinearLayout) bindings[4];
        this.addressLabel = (android.widget.TextView) bindings[5];
        this.addressfield = (android.widget.TextView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, so that setRootTag can then record this binding
        // on the root view.
        this.mboundView0.setTag(null);
        this.orderTimeHolder = (android.widget.LinearLayout) bindings[7];
        this.phonenumber = (android.widget.TextView) bindings[3];
        this.phonenumberHolder = (android.widget.LinearLayout) bindings[2];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[1];
        this.timeField = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the same lock that hasPendingBindings and executeBindings use to read it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every variableId is refused with false.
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
            // Reads and resets the flags in one locked step; nothing follows because no view has a
            // bound expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static CheckoutFulfillmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutFulfillmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CheckoutFulfillmentBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.checkout_fulfillment, root, attachToRoot, bindingComponent);
    }
    public static CheckoutFulfillmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutFulfillmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, and then reuses bind
        // for the tag check.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.checkout_fulfillment, null, false), bindingComponent);
    }
    public static CheckoutFulfillmentBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutFulfillmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, fails this check and raises the
        // RuntimeException here rather than a wrong cast later.
        if (!"layout/checkout_fulfillment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CheckoutFulfillmentBinding(bindingComponent, view);
    }
}
