/*
 * Binds the special list layout, whose root is itself a loading layout holding a recycler view,
 * and exposes both as fields. The two-slot array comes from mapBindings: slot 0 is the root, read
 * into loadingLayout, and slot 1 is the list found by id. Construction ends with invalidateAll, so
 * a rebind is queued; when it runs, executeBindings clears the dirty flags and writes nothing. The
 * static inflate and bind overloads are how callers obtain an instance, and bind refuses any view
 * not carrying this layout's tag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for special_list. The root is the loading layout and the list is found by id. No data
 * is bound.
 */
public class SpecialListBinding extends ViewDataBinding {

    /**
     * Null because there are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only one id is looked up; the root needs no entry because mapBindings always puts it in
        // slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listView, 1);
    }

    // views
    public final android.support.v7.widget.RecyclerView listView;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;

    /**
     * Every bit set at first, so hasPendingBindings is true before invalidateAll sets the flags to
     * 1.
     */
    private long mDirtyFlags = -1L;

    public SpecialListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The zero declares no observable fields, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0);
        // Two slots: 0 for the loading layout at the root and 1 for listView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[0];
        // Clearing the root's layout tag makes a second bind on this view fail the tag check.
        this.loadingLayout.setTag(null);
        // Keeps this binding on the root so DataBindingUtil can return it for the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and reset the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind has been requested but executeBindings has not yet
            // cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed there is never a change worth a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock; the copy is never used because no data reaches the list
        // or the loading layout.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SpecialListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates special_list against root and returns the binding, attaching
        // only when asked.
        return DataBindingUtil.<SpecialListBinding>inflate(inflater, R.layout.special_list,
                    root, attachToRoot, bindingComponent);
    }
    public static SpecialListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no layout params come from a container, and bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.special_list, null, false), bindingComponent);
    }
    public static SpecialListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag fails the equals quietly instead of throwing NullPointerException, then ends
        // up in this exception.
        if (!"layout/special_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpecialListBinding(bindingComponent, view);
    }
}
