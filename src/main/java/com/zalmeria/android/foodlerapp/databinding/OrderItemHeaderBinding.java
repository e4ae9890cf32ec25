/*
 * Gives typed access to the views of the order_item_header layout: an image, name, rating,
 * description, cost and quantity buttons. With no includes and no observed fields, the only flow
 * is inflate or bind, then mapBindings fills a 12-slot array that the constructor casts into
 * fields. mDirtyFlags is set by invalidateAll and cleared by executeBindings, and no bound values
 * are written in between. The static bind helper refuses any root whose tag does not mark this
 * layout.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.FixedAspectRatioFrameLayout;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;

public class OrderItemHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView cost;
    public final TextView description;
    public final ImageView image;
    public final FixedAspectRatioFrameLayout imageContainer;
    /**
     * Root LinearLayout at slot 0. It is not in the ID table and is held privately.
     */
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set, and the constructor's invalidateAll then sets it to 1. Only the
     * values 1 and 0 are ever assigned after that.
     */
    private long mDirtyFlags = -1;
    public final TextView menuItemNoRatingsYet;
    public final ZalmeriaRatingBar menuItemRating;
    public final TextView name;
    public final TextView quantity;
    public final ImageButton quantityAdd;
    public final ImageButton quantitySubtract;
    public final LinearLayout ratingAndSpicyHolder;

    static {
        // The layout has no includes, so a null table is passed to mapBindings.
        sIncludes = null;
        // Maps view IDs to slots 1 to 11, with slot 0 reserved for the root. The array size 12 in
        // the constructor is the highest slot plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_container, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.ratingAndSpicyHolder, 4);
        sViewsWithIds.put(R.id.menu_item_rating, 5);
        sViewsWithIds.put(R.id.menu_item_no_ratings_yet, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.cost, 8);
        sViewsWithIds.put(R.id.quantity_subtract, 9);
        sViewsWithIds.put(R.id.quantity, 10);
        sViewsWithIds.put(R.id.quantity_add, 11);
    }

    public OrderItemHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Each slot is cast to its field type below. A layout change that moves or retypes a view
        // must be reflected in both this table and the casts.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.cost = (TextView) bindings[8];
        this.description = (TextView) bindings[7];
        this.image = (ImageView) bindings[2];
        this.imageContainer = (FixedAspectRatioFrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared once it has been captured.
        this.mboundView0.setTag(null);
        this.menuItemNoRatingsYet = (TextView) bindings[6];
        this.menuItemRating = (ZalmeriaRatingBar) bindings[5];
        this.name = (TextView) bindings[3];
        this.quantity = (TextView) bindings[10];
        this.quantityAdd = (ImageButton) bindings[11];
        this.quantitySubtract = (ImageButton) bindings[9];
        this.ratingAndSpicyHolder = (LinearLayout) bindings[4];
        // Stores this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 and schedules a rebind. There is no child binding to forward to.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The check happens under the lock. It reports pending work until executeBindings resets the
     * flags to 0.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts no variables, and every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, so no change can mark this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags under the lock. The layout has no expressions to apply, so a pass just
     * ends the pending state.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static OrderItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (OrderItemHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.order_item_header, root, attachToRoot, bindingComponent);
    }

    public static OrderItemHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent or attachment, then validates the result through bind.
     */
    public static OrderItemHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.order_item_header, null, false), bindingComponent);
    }

    public static OrderItemHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root's tag must be "layout/order_item_header_0". Otherwise a RuntimeException carrying
     * the actual tag is thrown before any field is cast.
     */
    public static OrderItemHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/order_item_header_0".equals(view.getTag())) {
            return new OrderItemHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
