/*
 * Wraps an inflated order_receipt_line row: a LinearLayout root holding two TextViews, itemName
 * and itemTotal. All inflate and bind methods reach the constructor only after the root's layout
 * tag passes a check. The constructor reads the three views from the slot array and marks the
 * binding dirty. A binding pass just clears the flag, so both texts are set through the fields and
 * stay as set across passes.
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
 * Binding for order_receipt_line, one label and amount row. The screens fill both texts.
 */
public class OrderReceiptLineBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // itemName takes slot 1 and itemTotal slot 2; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_name, 1);
        sViewsWithIds.put(R.id.item_total, 2);
    }

    // views
    public final TextView itemName;
    public final TextView itemTotal;
    private final LinearLayout mboundView0;

    /**
     * Every bit set at start, so a pass is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public OrderReceiptLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root and the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemName = (TextView) bindings[1];
        this.itemTotal = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind matched, so binding the same row twice throws.
        this.mboundView0.setTag(null);
        // Keeps the binding on the row so the view can lead back to it.
        setRootTag(root);
        // Sets the dirty bit and asks for a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit; executeBindings zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a requested pass has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copied and zeroed under the lock used by invalidateAll, so a request between the two
            // steps is kept; neither TextView is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static OrderReceiptLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderReceiptLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent supplies layout params; attachToRoot decides whether the row is added to it.
        return DataBindingUtil.<OrderReceiptLineBinding>inflate(inflater, R.layout.order_receipt_line, root, attachToRoot,
                bindingComponent);
    }

    public static OrderReceiptLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderReceiptLineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout_ attributes yield no params; bind then checks
        // the tag.
        return bind(inflater.inflate(R.layout.order_receipt_line, null, false), bindingComponent);
    }

    public static OrderReceiptLineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderReceiptLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag, a tag from another layout, or a row whose tag was cleared by an
        // earlier binding.
        if (!"layout/order_receipt_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderReceiptLineBinding(bindingComponent, view);
    }
}
