/*
 * Holds the five child views of one receipt line item (quantity, name, description, rating, total)
 * plus its RelativeLayout root. The static inflate and bind methods build it through the
 * constructor. The layout has no variables, so after construction the only state is the dirty
 * flag, which invalidateAll sets and executeBindings clears without binding any values.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;

public class OrderReceiptItemBinding extends ViewDataBinding {
    /**
     * Nothing is included, so no nested bindings are created.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the child views slots 1 to 5; slot 0 is the root, located by its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_quantity, 1);
        sViewsWithIds.put(R.id.item_name, 2);
        sViewsWithIds.put(R.id.item_description, 3);
        sViewsWithIds.put(R.id.item_rating, 4);
        sViewsWithIds.put(R.id.item_total, 5);
    }
    /**
     * All bits are set until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView itemDescription;
    public final android.widget.TextView itemName;
    public final android.widget.TextView itemQuantity;
    public final android.widget.RatingBar itemRating;
    public final android.widget.TextView itemTotal;
    /**
     * Private because callers reach the root through the base class's root view.
     */
    private final android.widget.RelativeLayout mboundView0;

    public OrderReceiptItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root plus the five ids above.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.itemDescription = (android.widget.TextView) bindings[3];
        this.itemName = (android.widget.TextView) bindings[2];
        this.itemQuantity = (android.widget.TextView) bindings[1];
        this.itemRating = (android.widget.RatingBar) bindings[4];
        this.itemTotal = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the layout marker tag, so calling bind again on this root throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending, and 0x1 is the sole bit used.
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
            // Rejects every id, since the layout declares none.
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
            // Read and reset under the lock, so an invalidateAll from another thread either lands
            // before the reset or stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static OrderReceiptItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes the given component through; the library checks the root tag before constructing
        // this class.
        return android.databinding.DataBindingUtil.<OrderReceiptItemBinding>inflate(inflater, R.layout.order_receipt_item, root, attachToRoot, bindingComponent);
    }
    public static OrderReceiptItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then validates the view through bind.
        return bind(inflater.inflate(R.layout.order_receipt_item, null, false), bindingComponent);
    }
    public static OrderReceiptItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view from any other layout or with a null tag.
        if (!"layout/order_receipt_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderReceiptItemBinding(bindingComponent, view);
    }
}
