/*
 * Holds the views of a query screen: a toolbar containing an EditText and its clear ImageButton,
 * plus a RecyclerView list, all public for callers to set up and listen to. Nothing is bound, so
 * invalidateAll sets one dirty bit, hasPendingBindings reports it, and executeBindings only clears
 * it. The static methods inflate search_query_activity or check a root view's layout tag before
 * constructing the binding from five slots.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_query_activity: a toolbar holding the query field and its clear button, and
 * the suggestion list. Every view is found by id, and no data is bound.
 */
public class SearchQueryActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Assigns slots 1 to 4 by id; the constructor casts each slot to a fixed type, so the
        // order here and there must match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.location, 2);
        sViewsWithIds.put(R.id.clear_location, 3);
        sViewsWithIds.put(R.id.list, 4);
    }

    // views
    public final android.widget.ImageButton clearLocation;
    /**
     * The RecyclerView from slot 4, with no adapter or layout manager set here.
     */
    public final android.support.v7.widget.RecyclerView list;
    public final android.widget.EditText location;
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbar;

    private long mDirtyFlags = -1L;

    public SearchQueryActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so onFieldChange never has a change to handle.
        super(bindingComponent, root, 0);
        // Five slots: the root LinearLayout at 0 and the four ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.clearLocation = (android.widget.ImageButton) bindings[3];
        this.list = (android.support.v7.widget.RecyclerView) bindings[4];
        this.location = (android.widget.EditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapping is done.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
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

    public static SearchQueryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchQueryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchQueryActivityBinding>inflate(inflater, R.layout.search_query_activity,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchQueryActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchQueryActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.search_query_activity, null, false), bindingComponent);
    }
    public static SearchQueryActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchQueryActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this check and throws a RuntimeException naming the tag.
        if (!"layout/search_query_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchQueryActivityBinding(bindingComponent, view);
    }
}
