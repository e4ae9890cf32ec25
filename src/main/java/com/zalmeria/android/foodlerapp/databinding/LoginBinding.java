/*
 * Binds login, a form rooted in a ScrollView, exposing its nine views with ids as typed fields
 * found in one walk of the tree. The inflate overloads all end, through DataBindingUtil or bind,
 * in the constructor: it maps the views, clears the root's layout tag, attaches the binding to the
 * root and requests a pass. mDirtyFlags is the one piece of shared state; invalidateAll sets it,
 * hasPendingBindings tests it and executeBindings zeroes it, always under the instance lock. With
 * no variables, the fields are the whole interface.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for login, the sign-in and sign-up form. The name fields sit in nameHolder,
 * which the fragment hides for sign-in. No variables are declared.
 */
public class LoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 9 in the order listed, with slot 0 kept for the root, so mapBindings
        // is asked for 10 slots.
        sViewsWithIds.put(R.id.name_holder, 1);
        sViewsWithIds.put(R.id.firstName, 2);
        sViewsWithIds.put(R.id.lastName, 3);
        sViewsWithIds.put(R.id.email, 4);
        sViewsWithIds.put(R.id.password, 5);
        sViewsWithIds.put(R.id.submit, 6);
        // forgot_password_and_contact is a container whose two children also have ids, so it and
        // both children get fields.
        sViewsWithIds.put(R.id.forgot_password_and_contact, 7);
        sViewsWithIds.put(R.id.forgot_password, 8);
        sViewsWithIds.put(R.id.contact_us, 9);
    }

    // views
    public final TextView contactUs;
    public final EditText email;
    public final EditText firstName;
    public final TextView forgotPassword;
    public final LinearLayout forgotPasswordAndContact;
    public final EditText lastName;
    /**
     * The ScrollView root has no id in the layout, so it stays private and is reached through
     * getRoot().
     */
    private final ScrollView mboundView0;
    public final LinearLayout nameHolder;
    public final EditText password;
    public final Button submit;

    /**
     * All bits set at start, so a pass counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each slot is cast to its declared type, and a mismatch with the XML fails here with a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.contactUs = (TextView) bindings[9];
        this.email = (EditText) bindings[4];
        this.firstName = (EditText) bindings[2];
        this.forgotPassword = (TextView) bindings[8];
        this.forgotPasswordAndContact = (LinearLayout) bindings[7];
        this.lastName = (EditText) bindings[3];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the root tag means a second bind on this view fails the check in bind.
        this.mboundView0.setTag(null);
        this.nameHolder = (LinearLayout) bindings[1];
        this.password = (EditText) bindings[5];
        this.submit = (Button) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no variables or observed fields, so one bit is enough to mark the layout
            // dirty.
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
        // No variables are declared, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the superclass, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset share one lock, so an invalidateAll from another thread is
            // not lost in between.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoginBinding>inflate(inflater, R.layout.login, root, attachToRoot,
                bindingComponent);
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not applied.
        return bind(inflater.inflate(R.layout.login, null, false), bindingComponent);
    }

    public static LoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for login passes. A view from another layout, or one already bound,
        // raises a RuntimeException naming the tag.
        if (!"layout/login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
