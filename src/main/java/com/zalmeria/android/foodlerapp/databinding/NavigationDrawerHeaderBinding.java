/*
 * Holds typed references to the views of the navigation_drawer_header layout: fourteen view IDs
 * map to slots 1 to 14 of a fifteen-entry array, and slot 0 is the root FrameLayout. It has no
 * included layouts, no variables and no observed fields. The dirty flag records only that an
 * invalidation happened; executeBindings clears it without updating any view. This binding never
 * writes to the public view fields, so their content comes from whoever holds them. Static helpers
 * inflate the layout or check the root tag before constructing.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class NavigationDrawerHeaderBinding extends ViewDataBinding {
    /**
     * Null because this layout has no included layouts, so mapBindings gets nothing to expand.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block; each value is the view's slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout anonymous;
    public final LinearLayout authenticated;
    public final LinearLayout bucksholder;
    public final ImageView foodPattern;
    public final LinearLayout headerView;
    private final FrameLayout mboundView0;
    /**
     * Only bit 0 (value 1) is ever set after construction; -1 sets all bits at the start.
     */
    private long mDirtyFlags = -1L;
    public final TextView myfoodlerbucks;
    public final TextView myfoodleremail;
    public final TextView myfoodlerpoints;
    public final TextView myname;
    public final LinearLayout nameholder;
    public final LinearLayout pointsholder;
    public final LinearLayout rewards;
    public final TextView server;
    public final Space statusBarPadding;

    static {
        // Slots run 1 to 14 in order. A new ID needs the next slot, and the count of 15 passed to
        // mapBindings must grow with it.
        sViewsWithIds.put(R.id.food_pattern, 1);
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.status_bar_padding, 3);
        sViewsWithIds.put(R.id.authenticated, 4);
        sViewsWithIds.put(R.id.nameholder, 5);
        sViewsWithIds.put(R.id.myname, 6);
        sViewsWithIds.put(R.id.myfoodleremail, 7);
        sViewsWithIds.put(R.id.rewards, 8);
        sViewsWithIds.put(R.id.pointsholder, 9);
        sViewsWithIds.put(R.id.myfoodlerpoints, 10);
        sViewsWithIds.put(R.id.bucksholder, 11);
        sViewsWithIds.put(R.id.myfoodlerbucks, 12);
        sViewsWithIds.put(R.id.anonymous, 13);
        sViewsWithIds.put(R.id.server, 14);
    }

    public NavigationDrawerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.anonymous = (LinearLayout) bindings[13];
        this.authenticated = (LinearLayout) bindings[4];
        this.bucksholder = (LinearLayout) bindings[11];
        this.foodPattern = (ImageView) bindings[1];
        this.headerView = (LinearLayout) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Only the root's layout tag is cleared; the ID-mapped views keep their tags.
        this.mboundView0.setTag(null);
        this.myfoodlerbucks = (TextView) bindings[12];
        this.myfoodleremail = (TextView) bindings[7];
        this.myfoodlerpoints = (TextView) bindings[10];
        this.myname = (TextView) bindings[6];
        this.nameholder = (LinearLayout) bindings[5];
        this.pointsholder = (LinearLayout) bindings[9];
        this.rewards = (LinearLayout) bindings[8];
        this.server = (TextView) bindings[14];
        this.statusBarPadding = (Space) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag is set to 1 and a rebind is requested, but executeBindings only clears the
            // flag.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Pending is true while any bit is set and false after a pass sets the flag back to 0.
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No binding variables are declared, so every id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        // Clearing the flag is the whole pass: hasPendingBindings turns false and no view is
        // touched.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static NavigationDrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NavigationDrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (NavigationDrawerHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.navigation_drawer_header, root, attachToRoot, bindingComponent);
    }

    public static NavigationDrawerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NavigationDrawerHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent and going through bind applies the same tag check.
        return bind(inflater.inflate(R.layout.navigation_drawer_header, null, false), bindingComponent);
    }

    public static NavigationDrawerHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NavigationDrawerHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag gets a RuntimeException that shows the tag found.
        if ("layout/navigation_drawer_header_0".equals(view.getTag())) {
            return new NavigationDrawerHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
