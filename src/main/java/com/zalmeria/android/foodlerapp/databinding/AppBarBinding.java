/*
 * Binds the app_bar layout, whose only mapped view is its root Toolbar, in a data binding that
 * declares no variables and applies nothing to the view. The constructor maps a one-slot array,
 * keeps the toolbar, and invalidates. Every inflate and bind overload reaches the constructor,
 * either through DataBindingUtil or after the layout tag check.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class AppBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is located by id; the toolbar fills slot 0 as the layout's root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    public final Toolbar toolbar;
    /**
     * All bits set at first so a new binding counts as pending; invalidateAll later sets it to
     * 0x1, and executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public AppBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot, index 0 being the root Toolbar itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        // Clears the tag consumed by mapping before setRootTag attaches this binding to the same
        // view.
        this.toolbar.setTag(null);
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
            // Any nonzero value, including the initial -1, counts as pending.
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
            // Clearing the flags is the whole pass; no toolbar property is set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AppBarBinding)DataBindingUtil.<AppBarBinding>inflate(inflater, R.layout.app_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so bind must find the app_bar root tag or it throws.
        return bind(inflater.inflate(R.layout.app_bar, null, false), bindingComponent);
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from app_bar carries this tag; a null or different tag throws, and
        // the message includes that tag.
        if (!"layout/app_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppBarBinding(bindingComponent, view);
    }
}
