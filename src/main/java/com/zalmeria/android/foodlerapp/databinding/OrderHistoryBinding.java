/*
 * Wraps an inflated order_history layout whose root is a LoadingLayout, exposed as loadingLayout,
 * holding the RecyclerView listView. The inflate and bind methods all reach the constructor only
 * after the root's layout tag is checked. The constructor reads both views from a two-slot array
 * and marks the binding dirty. A binding pass only clears that flag, so the list and loading state
 * are driven through the fields.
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

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

/**
 * Binding for order_history: the order list inside the LoadingLayout root. No variables
 * are declared.
 */
public class OrderHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // listView takes slot 1; slot 0 is the root, which has no id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listView, 1);
    }

    // views
    public final RecyclerView listView;
    public final LoadingLayout loadingLayout;

    /**
     * Every bit set at start, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public OrderHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the LoadingLayout root and the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listView = (RecyclerView) bindings[1];
        this.loadingLayout = (LoadingLayout) bindings[0];
        // The root's layout tag is cleared here, so calling bind again on the same view throws.
        this.loadingLayout.setTag(null);
        // Attaches this binding to the root for later lookup from the view.
        setRootTag(root);
        // Sets the dirty bit and requests a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices; executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a pass has been requested and has not yet run.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing under the lock that invalidateAll also takes keeps a new request from being
            // lost; no view is written afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static OrderHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent supplies layout params; attachToRoot decides whether the root is also added
        // to it.
        return DataBindingUtil.<OrderHistoryBinding>inflate(inflater, R.layout.order_history, root, attachToRoot,
                bindingComponent);
    }

    public static OrderHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent the root's layout_ attributes give no params; the view then passes
        // through bind.
        return bind(inflater.inflate(R.layout.order_history, null, false), bindingComponent);
    }

    public static OrderHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag, a foreign layout's tag, or a root whose tag an earlier binding
        // already cleared.
        if (!"layout/order_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderHistoryBinding(bindingComponent, view);
    }
}
