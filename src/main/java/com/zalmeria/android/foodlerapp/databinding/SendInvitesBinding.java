/*
 * Gives code that sends invites direct fields for the explanation text, the recipients container
 * and the send button of an inflated layout. The static id table assigns each view a slot,
 * mapBindings fills a four-slot array from the view tree, and the constructor copies those slots
 * into final fields before asking for a first rebind. Dirty flags are set by invalidateAll and
 * cleared by executeBindings, which is the whole rebind cycle here, since no value reaches any
 * view. Callers enter through inflate, which either delegates to DataBindingUtil or inflates and
 * calls bind, or through bind on a view they already have.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for send_invites: the explanation link, the recipients list and the send button, found
 * by id. No data is bound.
 */
public class SendInvitesBinding extends ViewDataBinding {

    /**
     * Null: no included layouts need their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so explanation maps to 1, recipients to 2 and send_button to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.explanation, 1);
        sViewsWithIds.put(R.id.recipients, 2);
        sViewsWithIds.put(R.id.send_button, 3);
    }

    // views
    public final android.widget.TextView explanation;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout recipients;
    public final android.widget.Button sendButton;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 1; either value makes
     * hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;

    public SendInvitesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable fields are declared, which is why onFieldChange can always refuse.
        super(bindingComponent, root, 0);
        // The array size 4 must match the highest slot plus one; a smaller size would leave no
        // room for send_button's slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.explanation = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag means bind rejects this root if it is passed in again.
        this.mboundView0.setTag(null);
        this.recipients = (android.widget.LinearLayout) bindings[2];
        this.sendButton = (android.widget.Button) bindings[3];
        // Attaches this binding to the root so it can be fetched from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock that executeBindings also takes, so a flag set here is not
            // lost to a concurrent clear.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending stays true from construction until the first executeBindings sets the flags to
        // zero.
        synchronized (this) {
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
        // No observable objects exist, so false is returned and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; the local copy goes unused since nothing is bound to
        // the views.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SendInvitesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // Inflation and binding happen together in DataBindingUtil for the send_invites layout,
        // using root for layout params even when not attaching.
        return DataBindingUtil.<SendInvitesBinding>inflate(inflater, R.layout.send_invites,
                    root, attachToRoot, bindingComponent);
    }
    public static SendInvitesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is passed, so the root's layout attributes are not applied as layout params
        // before bind runs.
        return bind(inflater.inflate(R.layout.send_invites, null, false), bindingComponent);
    }
    public static SendInvitesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The literal-first equals handles a null tag without a NullPointerException and sends any
        // mismatch to the exception below.
        if (!"layout/send_invites_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SendInvitesBinding(bindingComponent, view);
    }
}
