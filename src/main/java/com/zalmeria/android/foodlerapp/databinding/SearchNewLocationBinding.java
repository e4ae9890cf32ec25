/*
 * Exposes the views of a location search screen as public fields for callers to drive: an EditText
 * for the location, a clear ImageButton, a LoadingLayout, a RecyclerView of suggestions and an
 * ImageView. No values are bound, so the dirty flag only tracks whether a pass is pending, and
 * executeBindings just clears it. The static methods inflate search_new_location or check a root
 * view's tag, then build the binding from six mapped slots.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_new_location: the location field with its clear button and the list of
 * suggested addresses. Every view is found by id, and no data is bound.
 */
public class SearchNewLocationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Assigns slots 1 to 5; each index must agree with the cast in the constructor, or that
        // cast throws ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location, 1);
        sViewsWithIds.put(R.id.clear_location, 2);
        sViewsWithIds.put(R.id.loading_layout, 3);
        sViewsWithIds.put(R.id.suggessedListView, 4);
        sViewsWithIds.put(R.id.powered_by_google, 5);
    }

    // views
    public final android.widget.ImageButton clearLocation;
    /**
     * Read from slot 3; the layout must declare this class for loading_layout.
     */
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    public final android.widget.EditText location;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.ImageView poweredByGoogle;
    public final android.support.v7.widget.RecyclerView suggessedListView;

    private long mDirtyFlags = -1L;

    public SearchNewLocationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so no field change can bring a rebind.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clearLocation = (android.widget.ImageButton) bindings[2];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[3];
        this.location = (android.widget.EditText) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapping is done.
        this.mboundView0.setTag(null);
        this.poweredByGoogle = (android.widget.ImageView) bindings[5];
        this.suggessedListView = (android.support.v7.widget.RecyclerView) bindings[4];
        setRootTag(root);
        // Sets the single dirty bit so one pass is scheduled after construction.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass; no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SearchNewLocationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchNewLocationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchNewLocationBinding>inflate(inflater, R.layout.search_new_location,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchNewLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchNewLocationBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.search_new_location, null, false), bindingComponent);
    }
    public static SearchNewLocationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchNewLocationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this check and throws a RuntimeException naming the tag.
        if (!"layout/search_new_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchNewLocationBinding(bindingComponent, view);
    }
}
