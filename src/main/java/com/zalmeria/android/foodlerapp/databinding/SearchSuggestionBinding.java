/*
 * Wraps a layout whose root is a single TextView, exposed as text for callers to set. There is
 * nothing to bind: the dirty flag only records that a pass is due, and executeBindings clears it.
 * The static methods inflate search_suggestion or check a view's layout tag first, then map the
 * one slot.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_suggestion, whose root is the suggestion text. No data is bound.
 */
public class SearchSuggestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Null because the root is the only view and is found as slot 0 without an id map.
        sViewsWithIds = null;
    }

    // views
    public final android.widget.TextView text;

    private long mDirtyFlags = -1L;

    public SearchSuggestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, the root itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.text = (android.widget.TextView) bindings[0];
        // The root doubles as text, so its layout tag is cleared here, before setRootTag below
        // stores the binding on the same view.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit; it just marks that a pass is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, since only that method zeroes the
            // flags.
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
        // No observed fields exist, so every change report returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass; the text is never written here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SearchSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchSuggestionBinding>inflate(inflater, R.layout.search_suggestion,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchSuggestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchSuggestionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.search_suggestion, null, false), bindingComponent);
    }
    public static SearchSuggestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchSuggestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this check and throws a RuntimeException naming the tag.
        if (!"layout/search_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchSuggestionBinding(bindingComponent, view);
    }
}
