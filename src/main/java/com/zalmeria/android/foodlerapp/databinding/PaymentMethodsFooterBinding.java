/*
 * Wraps the payment_methods_footer root: the extras_holder container and a HeaderItemBinding for
 * the included header_item layout. Bit 0x2 marks a full invalidate, which also invalidates the
 * header, and bit 0x1 marks a whole-object change of the header reported through onFieldChange. A
 * pass hands the header its string resource only when bit 0x2 was set, then always runs the
 * header's own pending bindings. hasPendingBindings reports work when either binding has any left.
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

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for payment_methods_footer: the included section header and the holder for
 * the other payment options. A full pass sets the header's text.
 */
public class PaymentMethodsFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // One include under the root (index 0) puts header_item in slot 1, next to extras_holder
        // in slot 2. That makes three slots, matching the size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"header_item"},
            new int[] {1},
            new int[] {R.layout.header_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.extras_holder, 2);
    }

    // views
    public final LinearLayout extrasHolder;
    private final LinearLayout mboundView0;
    public final HeaderItemBinding otherMethodsHeader;

    /**
     * Starts at all ones, so the first pass sees bit 0x2 set even when nothing else happened.
     */
    private long mDirtyFlags = -1L;

    public PaymentMethodsFooterBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, numbered 0 in onFieldChange: the header binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.extrasHolder = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.otherMethodsHeader = (HeaderItemBinding) bindings[1];
        // Records the header as contained in this binding, and executeBindings runs its pass
        // through executeBindingsOn.
        setContainedBinding(this.otherMethodsHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the header too makes a full refresh re-run its bindings along with the text
        // set below.
        otherMethodsHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, so a header with pending work keeps this binding
        // pending even when its own flags are 0.
        if (otherMethodsHeader.hasPendingBindings()) {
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
            case 0:
                return onChangeOtherMethodsHeader((HeaderItemBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and returns true, so the library requests a rebind. Other field ids
     * return false.
     */
    private boolean onChangeOtherMethodsHeader(HeaderItemBinding OtherMethodsHeader, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidate re-sets the header text. For example, flags 0x1 give 0x1 & 0x2 =
        // 0, so the text is skipped and only the header's pass runs. The constructor's
        // invalidateAll writes 0x2, so the first pass always sets it.
        if ((dirtyFlags & 0x2L) != 0) {
            // The text is read from the root's resources at each full pass, and it is handed over
            // before executeBindingsOn runs the header's pass.
            otherMethodsHeader.setText(getRoot().getResources().getString(R.string.payment_methods_footer_other_methods));
        }
        executeBindingsOn(otherMethodsHeader);
    }

    public static PaymentMethodsFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentMethodsFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PaymentMethodsFooterBinding>inflate(inflater, R.layout.payment_methods_footer, root, attachToRoot,
                bindingComponent);
    }

    public static PaymentMethodsFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentMethodsFooterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.payment_methods_footer, null, false), bindingComponent);
    }

    public static PaymentMethodsFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentMethodsFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check admits only an unbound payment_methods_footer root, because the
        // constructor sets the root's tag to null.
        if (!"layout/payment_methods_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentMethodsFooterBinding(bindingComponent, view);
    }
}
