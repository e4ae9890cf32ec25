/*
 * Wraps the tip layout: a scroll view whose inner linear layout holds the total before tip, a tip
 * entry field with a clear icon, three preset rows each with its own amount text, and a subtotal,
 * all exposed as fields. The constructor maps thirteen slots, clears the tags on the two tagged
 * containers and requests a rebind. executeBindings applies no values, so any amounts shown in
 * these views come from code using the fields. With no variables and no observed fields, the dirty
 * mask changes only through invalidateAll and executeBindings.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class TipBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 12 come from ids, while 0 and 1 are the tagged scroll view and inner layout.
        // For example, tipamount maps to slot 4 and is cast to EditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.total_before_tip, 2);
        sViewsWithIds.put(R.id.tipview, 3);
        sViewsWithIds.put(R.id.tipamount, 4);
        sViewsWithIds.put(R.id.clear_tip, 5);
        sViewsWithIds.put(R.id.fifteenpercent, 6);
        sViewsWithIds.put(R.id.fifteenpercent_amount, 7);
        sViewsWithIds.put(R.id.twentypercent, 8);
        sViewsWithIds.put(R.id.twentypercent_amount, 9);
        sViewsWithIds.put(R.id.twentyfivepercent, 10);
        sViewsWithIds.put(R.id.twentyfivepercent_amount, 11);
        sViewsWithIds.put(R.id.subtotal, 12);
    }

    // views
    public final android.widget.ImageView clearTip;
    public final android.widget.LinearLayout fifteenpercent;
    public final android.widget.TextView fifteenpercentAmount;
    private final android.widget.ScrollView mboundView0;
    /**
     * Inner container in slot 1, reached by its binding tag; the constructor only clears that tag.
     */
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.TextView subtotal;
    public final android.widget.EditText tipamount;
    public final android.widget.FrameLayout tipview;
    public final android.widget.TextView totalBeforeTip;
    public final android.widget.LinearLayout twentyfivepercent;
    public final android.widget.TextView twentyfivepercentAmount;
    public final android.widget.LinearLayout twentypercent;
    public final android.widget.TextView twentypercentAmount;

    /**
     * -1 marks every bit dirty until invalidateAll sets 0x1; executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public TipBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: two tagged containers plus eleven id-only views. A view whose layout
        // type no longer matches its cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.clearTip = (android.widget.ImageView) bindings[5];
        this.fifteenpercent = (android.widget.LinearLayout) bindings[6];
        this.fifteenpercentAmount = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Both tagged containers have their binding tag cleared after mapping; the id-only views
        // keep their tags.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subtotal = (android.widget.TextView) bindings[12];
        this.tipamount = (android.widget.EditText) bindings[4];
        this.tipview = (android.widget.FrameLayout) bindings[3];
        this.totalBeforeTip = (android.widget.TextView) bindings[2];
        this.twentyfivepercent = (android.widget.LinearLayout) bindings[10];
        this.twentyfivepercentAmount = (android.widget.TextView) bindings[11];
        this.twentypercent = (android.widget.LinearLayout) bindings[8];
        this.twentypercentAmount = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Runs after all fields are set, so the requested rebind sees a complete binding.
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

    public static TipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TipBinding>inflate(inflater, R.layout.tip,
                    root, attachToRoot, bindingComponent);
    }
    public static TipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TipBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.tip with no parent and sends the root through bind for the tag check.
        return bind(inflater.inflate(R.layout.tip, null, false), bindingComponent);
    }
    public static TipBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TipBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException showing the actual tag when the view is not this layout's root,
        // a null tag included.
        if (!"layout/tip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TipBinding(bindingComponent, view);
    }
}
