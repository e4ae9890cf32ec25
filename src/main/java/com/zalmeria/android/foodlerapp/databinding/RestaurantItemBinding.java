/*
 * Ties the restaurant_item layout's sixteen identified views to typed public fields under a
 * LinearLayout root; these are text fields, images, a custom rating bar and two FlowLayout
 * containers. There are no variables, includes or observed fields. The constructor maps the tree
 * into seventeen slots, casts each slot, stores the binding on the root and invalidates, and
 * executeBindings only clears the dirty flag. No view is written here, so a row shows only what
 * code using the fields sets on it. Every static inflate overload and bind reach the same
 * constructor after bind checks the root's marker tag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RestaurantItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets its own slot from 1 to 16, and slot 0 is the root, located by tag; for
        // instance bindings[9] becomes details and bindings[15] becomes punchcard in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.logo, 1);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_name_row, 2);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurantName, 3);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.newRestaurant, 4);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.disambiguator, 5);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurantRating, 6);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.num_ratings, 7);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurantFavorite, 8);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.details, 9);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.delivery_fee, 10);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.minimum, 11);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.distance, 12);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.via, 13);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurantExtraInfo, 14);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.punchcard, 15);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.warning, 16);
    }
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView deliveryFee;
    public final org.apmem.tools.layouts.FlowLayout details;
    public final android.widget.TextView disambiguator;
    public final android.widget.TextView distance;
    public final android.widget.ImageView logo;
    public final android.widget.TextView minimum;
    public final android.widget.TextView newRestaurant;
    public final android.widget.TextView numRatings;
    public final android.widget.TextView punchcard;
    public final org.apmem.tools.layouts.FlowLayout restaurantExtraInfo;
    public final android.widget.ImageView restaurantFavorite;
    public final android.widget.TextView restaurantName;
    public final android.widget.LinearLayout restaurantNameRow;
    public final com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar restaurantRating;
    public final android.widget.TextView via;
    public final android.widget.TextView warning;
    private final android.widget.LinearLayout rootLayout;

    public RestaurantItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        // Seventeen slots, indices 0 to 16, covering the root plus the sixteen ids used by the
        // casts below; a view of another type in any slot makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.deliveryFee = (android.widget.TextView) bindings[10];
        this.details = (org.apmem.tools.layouts.FlowLayout) bindings[9];
        this.disambiguator = (android.widget.TextView) bindings[5];
        this.distance = (android.widget.TextView) bindings[12];
        this.logo = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root was found through its tag, so only its tag is cleared; views found by id
        // keep their tags untouched.
        this.rootLayout.setTag(null);
        this.minimum = (android.widget.TextView) bindings[11];
        this.newRestaurant = (android.widget.TextView) bindings[4];
        this.numRatings = (android.widget.TextView) bindings[7];
        this.punchcard = (android.widget.TextView) bindings[15];
        this.restaurantExtraInfo = (org.apmem.tools.layouts.FlowLayout) bindings[14];
        this.restaurantFavorite = (android.widget.ImageView) bindings[8];
        this.restaurantName = (android.widget.TextView) bindings[3];
        this.restaurantNameRow = (android.widget.LinearLayout) bindings[2];
        this.restaurantRating = (com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar) bindings[6];
        this.via = (android.widget.TextView) bindings[13];
        this.warning = (android.widget.TextView) bindings[16];
        // Stores this binding on the root view so a later lookup on that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole binding; executeBindings clears it without writing
                // any view.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next pass; there is no child binding to
            // consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are handled, so every one is refused with false.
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
            // Snapshot and clear under the lock, the same protocol the header bindings use, but
            // with nothing written afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RestaurantItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RestaurantItemBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.restaurant_item, root, attachToRoot, bindingComponent);
    }
    public static RestaurantItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, unattached, and binds through the tag check.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.restaurant_item, null, false), bindingComponent);
    }
    public static RestaurantItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag was cleared or replaced, fails here with a
        // RuntimeException that shows the tag found.
        if (!"layout/restaurant_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantItemBinding(bindingComponent, view);
    }
}
