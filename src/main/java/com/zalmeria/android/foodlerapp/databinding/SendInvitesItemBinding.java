/*
 * Wraps the send-invites item layout, whose root is a single TextView exposed as text. The inflate
 * and bind factories end in the constructor, which maps one slot and calls invalidateAll. The
 * rebind that follows runs executeBindings, which only clears the dirty mask because no view
 * values are bound here. No variables are accepted, so any content of text comes from code that
 * uses the field.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class SendInvitesItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No id-only views: the one view is reached through its binding tag, so mapBindings gets
        // null here.
        sViewsWithIds = null;
    }

    // views
    public final android.widget.TextView text;

    /**
     * -1 marks every bit dirty; the constructor's invalidateAll sets it to 0x1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public SendInvitesItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: bindings[0] is the root TextView. It becomes the text field, and its binding
        // tag is cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.text = (android.widget.TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SendInvitesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SendInvitesItemBinding>inflate(inflater, R.layout.send_invites_item,
                    root, attachToRoot, bindingComponent);
    }
    public static SendInvitesItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.send_invites_item, null, false), bindingComponent);
    }
    public static SendInvitesItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SendInvitesItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException naming the actual tag when the view is not this layout's root,
        // including when that tag is null.
        if (!"layout/send_invites_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SendInvitesItemBinding(bindingComponent, view);
    }
}
