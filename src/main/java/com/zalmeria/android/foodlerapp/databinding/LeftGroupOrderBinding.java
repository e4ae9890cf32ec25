/*
 * Wraps an inflated left_group_order tree and exposes its root's four views with ids as typed
 * fields, found in one walk of the tree. Every static inflate and bind overload ends in the
 * constructor, which maps the views, clears the root's layout tag, attaches the binding to the
 * root and schedules a pass. The only mutable state is mDirtyFlags: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each inside a lock on the instance.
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
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.StateImageView;

/**
 * Binding for left_group_order: the restaurant logo, the message and the save and delete
 * buttons. No variables are declared.
 */
public class LeftGroupOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the array mapBindings returns. Slot 0 is kept
        // for the root, so these four ids take slots 1 to 4 and the constructor asks for 5 slots.
        sViewsWithIds.put(R.id.imgView_group_restaurant_logo, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.btn_save_group_order, 3);
        sViewsWithIds.put(R.id.btn_delete_group_order, 4);
    }

    // views
    public final Button btnDeleteGroupOrder;
    public final Button btnSaveGroupOrder;
    public final StateImageView imgViewGroupRestaurantLogo;
    private final LinearLayout mboundView0;
    public final TextView text;

    /**
     * Starts with every bit set, so the binding already counts as pending before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LeftGroupOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each slot is cast to the type the layout declares, so a layout whose view types change
        // fails here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnDeleteGroupOrder = (Button) bindings[4];
        this.btnSaveGroupOrder = (Button) bindings[3];
        this.imgViewGroupRestaurantLogo = (StateImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the root's layout tag is cleared, a second bind on the same view no longer finds
        // the expected tag and throws.
        this.mboundView0.setTag(null);
        this.text = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables or observed fields. Any non-zero
            // value means a pass is pending until executeBindings zeroes it.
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
        // No variables are declared, so every id gets false, which tells the caller the variable
        // is not part of this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step keeps an invalidateAll from another
        // thread from being lost between the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LeftGroupOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LeftGroupOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LeftGroupOrderBinding>inflate(inflater, R.layout.left_group_order, root, attachToRoot,
                bindingComponent);
    }

    public static LeftGroupOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LeftGroupOrderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the inflater ignores the root's layout parameters. Use the overload
        // that takes a parent when they matter.
        return bind(inflater.inflate(R.layout.left_group_order, null, false), bindingComponent);
    }

    public static LeftGroupOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LeftGroupOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes. A view from another layout, or one already
        // bound and so with its tag cleared, ends in a RuntimeException that names the tag it
        // found.
        if (!"layout/left_group_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LeftGroupOrderBinding(bindingComponent, view);
    }
}
