/*
 * Ties the payment_methods_header layout to typed fields: an included header_item binding and a
 * new-card button under a LinearLayout root. The constructor has mapBindings walk the inflated
 * tree into a three-slot array, casts each slot to a field, and ends with invalidateAll, which
 * marks the header text dirty and schedules a rebind. executeBindings then takes and clears the
 * dirty bits under the object lock. It writes the credit-cards string into the header when bit 0x2
 * is set, then runs the header's own pending bindings.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;

public class PaymentMethodsHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes header_item, whose binding lands in slot 1; the size 3 equals
        // the slot count later passed to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"header_item"},
            new int[] {1},
            new int[] {com.zalmeria.android.foodlerapp.R.layout.header_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.newcard, 2);
    }
    /**
     * Starts at -1, every bit set, so the binding reads as dirty before invalidateAll runs; per
     * the mapping at the end, 0x1 tracks the header object and 0x2 its text.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding creditCardsHeader;
    public final android.widget.Button newcard;
    private final android.widget.LinearLayout rootLayout;

    public PaymentMethodsHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.creditCardsHeader = (com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding) bindings[1];
        setContainedBinding(this.creditCardsHeader);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root was located by its tag during mapping; clearing it and then calling setRootTag
        // leaves this binding, not the layout marker, attached to the root.
        this.rootLayout.setTag(null);
        this.newcard = (android.widget.Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2, which alone drives
                // the text write in executeBindings.
                mDirtyFlags = 0x2L;
        }
        creditCardsHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (creditCardsHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCreditCardsHeader((com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCreditCardsHeader(com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding CreditCardsHeader, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets bit 0x1 and returns true, which asks the
            // framework for a rebind; any other field id is ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change arriving mid-pass sets fresh bits for the
        // next pass instead of being wiped after it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after invalidateAll the flags are 0x2, so the text is set; after only a
        // BR._all change they are 0x1, so the text is skipped but the header still executes below.
        if ((dirtyFlags & 0x2L) != 0) {
            creditCardsHeader.setText(getRoot().getResources().getString(R.string.credit_cards));
        }
        // Runs after the text assignment so the header applies the new text within this same pass.
        executeBindingsOn(creditCardsHeader);
    }

    public static PaymentMethodsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaymentMethodsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PaymentMethodsHeaderBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.payment_methods_header, root, attachToRoot, bindingComponent);
    }
    public static PaymentMethodsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaymentMethodsHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.payment_methods_header, null, false), bindingComponent);
    }
    public static PaymentMethodsHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaymentMethodsHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; any other tag, null included, throws.
        // Calling equals on the literal keeps a null tag from failing with a NullPointerException
        // first.
        if (!"layout/payment_methods_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentMethodsHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): creditCardsHeader
        flag 1 (0x2L): creditCardsHeader.text
    flag mapping end*/
}
