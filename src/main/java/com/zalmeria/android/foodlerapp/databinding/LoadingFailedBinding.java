/*
 * Holds the loading_failed panel's root and four views as typed fields, all found in one walk of
 * the inflated tree. The static inflate and bind methods all end in the constructor, which maps
 * the views, clears the root tag, attaches itself to the root and asks for a pass. The pass in
 * executeBindings only resets mDirtyFlags; invalidateAll and hasPendingBindings share that field
 * under the same instance lock.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for loading_failed, the error panel that LoadingLayout shows. LoadingLayout
 * fills its views; nothing is applied on a pass.
 */
public class LoadingFailedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image, title, text and retry ids fill slots 1 to 4 in that order, after the root in
        // slot 0, giving the 5 slots requested from mapBindings.
        sViewsWithIds.put(R.id.error_image, 1);
        sViewsWithIds.put(R.id.error_title, 2);
        sViewsWithIds.put(R.id.error_text, 3);
        sViewsWithIds.put(R.id.error_retry, 4);
    }

    // views
    public final ImageView errorImage;
    public final Button errorRetry;
    public final TextView errorText;
    public final TextView errorTitle;
    /**
     * The root LinearLayout is private because the layout gives it no id, so callers reach it
     * through getRoot().
     */
    private final LinearLayout mboundView0;

    /**
     * Every bit starts set, so hasPendingBindings is already true before invalidateAll narrows the
     * flags to one bit.
     */
    private long mDirtyFlags = -1L;

    public LoadingFailedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A wrong view type in the layout for any slot surfaces as a ClassCastException in the
        // casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.errorImage = (ImageView) bindings[1];
        this.errorRetry = (Button) bindings[4];
        this.errorText = (TextView) bindings[3];
        this.errorTitle = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, binding the same view again fails the tag check in bind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no variables, so one bit stands for the whole layout being dirty.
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
        // With no variables declared, every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the constructor passes zero to the superclass, so this
        // never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing together under the lock keeps a concurrent invalidateAll from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LoadingFailedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingFailedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoadingFailedBinding>inflate(inflater, R.layout.loading_failed, root, attachToRoot,
                bindingComponent);
    }

    public static LoadingFailedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingFailedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent drops the root's layout parameters.
        return bind(inflater.inflate(R.layout.loading_failed, null, false), bindingComponent);
    }

    public static LoadingFailedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoadingFailedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for loading_failed is accepted. Anything else, or an already bound
        // view whose tag is now null, raises a RuntimeException.
        if (!"layout/loading_failed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingFailedBinding(bindingComponent, view);
    }
}
