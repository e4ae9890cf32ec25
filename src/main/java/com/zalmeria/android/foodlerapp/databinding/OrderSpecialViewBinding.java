/*
 * Holds the views of one rebate option row under a LinearLayout root. The row has a checkbox,
 * three text views for title, summary and instructions, and an applied area with its own text. The
 * static inflate and bind methods lead to the constructor, which maps the views into seven slots
 * and stores them in fields. No variables or observed fields exist, so the dirty flag only records
 * that invalidateAll ran until executeBindings clears it.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;

public class OrderSpecialViewBinding extends ViewDataBinding {
    /**
     * No layouts are included, so mapBindings resolves no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 6 by view id, in the order the fields read them; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 1);
        sViewsWithIds.put(R.id.rebate_text_title, 2);
        sViewsWithIds.put(R.id.rebate_text_summary, 3);
        sViewsWithIds.put(R.id.rebate_text_instructions, 4);
        sViewsWithIds.put(R.id.rebate_applied, 5);
        sViewsWithIds.put(R.id.rebate_applied_text, 6);
    }
    /**
     * Every bit is set until invalidateAll in the constructor sets 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.CheckBox checkbox;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout rebateApplied;
    public final android.widget.TextView rebateAppliedText;
    public final android.widget.TextView rebateTextInstructions;
    public final android.widget.TextView rebateTextSummary;
    public final android.widget.TextView rebateTextTitle;

    public OrderSpecialViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 7 slots: the root plus six ids. For example, rebate_applied_text is put at 6 and read
        // from bindings[6] as a TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.checkbox = (android.widget.CheckBox) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag, so a later bind on the same root would throw.
        this.mboundView0.setTag(null);
        this.rebateApplied = (android.widget.LinearLayout) bindings[5];
        this.rebateAppliedText = (android.widget.TextView) bindings[6];
        this.rebateTextInstructions = (android.widget.TextView) bindings[4];
        this.rebateTextSummary = (android.widget.TextView) bindings[3];
        this.rebateTextTitle = (android.widget.TextView) bindings[2];
        // Registers this binding on the root view before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only nonzero versus zero matters to hasPendingBindings.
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
            // No variables are declared, so every id is unhandled.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock guards the swap so no invalidateAll is dropped between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static OrderSpecialViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through the library with the given component and parent; the library performs
        // the root tag check.
        return android.databinding.DataBindingUtil.<OrderSpecialViewBinding>inflate(inflater, R.layout.order_special_view, root, attachToRoot, bindingComponent);
    }
    public static OrderSpecialViewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialViewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind validates the root tag.
        return bind(inflater.inflate(R.layout.order_special_view, null, false), bindingComponent);
    }
    public static OrderSpecialViewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views from other layouts, or with no tag, by throwing a RuntimeException.
        if (!"layout/order_special_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderSpecialViewBinding(bindingComponent, view);
    }
}
