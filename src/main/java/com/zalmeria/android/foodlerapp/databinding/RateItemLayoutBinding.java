/*
 * Wraps one inflated rate_item_layout root: the constructor finds the name TextView and the
 * RatingBar by id and exposes them for the caller to fill and read. All static entry points end in
 * the constructor, and the parentless ones check the root's layout tag. Its only state is a dirty
 * bit that each pass clears.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rate_item_layout, one menu item to rate. No variables are declared.
 */
public class RateItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slots in the mapBindings array, with the root at 0. A third view would
        // need slot 3, an array size of 4 and a cast in the constructor.
        sViewsWithIds.put(R.id.item_name, 1);
        sViewsWithIds.put(R.id.item_rate, 2);
    }

    // views
    public final TextView itemName;
    public final RatingBar itemRate;
    private final LinearLayout mboundView0;

    /**
     * All bits set until invalidateAll writes 0x1, so a pass is pending from creation on.
     */
    private long mDirtyFlags = -1L;

    public RateItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 for the root LinearLayout, 1 for the name and 2 for the rating bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemName = (TextView) bindings[1];
        this.itemRate = (RatingBar) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag is what makes a repeat bind on this view fail.
        this.mboundView0.setTag(null);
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

    public static RateItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RateItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RateItemLayoutBinding>inflate(inflater, R.layout.rate_item_layout, root, attachToRoot,
                bindingComponent);
    }

    public static RateItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and with attachToRoot false, then relies on bind for the tag
     * check.
     */
    public static RateItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rate_item_layout, null, false), bindingComponent);
    }

    public static RateItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws unless the root still has the tag "layout/rate_item_layout_0". Another layout's view,
     * or this layout's view after a first bind, fails with its actual tag in the message.
     */
    public static RateItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/rate_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateItemLayoutBinding(bindingComponent, view);
    }
}
