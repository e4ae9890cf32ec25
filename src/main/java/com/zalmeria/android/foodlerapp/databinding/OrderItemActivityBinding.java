/*
 * Wraps an inflated order_item_activity layout: a LinearLayout root holding a LoadingLayout, a
 * RecyclerView and a BottomButton. Each inflate and bind path reaches the constructor only after
 * the root's layout tag is checked. The constructor takes the four views from the slot array
 * returned by mapBindings and marks the binding dirty. A binding pass clears the flag without
 * writing to any view, so the list, loading state and button are handled through the public
 * fields.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.BottomButton;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

/**
 * Binding for order_item_activity: the options list in its LoadingLayout and the save
 * button below. No variables are declared.
 */
public class OrderItemActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The LoadingLayout here is a child in slot 1, not the root; slot 0 is the LinearLayout
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_layout, 1);
        sViewsWithIds.put(R.id.list, 2);
        sViewsWithIds.put(R.id.save, 3);
    }

    // views
    public final RecyclerView list;
    public final LoadingLayout loadingLayout;
    private final LinearLayout mboundView0;
    public final BottomButton save;

    /**
     * All ones at start, so a pass is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public OrderItemActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and the three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[2];
        this.loadingLayout = (LoadingLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind checked, so binding this root a second time throws.
        this.mboundView0.setTag(null);
        // The cast assumes the save id sits on a BottomButton; any other view type fails
        // construction with a ClassCastException.
        this.save = (BottomButton) bindings[3];
        // Keeps this binding on the root so the view can lead back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit, since nothing else is tracked; executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is refused.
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
            // Read and zeroed under the lock used by invalidateAll, so a request made in between
            // is not lost; no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static OrderItemActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent gives layout params; attachToRoot decides whether the root joins it.
        return DataBindingUtil.<OrderItemActivityBinding>inflate(inflater, R.layout.order_item_activity, root, attachToRoot,
                bindingComponent);
    }

    public static OrderItemActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the root's layout_ attributes produce no params; bind checks the
        // tag next.
        return bind(inflater.inflate(R.layout.order_item_activity, null, false), bindingComponent);
    }

    public static OrderItemActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag, another layout's tag, or a tag cleared by an earlier binding all throw here.
        if (!"layout/order_item_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderItemActivityBinding(bindingComponent, view);
    }
}
