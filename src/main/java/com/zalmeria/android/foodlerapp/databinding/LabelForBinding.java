/*
 * Gives typed access to the user_label view of the label_for layout and takes part in the binding
 * update cycle with nothing to bind. The inflate and bind routes end in the constructor, and bind
 * throws unless the root carries this layout's tag. The constructor maps the tree, clears the root
 * tag, records the binding on the root and marks it dirty, and executeBindings later only clears
 * the flags under the instance lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for label_for, the row that shows who an order item is for. It holds the
 * clickable user label and applies nothing on a pass.
 */
public class LabelForBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included binding layouts exist, so mapBindings builds no nested bindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so the single id view takes slot 1.
        sViewsWithIds.put(R.id.user_label, 1);
    }

    // views
    private final LinearLayout mboundView0;
    public final TextView userLabel;

    /**
     * All bits set, so a pass is reported pending even before invalidateAll narrows the flags.
     */
    private long mDirtyFlags = -1L;

    public LabelForBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and user_label at 1; a view type change makes the casts below
        // throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the root's layout tag means a later bind on this same view fails the tag check.
        this.mboundView0.setTag(null);
        this.userLabel = (TextView) bindings[1];
        // Stores the binding on the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and requests a full pass, since the layout has no variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 local fields, so no change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock and writes nothing to the views, since there are no
        // expressions.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LabelForBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LabelForBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and
        // returns the binding for this layout.
        return DataBindingUtil.<LabelForBinding>inflate(inflater, R.layout.label_for, root, attachToRoot,
                bindingComponent);
    }

    public static LabelForBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LabelForBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without parent or attach, then routes the view through the tag check in bind.
        return bind(inflater.inflate(R.layout.label_for, null, false), bindingComponent);
    }

    public static LabelForBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LabelForBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's index-0 marker passes; any other tag, or none,
        // throws with the tag printed.
        if (!"layout/label_for_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LabelForBinding(bindingComponent, view);
    }
}
