/*
 * Exposes the three social profile text views of an inflated linear layout as typed fields. The id
 * table gives the three profile views slots 1, 2 and 3, mapBindings fills a four-slot array with
 * the root at slot 0, and the constructor copies each slot into its field before queuing a first
 * rebind. The dirty flags are set by invalidateAll, reported by hasPendingBindings and cleared by
 * executeBindings, all under the same lock, and no view is ever written by the rebind. The static
 * inflate and bind overloads create instances; bind throws unless the view carries this layout's
 * tag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for zalmeria_social_profiles: the three profile links, found by id. No data is bound.
 */
public class ZalmeriaSocialProfilesBinding extends ViewDataBinding {

    /**
     * Null: there are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With slot 0 for the root, the three profile ids take slots 1, 2 and 3 in the order
        // listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_zalmeria_facebook, 1);
        sViewsWithIds.put(R.id.view_zalmeria_instagram, 2);
        sViewsWithIds.put(R.id.view_zalmeria_twitter, 3);
    }

    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView viewZalmeriaFacebook;
    public final android.widget.TextView viewZalmeriaInstagram;
    public final android.widget.TextView viewZalmeriaTwitter;

    /**
     * All bits set until the constructor's invalidateAll sets the flags to 1; either makes a
     * rebind pending.
     */
    private long mDirtyFlags = -1L;

    public ZalmeriaSocialProfilesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The zero means no observable fields are registered, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        // Four slots; all three profile fields are TextView, so an index mix-up below would swap
        // links without any cast failure.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, so bind fails if handed this view again.
        this.mboundView0.setTag(null);
        this.viewZalmeriaFacebook = (android.widget.TextView) bindings[1];
        this.viewZalmeriaInstagram = (android.widget.TextView) bindings[2];
        this.viewZalmeriaTwitter = (android.widget.TextView) bindings[3];
        // Stores this binding on the root so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write from interleaving with executeBindings reading and
            // clearing the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings has consumed the most recent invalidateAll.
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
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock; the copy is not used because no values are
        // bound to the profile views.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ZalmeriaSocialProfilesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaSocialProfilesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates zalmeria_social_profiles against root and builds the binding,
        // attaching only when asked.
        return DataBindingUtil.<ZalmeriaSocialProfilesBinding>inflate(inflater, R.layout.zalmeria_social_profiles,
                    root, attachToRoot, bindingComponent);
    }
    public static ZalmeriaSocialProfilesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaSocialProfilesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the root without layout params from a container;
        // bind then checks the tag.
        return bind(inflater.inflate(R.layout.zalmeria_social_profiles, null, false), bindingComponent);
    }
    public static ZalmeriaSocialProfilesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaSocialProfilesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The literal-first equals makes a null tag a plain mismatch rather than a
        // NullPointerException, and the message shows the tag found.
        if (!"layout/zalmeria_social_profiles_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZalmeriaSocialProfilesBinding(bindingComponent, view);
    }
}
