/*
 * Gives typed access to the views of the venmo_connect layout, which has no bound variables or
 * expressions. A static id table gives each view with an id a slot, and the constructor reads
 * those slots from mapBindings into fields. The static inflate and bind factories all end in the
 * constructor. The dirty flags are guarded by the instance lock: invalidateAll sets them and
 * executeBindings clears them, which is all the binding cycle does here.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class VenmoConnectBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView accountId;
    @NonNull
    public final TextView connected;
    @NonNull
    public final LinearLayout currentlyLinkedLayout;
    @NonNull
    public final Button disconnect;
    @NonNull
    public final Button learnAbout;
    @NonNull
    public final ImageButton loginButton;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout notLinkedLayout;
    @NonNull
    public final Toolbar toolbar;

    static {
        // Maps each view id to its slot in the array mapBindings returns, with slot 0 kept for the
        // root LinearLayout; the 8 ids plus the root give the 9 slots the constructor asks for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.learn_about, 2);
        sViewsWithIds.put(R.id.not_linked_layout, 3);
        sViewsWithIds.put(R.id.login_button, 4);
        sViewsWithIds.put(R.id.currently_linked_layout, 5);
        sViewsWithIds.put(R.id.connected, 6);
        sViewsWithIds.put(R.id.account_id, 7);
        sViewsWithIds.put(R.id.disconnect, 8);
    }

    public VenmoConnectBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.accountId = (TextView) bindings[7];
        this.connected = (TextView) bindings[6];
        this.currentlyLinkedLayout = (LinearLayout) bindings[5];
        this.disconnect = (Button) bindings[8];
        this.learnAbout = (Button) bindings[2];
        this.loginButton = (ImageButton) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind() checked on the root, before setRootTag attaches
        // this binding to it.
        this.mboundView0.setTag(null);
        this.notLinkedLayout = (LinearLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit covers the whole layout, and requestRebind then schedules
            // executeBindings.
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
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // No variables are declared, so every id is rejected and the result is always false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are bound, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags under the lock so that an invalidateAll racing with it is
            // not lost; since there are no expressions to apply, the reset is what makes
            // hasPendingBindings false afterward.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static VenmoConnectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VenmoConnectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (VenmoConnectBinding)DataBindingUtil.<VenmoConnectBinding>inflate(inflater, R.layout.venmo_connect, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VenmoConnectBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VenmoConnectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the root through bind, so its tag must still be the
        // layout marker.
        return bind(inflater.inflate(R.layout.venmo_connect, null, false), bindingComponent);
    }
    @NonNull
    public static VenmoConnectBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VenmoConnectBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The marker identifies a root inflated from venmo_connect; any other view, including one
        // with a null tag, fails here.
        if (!"layout/venmo_connect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VenmoConnectBinding(bindingComponent, view);
    }
}
