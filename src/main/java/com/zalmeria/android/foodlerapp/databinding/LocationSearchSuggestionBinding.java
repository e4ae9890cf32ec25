/*
 * Binds a location_search_suggestion tree that is a single CheckedTextView with no child views
 * held by id. Each inflate and bind overload reaches the constructor, which maps just the root,
 * clears its layout tag, attaches the binding to it and requests a pass. mDirtyFlags is the only
 * state and is read or written only inside a lock on the instance.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for location_search_suggestion, whose only view is the root CheckedTextView.
 * The adapter sets the row through the root view.
 */
public class LocationSearchSuggestionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because the layout gives no inner view an id. The root is found by its tag alone.
        sViewsWithIds = null;
    }

    // views
    private final CheckedTextView mboundView0;

    /**
     * Starts with all bits set, so the binding is pending from creation.
     */
    private long mDirtyFlags = -1L;

    public LocationSearchSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot suffices: slot 0 holds the root and nothing else is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (CheckedTextView) bindings[0];
        // After this the root no longer carries the layout tag, so bind on the same view a second
        // time throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the layout dirty. hasPendingBindings only tests for non-zero.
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
        // The layout declares no variables, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields passed to the superclass, no change ever triggers a rebind
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The read and the reset happen together under the lock, so a request made during a
            // pass is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LocationSearchSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LocationSearchSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LocationSearchSuggestionBinding>inflate(inflater, R.layout.location_search_suggestion, root, attachToRoot,
                bindingComponent);
    }

    public static LocationSearchSuggestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LocationSearchSuggestionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the root's layout parameters are ignored, which matters for rows
        // added to a list.
        return bind(inflater.inflate(R.layout.location_search_suggestion, null, false), bindingComponent);
    }

    public static LocationSearchSuggestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LocationSearchSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's, or is null after an earlier bind, raises a
        // RuntimeException naming that tag.
        if (!"layout/location_search_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LocationSearchSuggestionBinding(bindingComponent, view);
    }
}
