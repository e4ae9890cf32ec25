/*
 * Wraps the special item layout: a frame holding title, summary and instruction text, a
 * pickup/delivery-only label, an attached image and an applied panel, each exposed as a field.
 * Every inflate and bind path ends in the constructor, which maps seven slots, stores the binding
 * on the root and requests a rebind through invalidateAll. executeBindings sets no view values, so
 * the rebind only clears the dirty mask, and the views get their content through the public
 * fields.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class SpecialItemViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 come from this id table, and slot 0 is the tagged root frame. For example,
        // rebate_text_title maps to slot 1, which the constructor casts to TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rebate_text_title, 1);
        sViewsWithIds.put(R.id.rebate_text_summary, 2);
        sViewsWithIds.put(R.id.rebate_text_instructions, 3);
        sViewsWithIds.put(R.id.pickup_delivery_only, 4);
        sViewsWithIds.put(R.id.special_attached, 5);
        sViewsWithIds.put(R.id.special_applied, 6);
    }

    // views
    public final android.widget.TextView pickupDeliveryOnly;
    public final android.widget.TextView rebateTextInstructions;
    public final android.widget.TextView rebateTextSummary;
    public final android.widget.TextView rebateTextTitle;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.LinearLayout specialApplied;
    public final android.widget.ImageView specialAttached;

    /**
     * -1 marks every bit dirty until invalidateAll sets 0x1; executeBindings then clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public SpecialItemViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus six id-only views. If a view's type in the layout changes,
        // its cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Only the root is reached through a binding tag, so it is the only view whose tag is
        // cleared.
        this.mboundView0.setTag(null);
        this.pickupDeliveryOnly = (android.widget.TextView) bindings[4];
        this.rebateTextInstructions = (android.widget.TextView) bindings[3];
        this.rebateTextSummary = (android.widget.TextView) bindings[2];
        this.rebateTextTitle = (android.widget.TextView) bindings[1];
        this.specialApplied = (android.widget.LinearLayout) bindings[6];
        this.specialAttached = (android.widget.ImageView) bindings[5];
        // invalidateAll comes after every field is assigned, so the rebind it requests sees a
        // complete binding.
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

    public static SpecialItemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialItemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SpecialItemViewBinding>inflate(inflater, R.layout.special_item_view,
                    root, attachToRoot, bindingComponent);
    }
    public static SpecialItemViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialItemViewBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.special_item_view, null, false), bindingComponent);
    }
    public static SpecialItemViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SpecialItemViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the view's tag is not this layout's root tag, null
        // included, with the actual tag in the message.
        if (!"layout/special_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpecialItemViewBinding(bindingComponent, view);
    }
}
