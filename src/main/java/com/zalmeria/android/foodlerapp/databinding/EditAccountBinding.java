/*
 * Wraps an edit_account view tree: a ScrollView root with an inner LinearLayout, a LoadingLayout
 * and five EditText fields. It exposes those views as fields for whoever inflates it. Creation
 * runs through the inflate and bind factories, which verify the root's layout tag before the
 * constructor maps eight slots and casts each one. No variables are bound, so the dirty flag only
 * records a pending rebind, which executeBindings clears under the instance lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class EditAccountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 and 1, the ScrollView root and the inner LinearLayout, have no ids here and are
        // read by index.
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.firstName, 3);
        sViewsWithIds.put(R.id.lastName, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.newPass, 6);
        sViewsWithIds.put(R.id.oldPass, 7);
    }
    /**
     * All bits start set; the invalidateAll in the constructor reduces this to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.EditText email;
    public final android.widget.EditText firstName;
    public final android.widget.EditText lastName;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.EditText newPass;
    public final android.widget.EditText oldPass;

    public EditAccountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root, the inner layout and the six ids above. A view of another type at
        // one of those ids makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.email = (android.widget.EditText) bindings[5];
        this.firstName = (android.widget.EditText) bindings[3];
        this.lastName = (android.widget.EditText) bindings[4];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[2];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Both container views are untagged after capture, and setRootTag then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.newPass = (android.widget.EditText) bindings[6];
        this.oldPass = (android.widget.EditText) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since 0x1 is the only bit in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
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
        // With no layout variables, every variableId is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock; no view has an expression to
            // update afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static EditAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static EditAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<EditAccountBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.edit_account, root, attachToRoot, bindingComponent);
    }
    public static EditAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static EditAccountBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed through bind for the tag check.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.edit_account, null, false), bindingComponent);
    }
    public static EditAccountBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static EditAccountBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's, including a null tag, is rejected with a
        // RuntimeException before construction.
        if (!"layout/edit_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditAccountBinding(bindingComponent, view);
    }
}
