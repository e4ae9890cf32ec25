/*
 * Wraps an inflated order_item_selection row: a LinearLayout root, exposed as selection, with a
 * check ImageView, a name TextView and an add TextView. The inflate and bind methods reach the
 * constructor only after the root's layout tag passes a check. The constructor reads the four
 * views from the slot array and marks the binding dirty. A binding pass only clears that flag, so
 * whoever holds the binding sets the check state, texts and click handling through the fields.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for order_item_selection, one choice row. The root is the clickable selection;
 * the adapters fill the rest.
 */
public class OrderItemSelectionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids take slots 1 to 3; slot 0 is the root, reachable as selection.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 1);
        sViewsWithIds.put(R.id.selection_name, 2);
        sViewsWithIds.put(R.id.add, 3);
    }

    // views
    public final TextView add;
    public final ImageView check;
    public final LinearLayout selection;
    public final TextView selectionName;

    /**
     * Every bit set initially, so a pass is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public OrderItemSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.add = (TextView) bindings[3];
        this.check = (ImageView) bindings[1];
        this.selection = (LinearLayout) bindings[0];
        // The root keeps no layout tag after this, so bind on the same row throws instead of
        // wrapping it twice.
        this.selection.setTag(null);
        this.selectionName = (TextView) bindings[2];
        // Stores the binding on the row so it can be retrieved from the view.
        setRootTag(root);
        // Sets the dirty bit and requests a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit; executeBindings sets the flags back to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a requested pass has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing triggers a rebind on its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Shares the lock with invalidateAll so a request between the read and the clear
            // survives; the views are left untouched, so state set on check or the texts is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static OrderItemSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent supplies layout params; attachToRoot chooses whether the row is added to it.
        return DataBindingUtil.<OrderItemSelectionBinding>inflate(inflater, R.layout.order_item_selection, root, attachToRoot,
                bindingComponent);
    }

    public static OrderItemSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSelectionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the row's layout_ attributes produce no params; bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.order_item_selection, null, false), bindingComponent);
    }

    public static OrderItemSelectionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSelectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag, a tag from another layout, or a row already bound whose tag was
        // cleared.
        if (!"layout/order_item_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderItemSelectionBinding(bindingComponent, view);
    }
}
