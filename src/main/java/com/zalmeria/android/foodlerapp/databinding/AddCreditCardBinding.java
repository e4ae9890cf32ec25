/*
 * Holds typed references to the views of the add_credit_card layout inside a data binding that
 * declares no variables and applies nothing to its views. The constructor has mapBindings walk the
 * inflated tree into a nine-slot array and casts each slot into a field. The static id table fixes
 * slots 2 to 8, while slots 0 and 1 are the root scroll view and its content layout. Every inflate
 * and bind overload ends in that constructor, either through DataBindingUtil or after bind has
 * checked the root's layout tag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.NoInputEditText;
import com.zalmeria.android.foodlerapp.ui.payment.CardNumEditText;

public class AddCreditCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings, and the constructor reads the
     * same numbers, so an entry and its cast change together; e.g. R.id.ccv is 6 and becomes the
     * EditText from bindings[6].
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.loading_layout, 2);
        viewsWithIds.put(R.id.cardio, 3);
        viewsWithIds.put(R.id.cardnumber, 4);
        viewsWithIds.put(R.id.expiration, 5);
        viewsWithIds.put(R.id.ccv, 6);
        viewsWithIds.put(R.id.zip, 7);
        viewsWithIds.put(R.id.delete, 8);
    }

    public final Button cardio;
    public final CardNumEditText cardnumber;
    public final EditText ccv;
    public final Button delete;
    public final NoInputEditText expiration;
    public final LoadingLayout loadingLayout;
    public final EditText zip;
    /**
     * Starts with every bit set, so a new binding reports pending work until executeBindings first
     * runs; later reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private final ScrollView rootScrollView;
    private final LinearLayout contentLayout;

    public AddCreditCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: 0 and 1 for the root and content layout, found through their tags, and 2 to
        // 8 from viewsWithIds; the count must cover the highest index.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.cardio = (Button) bindings[3];
        this.cardnumber = (CardNumEditText) bindings[4];
        this.ccv = (EditText) bindings[6];
        this.delete = (Button) bindings[8];
        this.expiration = (NoInputEditText) bindings[5];
        this.loadingLayout = (LoadingLayout) bindings[2];
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.zip = (EditText) bindings[7];
        // Attaches this binding to the root view so the root can later be mapped back to this
        // instance.
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so executeBindings runs once after
        // construction.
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
        // No variables are declared, so every id is rejected with false.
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
            // Reads and clears the flags under the lock, which ends the pending state; no view
            // property is set afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.add_credit_card into root, attaching it only when
        // attachToRoot is true, and returns the binding built for the inflated view.
        return (AddCreditCardBinding)DataBindingUtil.<AddCreditCardBinding>inflate(inflater, R.layout.add_credit_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.add_credit_card, null, false), bindingComponent);
    }

    @NonNull
    public static AddCreditCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AddCreditCardBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the constant means a null tag also fails instead of throwing a
        // NullPointerException; the message shows the actual tag.
        if (!"layout/add_credit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddCreditCardBinding(bindingComponent, view);
    }
}
