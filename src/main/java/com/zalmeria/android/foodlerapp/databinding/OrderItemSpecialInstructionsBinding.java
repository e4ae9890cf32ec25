/*
 * Wraps an inflated order_item_special_instructions layout: a LinearLayout root holding an
 * EditText, a suggestions container and its TextView. Every inflate and bind path reaches the
 * constructor only after the root's layout tag is checked. The constructor reads the four views
 * from the slot array and marks the binding dirty. A binding pass clears that flag and writes
 * nothing, so text typed into formedittext is never overwritten by a rebind and is read through
 * the field.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for order_item_special_instructions, the footer with the instructions field and
 * the suggested instructions that can be copied into it.
 */
public class OrderItemSpecialInstructionsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids use slots 1 to 3 of the bindings array; 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.suggested_instructions, 1);
        sViewsWithIds.put(R.id.suggested_instructions_text, 2);
        sViewsWithIds.put(R.id.formedittext, 3);
    }

    // views
    public final EditText formedittext;
    private final LinearLayout mboundView0;
    public final LinearLayout suggestedInstructions;
    public final TextView suggestedInstructionsText;

    /**
     * All ones at start, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OrderItemSpecialInstructionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three mapped ids; a new id needs this count and a cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Fails with a ClassCastException if the view with this id is not an EditText.
        this.formedittext = (EditText) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind checked; a second bind on this root then throws.
        this.mboundView0.setTag(null);
        this.suggestedInstructions = (LinearLayout) bindings[1];
        this.suggestedInstructionsText = (TextView) bindings[2];
        // Stores the binding on the root so it can be found again from the view.
        setRootTag(root);
        // Marks the binding dirty and requests a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing else is tracked; it goes back to 0 in
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between construction or invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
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
            // The lock shared with invalidateAll keeps a request made between the read and the
            // clear; no view is written, which leaves the EditText's contents alone.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static OrderItemSpecialInstructionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSpecialInstructionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent supplies layout params; attachToRoot decides whether the root is added to it.
        return DataBindingUtil.<OrderItemSpecialInstructionsBinding>inflate(inflater, R.layout.order_item_special_instructions, root, attachToRoot,
                bindingComponent);
    }

    public static OrderItemSpecialInstructionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSpecialInstructionsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent the root's layout_ attributes give no params; the view then goes through
        // bind's tag check.
        return bind(inflater.inflate(R.layout.order_item_special_instructions, null, false), bindingComponent);
    }

    public static OrderItemSpecialInstructionsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemSpecialInstructionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag, another layout's tag, or one cleared by an earlier binding makes this throw.
        if (!"layout/order_item_special_instructions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderItemSpecialInstructionsBinding(bindingComponent, view);
    }
}
