/*
 * Ties the redeem_award layout's views to typed public fields; there are no variables, includes or
 * observed fields. The constructor maps the inflated tree into nine slots, casts each to its
 * field, clears the marker tags on the root and the mailing-address holder, and invalidates. The
 * dirty-flag methods keep the framework's bookkeeping, but executeBindings only resets the flags
 * and writes nothing to any view. The views therefore show whatever the code using these fields
 * puts in them.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RedeemAwardBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven views are found by id into slots 2 to 8; slots 0 and 1, the root and the
        // mailing-address holder, are found by their tags instead, which the constructor then
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.main_layout, 2);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.reward_img, 3);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.description, 4);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.address_value, 5);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.option_item_header, 6);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.option_items, 7);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.send_button, 8);
    }
    /**
     * All bits set until invalidateAll narrows this to 0x1, the only bit used.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView addressValue;
    public final android.widget.TextView description;
    public final android.widget.LinearLayout mailingAddressHolder;
    public final android.widget.LinearLayout mainLayout;
    public final android.widget.TextView optionItemHeader;
    public final android.widget.LinearLayout optionItems;
    public final com.zalmeria.android.foodlerapp.ui.common.StateImageView rewardImg;
    public final com.zalmeria.android.foodlerapp.ui.common.BottomButton sendButton;
    private final android.widget.LinearLayout rootLayout;

    public RedeemAwardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange never has a local id to handle.
        super(bindingComponent, root, 0);
        // Nine slots, indices 0 through 8; each cast below throws ClassCastException if the layout
        // puts another view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addressValue = (android.widget.TextView) bindings[5];
        this.description = (android.widget.TextView) bindings[4];
        this.mailingAddressHolder = (android.widget.LinearLayout) bindings[1];
        this.mailingAddressHolder.setTag(null);
        this.mainLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.optionItemHeader = (android.widget.TextView) bindings[6];
        this.optionItems = (android.widget.LinearLayout) bindings[7];
        this.rewardImg = (com.zalmeria.android.foodlerapp.ui.common.StateImageView) bindings[3];
        this.sendButton = (com.zalmeria.android.foodlerapp.ui.common.BottomButton) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With nothing to rebind, this only marks the binding pending and schedules a pass
                // that clears the mark.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending only between invalidateAll and the next executeBindings, since there are no
        // included bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock; no view write follows, so a pass just returns
        // hasPendingBindings to false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RedeemAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RedeemAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RedeemAwardBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.redeem_award, root, attachToRoot, bindingComponent);
    }
    public static RedeemAwardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RedeemAwardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and routes through bind, so the tag check below applies
        // here too.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.redeem_award, null, false), bindingComponent);
    }
    public static RedeemAwardBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RedeemAwardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses any root not tagged as this layout's root, null tags included, with a
        // RuntimeException naming the tag it found.
        if (!"layout/redeem_award_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RedeemAwardBinding(bindingComponent, view);
    }
}
