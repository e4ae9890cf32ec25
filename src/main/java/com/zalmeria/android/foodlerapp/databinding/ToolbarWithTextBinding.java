/*
 * Exposes an app bar's toolbar and its title and text views as typed fields after the layout is
 * inflated. The id table gives toolbar slot 1, toolbar_title slot 2 and toolbar_text slot 3;
 * mapBindings fills a four-slot array with the app bar at slot 0, and the constructor copies each
 * slot into its field. The flags field is set by invalidateAll and cleared by executeBindings
 * under a lock, and the rebind writes no text or state to the toolbar. Static inflate and bind
 * overloads create the binding, and bind accepts only a view tagged for this layout.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for toolbar_with_text: an app bar whose toolbar shows a title and a line of text, found
 * by id. No data is bound.
 */
public class ToolbarWithTextBinding extends ViewDataBinding {

    /**
     * Null, meaning there are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots follow the order below, not field order: toolbarText reads slot 3 and toolbarTitle
        // slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.toolbar_text, 3);
    }

    // views
    private final android.support.design.widget.AppBarLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarText;
    public final android.widget.TextView toolbarTitle;

    /**
     * All bits set until invalidateAll in the constructor replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public ToolbarWithTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The zero declares no observable fields for onFieldChange to handle.
        super(bindingComponent, root, 0);
        // Four slots: app bar root, toolbar, title and text; swapping 2 and 3 below would put the
        // title view in the text field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.design.widget.AppBarLayout) bindings[0];
        // Clears the layout tag on the app bar so a repeated bind on it fails.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbarText = (android.widget.TextView) bindings[3];
        this.toolbarTitle = (android.widget.TextView) bindings[2];
        // Stores this binding on the root view so DataBindingUtil can retrieve it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock pairs with executeBindings so setting and clearing the flags cannot
            // interleave.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean a requested rebind has not run yet.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Consumes the flags under the lock; the copy is unused because the toolbar views receive
        // no bound values.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ToolbarWithTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarWithTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates toolbar_with_text against root and builds the binding,
        // attaching only if asked.
        return DataBindingUtil.<ToolbarWithTextBinding>inflate(inflater, R.layout.toolbar_with_text,
                    root, attachToRoot, bindingComponent);
    }
    public static ToolbarWithTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarWithTextBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout attributes do not become layout params,
        // then binds after the tag check.
        return bind(inflater.inflate(R.layout.toolbar_with_text, null, false), bindingComponent);
    }
    public static ToolbarWithTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarWithTextBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The literal-first equals treats a null tag as a mismatch instead of throwing
        // NullPointerException.
        if (!"layout/toolbar_with_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarWithTextBinding(bindingComponent, view);
    }
}
