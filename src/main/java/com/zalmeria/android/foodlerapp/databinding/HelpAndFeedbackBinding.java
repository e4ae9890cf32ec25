/*
 * Holds references to the rows of the help_and_feedback screen: a scroll view with contact
 * support, terms of use, privacy policy, license and rating entries plus a rating title. Instances
 * come from inflate or bind. The constructor fills every field from one mapBindings walk over the
 * tree. No variables or expressions are declared, so the binding cycle only sets and clears its
 * single flag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class HelpAndFeedbackBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Each id gets the array slot that the constructor casts from. Changing a number here without
     * changing the matching cast hands a field the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contact_support, 1);
        sViewsWithIds.put(R.id.terms_of_use, 2);
        sViewsWithIds.put(R.id.privacy_policy, 3);
        sViewsWithIds.put(R.id.license, 4);
        sViewsWithIds.put(R.id.rate_in_google_play, 5);
        sViewsWithIds.put(R.id.rate_title, 6);
    }

    // views
    public final android.widget.LinearLayout contactSupport;
    public final android.widget.LinearLayout license;
    private final android.widget.ScrollView mboundView0;
    public final android.widget.LinearLayout privacyPolicy;
    public final android.widget.LinearLayout rateInGooglePlay;
    public final TextView rateTitle;
    public final android.widget.LinearLayout termsOfUse;

    public HelpAndFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root scroll view at 0 plus the six views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contactSupport = (android.widget.LinearLayout) bindings[1];
        this.license = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag after the walk. The static bind reads that tag, so it would
        // now reject this view.
        this.mboundView0.setTag(null);
        this.privacyPolicy = (android.widget.LinearLayout) bindings[3];
        this.rateInGooglePlay = (android.widget.LinearLayout) bindings[5];
        this.rateTitle = (android.widget.TextView) bindings[6];
        this.termsOfUse = (android.widget.LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is this class's only flag and stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so false is returned for every id.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change reported from outside ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and reset in one locked step, the same lock invalidateAll and
            // hasPendingBindings use.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static HelpAndFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HelpAndFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil and attaches to root only when attachToRoot is true.
        return (HelpAndFeedbackBinding)DataBindingUtil.inflate(inflater, R.layout.help_and_feedback, root, attachToRoot, bindingComponent);
    }
    public static HelpAndFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HelpAndFeedbackBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.help_and_feedback, null, false), bindingComponent);
    }
    public static HelpAndFeedbackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HelpAndFeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout and reports the tag found. A null tag also
        // fails, because equals is called on the literal.
        if (!"layout/help_and_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HelpAndFeedbackBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
