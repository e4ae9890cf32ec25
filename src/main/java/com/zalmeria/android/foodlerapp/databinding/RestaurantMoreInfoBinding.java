/*
 * Gives typed, cached access to the views of the restaurant_more_info layout, whose root is a
 * LoadingLayout. A static id table gives each named view a slot. The constructor has the data
 * binding library's mapBindings walk the inflated tree into a 17-slot array, then casts each slot
 * into a public field. Every inflate and bind overload ends in that constructor, and bind first
 * checks the root's tag. There are no variables or observed fields, so the dirty flags only record
 * whether a pass is pending, and executeBindings clears them without touching any view.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class RestaurantMoreInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; e.g. R.id.hours_tabs goes to slot 13,
     * which the constructor casts into hoursTabs. Slot 0 has no entry because it is kept for the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.restaurant_about_header, 1);
        sViewsWithIds.put(R.id.rest_about_description, 2);
        sViewsWithIds.put(R.id.photos_header, 3);
        sViewsWithIds.put(R.id.photos_container, 4);
        sViewsWithIds.put(R.id.restaurant_about_address, 5);
        sViewsWithIds.put(R.id.rest_menu_address, 6);
        sViewsWithIds.put(R.id.rest_menu_price_row, 7);
        sViewsWithIds.put(R.id.rest_menu_price_score, 8);
        sViewsWithIds.put(R.id.rest_fees_min_title, 9);
        sViewsWithIds.put(R.id.rest_fees_min, 10);
        sViewsWithIds.put(R.id.rest_fees_delivery_title, 11);
        sViewsWithIds.put(R.id.rest_fees_delivery, 12);
        sViewsWithIds.put(R.id.hours_tabs, 13);
        sViewsWithIds.put(R.id.delivery_hours, 14);
        sViewsWithIds.put(R.id.takeout_hours, 15);
        sViewsWithIds.put(R.id.accepted_payment_methods, 16);
    }
    // views
    @NonNull
    public final org.apmem.tools.layouts.FlowLayout acceptedPaymentMethods;
    @NonNull
    public final LinearLayout deliveryHours;
    @NonNull
    public final TabLayout hoursTabs;
    /**
     * The layout root, taken from slot 0 rather than through the id table.
     */
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RecyclerView photosContainer;
    @NonNull
    public final TextView photosHeader;
    @NonNull
    public final TextView restAboutDescription;
    @NonNull
    public final TextView restFeesDelivery;
    @NonNull
    public final TextView restFeesDeliveryTitle;
    @NonNull
    public final TextView restFeesMin;
    @NonNull
    public final TextView restFeesMinTitle;
    @NonNull
    public final TextView restMenuAddress;
    @NonNull
    public final LinearLayout restMenuPriceRow;
    @NonNull
    public final RatingBar restMenuPriceScore;
    @NonNull
    public final LinearLayout restaurantAboutAddress;
    @NonNull
    public final TextView restaurantAboutHeader;
    @NonNull
    public final LinearLayout takeoutHours;


    /**
     * Pending-change bits, zero when nothing waits. The all-ones start value never survives
     * construction, because the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RestaurantMoreInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed fields, which matches onFieldChange rejecting every
        // change.
        super(bindingComponent, root, 0);
        // 17 slots: the root at 0 plus ids 1 to 16, so this count must stay one above the highest
        // index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.acceptedPaymentMethods = (org.apmem.tools.layouts.FlowLayout) bindings[16];
        this.deliveryHours = (LinearLayout) bindings[14];
        this.hoursTabs = (TabLayout) bindings[13];
        this.loadingLayout = (LoadingLayout) bindings[0];
        // Clears the root's plain tag, the marker string that bind checked, so it does not stay on
        // the view.
        this.loadingLayout.setTag(null);
        this.photosContainer = (RecyclerView) bindings[4];
        this.photosHeader = (TextView) bindings[3];
        this.restAboutDescription = (TextView) bindings[2];
        this.restFeesDelivery = (TextView) bindings[12];
        this.restFeesDeliveryTitle = (TextView) bindings[11];
        this.restFeesMin = (TextView) bindings[10];
        this.restFeesMinTitle = (TextView) bindings[9];
        this.restMenuAddress = (TextView) bindings[6];
        this.restMenuPriceRow = (LinearLayout) bindings[7];
        this.restMenuPriceScore = (RatingBar) bindings[8];
        this.restaurantAboutAddress = (LinearLayout) bindings[5];
        this.restaurantAboutHeader = (TextView) bindings[1];
        this.takeoutHours = (LinearLayout) bindings[15];
        setRootTag(root);
        // Every constructor path ends with the binding marked dirty and a first pass scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns the bit rather than OR-ing it, and holds the lock so executeBindings cannot read
        // and clear the flags halfway through; requestRebind runs after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction or any invalidateAll until the next executeBindings zeroes the
        // flags.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static RestaurantMoreInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantMoreInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RestaurantMoreInfoBinding>inflate(inflater, R.layout.restaurant_more_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RestaurantMoreInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantMoreInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.restaurant_more_info, null, false), bindingComponent);
    }
    @NonNull
    public static RestaurantMoreInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantMoreInfoBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's marker tag is accepted. A view inflated from
        // restaurant_rate, tagged layout/restaurant_rate_0, throws a RuntimeException naming that
        // tag, and a null tag fails too because the literal is the one calling equals.
        if (!"layout/restaurant_more_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantMoreInfoBinding(bindingComponent, view);
    }
}
