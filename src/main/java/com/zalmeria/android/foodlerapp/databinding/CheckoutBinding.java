/*
 * Binds the checkout layout by combining typed references to its rows, fields and submit button
 * with two nested bindings for included layouts: an order-validation-errors block and a
 * fulfillment block. Dirty state is a bit mask where 0x4 marks a full invalidation, 0x1 a change
 * reported by the fulfillment binding, and 0x2 one from the validation-errors binding.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's own flags and
 * then pass on to both children, so refreshing the parent also refreshes the includes. Every
 * inflate and bind overload ends in the constructor.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.BottomButton;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class CheckoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(22);
    @Nullable
    private static final SparseIntArray viewsWithIds;
    
    static {
        // Slot 2, the frame layout, contains the order_validation_errors include, whose binding
        // lands in slot 3; the next line puts checkout_fulfillment inside slot 1, with its binding
        // in slot 4.
        includes.setIncludes(2, new String[] {"order_validation_errors"}, new int[] {3}, new int[] {R.layout.order_validation_errors});
        includes.setIncludes(1, new String[] {"checkout_fulfillment"}, new int[] {4}, new int[] {R.layout.checkout_fulfillment});
        // Ids take slots 5 to 21, and slots 0 to 4 come from tags and includes, so a new id needs
        // an unused slot and both 22 counts must grow with it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loading_layout, 5);
        viewsWithIds.put(R.id.tip_container, 6);
        viewsWithIds.put(R.id.tipfield, 7);
        viewsWithIds.put(R.id.payment, 8);
        viewsWithIds.put(R.id.paymentfield, 9);
        viewsWithIds.put(R.id.zalmeria_bucks, 10);
        viewsWithIds.put(R.id.zalmeria_bucks_balance, 11);
        viewsWithIds.put(R.id.promo_code, 12);
        viewsWithIds.put(R.id.special_instructions_row, 13);
        viewsWithIds.put(R.id.special_instructions, 14);
        viewsWithIds.put(R.id.dashed_upgrades_header, 15);
        viewsWithIds.put(R.id.dashed_upgrades_explanation, 16);
        viewsWithIds.put(R.id.dashed_upgrades, 17);
        viewsWithIds.put(R.id.dashed_include, 18);
        viewsWithIds.put(R.id.dashed_include_explanation, 19);
        viewsWithIds.put(R.id.charges, 20);
        viewsWithIds.put(R.id.submit_button, 21);
    }

    public final LinearLayout charges;
    public final LinearLayout dashedInclude;
    public final TextView dashedIncludeExplanation;
    public final LinearLayout dashedUpgrades;
    public final TextView dashedUpgradesExplanation;
    public final LinearLayout dashedUpgradesHeader;
    public final OrderValidationErrorsBinding deliveryMinimumError;
    public final LinearLayout zalmeriaBucks;
    public final TextView zalmeriaBucksBalance;
    public final CheckoutFulfillmentBinding fulfillment;
    public final LoadingLayout loadingLayout;
    public final LinearLayout payment;
    public final TextView paymentfield;
    public final LinearLayout promoCode;
    public final TextView specialInstructions;
    public final LinearLayout specialInstructionsRow;
    public final BottomButton submitButton;
    public final LinearLayout tipContainer;
    public final TextView tipfield;
    /**
     * Starts with all bits set, so the binding is pending until its first executeBindings; after
     * that only 0x1, 0x2 and 0x4 are ever set.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    private final FrameLayout frameLayout;

    public CheckoutBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves two observed local fields, numbered 0 for fulfillment and 1 for
        // deliveryMinimumError as onFieldChange expects.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, includes, viewsWithIds);
        this.charges = (LinearLayout) bindings[20];
        this.dashedInclude = (LinearLayout) bindings[18];
        this.dashedIncludeExplanation = (TextView) bindings[19];
        this.dashedUpgrades = (LinearLayout) bindings[17];
        this.dashedUpgradesExplanation = (TextView) bindings[16];
        this.dashedUpgradesHeader = (LinearLayout) bindings[15];
        this.deliveryMinimumError = (OrderValidationErrorsBinding) bindings[3];
        // Registers the included binding as a child of this one, so the child's rebind requests
        // are routed through this binding.
        setContainedBinding(this.deliveryMinimumError);
        this.zalmeriaBucks = (LinearLayout) bindings[10];
        this.zalmeriaBucksBalance = (TextView) bindings[11];
        this.fulfillment = (CheckoutFulfillmentBinding) bindings[4];
        setContainedBinding(this.fulfillment);
        this.loadingLayout = (LoadingLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[2];
        this.frameLayout.setTag(null);
        this.payment = (LinearLayout) bindings[8];
        this.paymentfield = (TextView) bindings[9];
        this.promoCode = (LinearLayout) bindings[12];
        this.specialInstructions = (TextView) bindings[14];
        this.specialInstructionsRow = (LinearLayout) bindings[13];
        this.submitButton = (BottomButton) bindings[21];
        this.tipContainer = (LinearLayout) bindings[6];
        this.tipfield = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated too, so a full refresh also rebinds the two included
        // layouts.
        deliveryMinimumError.invalidateAll();
        fulfillment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; after that, pending work in either child makes the whole
        // checkout binding pending.
        if (deliveryMinimumError.hasPendingBindings()) {
            return true;
        }
        if (fulfillment.hasPendingBindings()) {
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
        // localFieldId picks which included binding changed, and any other id is ignored with
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeFulfillment((CheckoutFulfillmentBinding) object, fieldId);
            case 1 :
                return onChangeDeliveryMinimumError((OrderValidationErrorsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFulfillment(CheckoutFulfillmentBinding Fulfillment, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding: flags at 0 become 0x1, or 0x5 if a full
            // invalidation (0x4) is still pending. Any other field id returns false and leaves the
            // flags alone.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDeliveryMinimumError(OrderValidationErrorsBinding DeliveryMinimumError, int fieldId) {
        switch (fieldId) {
            // Same rule with bit 0x2, so changes from both children before a rebind leave 0x3.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The cleared flags set nothing at this level; the pass consists of running each
            // child's pending bindings.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this binding's pass, the validation
        // errors before fulfillment.
        executeBindingsOn(deliveryMinimumError);
        executeBindingsOn(fulfillment);
    }

    @NonNull
    public static CheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.checkout together with its includes into root,
        // attached only when attachToRoot is true, and returns its binding.
        return (CheckoutBinding)DataBindingUtil.<CheckoutBinding>inflate(inflater, R.layout.checkout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation, followed by the tag check in bind.
        return bind(inflater.inflate(R.layout.checkout, null, false), bindingComponent);
    }
    @NonNull
    public static CheckoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CheckoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root from the checkout layout passes; a null or other tag throws, and the message
        // shows that tag.
        if (!"layout/checkout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CheckoutBinding(bindingComponent, view);
    }
}
