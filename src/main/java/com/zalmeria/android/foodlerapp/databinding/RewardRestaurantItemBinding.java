/*
 * Maps a view inflated from reward_restaurant_item onto typed fields and exposes the root row
 * itself as item alongside the text, image and progress views. Factories reach the constructor
 * through DataBindingUtil.inflate or through bind, which checks the layout tag. The constructor
 * fills eleven slots, clears the root tag, registers itself on the root and calls invalidateAll.
 * With no variables, invalidateAll and executeBindings share only mDirtyFlags: the first sets one
 * bit and requests a rebind, the second clears it under the same lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for reward_restaurant_item. The root row is exposed as item; the other views are
 * found by id. No data is bound.
 */
public class RewardRestaurantItemBinding extends ViewDataBinding {

    /**
     * Null: nothing is included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids in slots 1 to 10; the root is slot 0 and has no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.restaurant_name, 2);
        sViewsWithIds.put(R.id.disambiguator, 3);
        sViewsWithIds.put(R.id.disambiguator_divider, 4);
        sViewsWithIds.put(R.id.via, 5);
        sViewsWithIds.put(R.id.warning, 6);
        sViewsWithIds.put(R.id.points_bonus, 7);
        sViewsWithIds.put(R.id.punchcard, 8);
        sViewsWithIds.put(R.id.punchcard_progress, 9);
        // draw is the last entry, at slot 10, so the count passed to mapBindings must be 11.
        sViewsWithIds.put(R.id.draw, 10);
    }

    // views
    public final android.widget.TextView disambiguator;
    public final android.widget.TextView disambiguatorDivider;
    public final android.widget.TextView draw;
    /**
     * Unlike the other layouts here, the root is public, so callers can reach the whole row
     * directly.
     */
    public final android.widget.LinearLayout item;
    public final android.widget.ImageView logo;
    public final android.widget.TextView pointsBonus;
    public final android.widget.TextView punchcard;
    public final android.widget.ProgressBar punchcardProgress;
    public final android.widget.TextView restaurantName;
    public final android.widget.TextView via;
    public final android.widget.TextView warning;

    /**
     * Fully dirty until invalidateAll in the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public RewardRestaurantItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots, the root plus ten ids; an id absent from the layout leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.disambiguator = (android.widget.TextView) bindings[3];
        this.disambiguatorDivider = (android.widget.TextView) bindings[4];
        // Fields are read by slot: draw comes from 10 though it is declared third.
        this.draw = (android.widget.TextView) bindings[10];
        // The cast fails if the layout's root isn't a LinearLayout.
        this.item = (android.widget.LinearLayout) bindings[0];
        // Clearing the layout tag makes a later bind on this row throw, even though the row stays
        // reachable as item.
        this.item.setTag(null);
        this.logo = (android.widget.ImageView) bindings[1];
        this.pointsBonus = (android.widget.TextView) bindings[7];
        this.punchcard = (android.widget.TextView) bindings[8];
        this.punchcardProgress = (android.widget.ProgressBar) bindings[9];
        this.restaurantName = (android.widget.TextView) bindings[2];
        this.via = (android.widget.TextView) bindings[5];
        this.warning = (android.widget.TextView) bindings[6];
        // The binding is attached to the root for lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Requests the rebind that executeBindings will handle.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until that rebind clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared as one step under the lock; nothing is written to the views.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Default component; a parent resolves the row's layout attributes, and attachToRoot decides
     * whether it is added.
     */
    public static RewardRestaurantItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardRestaurantItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardRestaurantItemBinding>inflate(inflater, R.layout.reward_restaurant_item,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardRestaurantItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardRestaurantItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent the row's layout attributes aren't resolved; bind then checks the tag.
        return bind(inflater.inflate(R.layout.reward_restaurant_item, null, false), bindingComponent);
    }
    public static RewardRestaurantItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardRestaurantItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A row already wrapped by a binding no longer has this tag, so bind throws for it; keep
        // the first binding instead of binding the view again.
        if (!"layout/reward_restaurant_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardRestaurantItemBinding(bindingComponent, view);
    }
}
