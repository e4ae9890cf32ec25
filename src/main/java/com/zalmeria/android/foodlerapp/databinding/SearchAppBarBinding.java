/*
 * Wraps an inflated search app bar view tree, exposing its toolbar, location text, arrow, options
 * row and the binding of an included search_button as fields. The static methods either inflate
 * the layout or check a root view's layout tag, then construct the binding. The constructor maps
 * the views into seven slots and calls invalidateAll, which sets the full-rebind bit, invalidates
 * the child and requests a rebind. executeBindings later consumes the dirty bits, sets the child's
 * hint from a string resource on a full rebind, and then runs the child's own pending bindings.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_app_bar: the toolbar with the location and search options, and search_button
 * included as search. Its only binding work is setting the search hint from a string resource.
 */
public class SearchAppBarBinding extends ViewDataBinding {

    /**
     * Describes the include: the view in slot 0 (the root) holds the search_button layout, whose
     * binding lands in slot 1; 7 is the total slot count and must match the mapBindings call.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[]{"search_button"},
                new int[]{1},
                new int[]{R.layout.search_button});
        // Maps the ids of views that have no binding expression to slots 2 to 6; the constructor
        // reads each slot back by the same index, so a change here must be mirrored there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.search_options, 3);
        sViewsWithIds.put(R.id.location, 4);
        sViewsWithIds.put(R.id.type_and_time, 5);
        sViewsWithIds.put(R.id.location_arrow, 6);
    }

    // views
    public final android.widget.TextView location;
    public final android.widget.ImageView locationArrow;
    private final android.support.design.widget.AppBarLayout mboundView0;
    /**
     * The included child binding; onFieldChange treats observed local field 0 as this object.
     */
    public final com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding search;
    public final android.widget.LinearLayout searchOptions;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView typeAndTime;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public SearchAppBarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields: one, for the search child.
        super(bindingComponent, root, 1);
        // Fills an array of 7 slots by walking root: slot 0 is the root, slot 1 the included
        // binding, and slots 2 to 6 the views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.location = (android.widget.TextView) bindings[4];
        this.locationArrow = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.support.design.widget.AppBarLayout) bindings[0];
        // The layout tag that bind checks is cleared once the root has been mapped.
        this.mboundView0.setTag(null);
        this.search = (com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding) bindings[1];
        // Links the child to this binding as its container; search must already be assigned here.
        setContainedBinding(this.search);
        this.searchOptions = (android.widget.LinearLayout) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.typeAndTime = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Runs last, so the first pass sees every field set and applies the hint.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs, so a pending 0x1 bit is dropped; 0x2 alone still brings the
        // hint step and the child run.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its own full rebind is pending when executeBindingsOn
        // reaches it.
        search.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock first; the child is asked outside it, so a pending
        // hint in search alone also counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (search.hasPendingBindings()) {
            return true;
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
        // Local field 0 is the search child, matching the count passed to super; any other id
        // returns false, meaning no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeSearch((com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearch(com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding Search, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets 0x1 and returns true so a rebind follows; for example flags 0 become
            // 0x1, which makes hasPendingBindings true, while executeBindings skips the hint step
            // and only runs the child.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared together under the lock, so a bit set meanwhile is kept for
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The hint is reapplied only after invalidateAll.
            search.setHint(getRoot().getResources().getString(R.string.search_hint));
        }
        // Runs on every pass whatever the flags, so the child's pending hint is always applied
        // here.
        executeBindingsOn(search);
    }

    public static SearchAppBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchAppBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchAppBarBinding>inflate(inflater, R.layout.search_app_bar,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchAppBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchAppBarBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.search_app_bar, null, false), bindingComponent);
    }
    public static SearchAppBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchAppBarBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Equals is called on the literal, so a null tag is rejected too; any mismatch throws a
        // RuntimeException naming the tag found.
        if (!"layout/search_app_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchAppBarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): search
        flag 1 (0x2L): null
    flag mapping end*/
}
