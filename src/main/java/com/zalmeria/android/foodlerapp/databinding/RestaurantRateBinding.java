/*
 * Holds typed references to the views of the restaurant_rate layout. Its LoadingLayout root
 * contains the restaurant logo, name and rating bar, an item-rating holder and a driver rating
 * form. The id table gives each view a slot, mapBindings fills a 13-slot array from the inflated
 * tree, and the constructor casts every slot into a final field. All inflate and bind overloads
 * reach the constructor, which schedules a first pass; executeBindings only clears the pending
 * flags, since nothing is bound to these views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class RestaurantRateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for mapBindings, 1 to 12; e.g. R.id.driver_rating_bar lands in slot 12 and
     * becomes driverRatingBar. The root takes slot 0 without an entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.logo_container, 1);
        sViewsWithIds.put(R.id.restaurant_logo, 2);
        sViewsWithIds.put(R.id.restaurant_name, 3);
        sViewsWithIds.put(R.id.rest_rate_ratingBar, 4);
        sViewsWithIds.put(R.id.average_rating, 5);
        sViewsWithIds.put(R.id.rest_menu_about_txt, 6);
        sViewsWithIds.put(R.id.item_ratings_header, 7);
        sViewsWithIds.put(R.id.rateItemHolder, 8);
        sViewsWithIds.put(R.id.driver_rating_header, 9);
        sViewsWithIds.put(R.id.driver_rating_form, 10);
        sViewsWithIds.put(R.id.driver_name, 11);
        sViewsWithIds.put(R.id.driver_rating_bar, 12);
    }
    // views
    @NonNull
    public final TextView averageRating;
    @NonNull
    public final TextView driverName;
    @NonNull
    public final ZalmeriaRatingBar driverRatingBar;
    @NonNull
    public final LinearLayout driverRatingForm;
    @NonNull
    public final TextView driverRatingHeader;
    @NonNull
    public final TextView itemRatingsHeader;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final FrameLayout logoContainer;
    @NonNull
    public final LinearLayout rateItemHolder;
    @NonNull
    public final TextView restMenuAboutTxt;
    @NonNull
    public final ZalmeriaRatingBar restRateRatingBar;
    @NonNull
    public final ImageView restaurantLogo;
    @NonNull
    public final TextView restaurantName;


    /**
     * Zero means no pass is pending; the constructor's invalidateAll overwrites this all-ones
     * start with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RestaurantRateBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observed fields, hence the 0 count and an onFieldChange that always returns
        // false.
        super(bindingComponent, root, 0);
        // 13 is the root plus twelve mapped ids; adding an id with a higher slot requires raising
        // it.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.averageRating = (TextView) bindings[5];
        this.driverName = (TextView) bindings[11];
        this.driverRatingBar = (ZalmeriaRatingBar) bindings[12];
        this.driverRatingForm = (LinearLayout) bindings[10];
        this.driverRatingHeader = (TextView) bindings[9];
        this.itemRatingsHeader = (TextView) bindings[7];
        this.loadingLayout = (LoadingLayout) bindings[0];
        // Drops the root's layout marker tag once the binding has been built from it.
        this.loadingLayout.setTag(null);
        this.logoContainer = (FrameLayout) bindings[1];
        this.rateItemHolder = (LinearLayout) bindings[8];
        this.restMenuAboutTxt = (TextView) bindings[6];
        this.restRateRatingBar = (ZalmeriaRatingBar) bindings[4];
        this.restaurantLogo = (ImageView) bindings[2];
        this.restaurantName = (TextView) bindings[3];
        setRootTag(root);
        // Puts the binding into the dirty state and asks for a first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so setting and clearing the bit cannot
        // interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true between any invalidateAll and the following executeBindings.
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
    public static RestaurantRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RestaurantRateBinding>inflate(inflater, R.layout.restaurant_rate, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RestaurantRateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantRateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.restaurant_rate, null, false), bindingComponent);
    }
    @NonNull
    public static RestaurantRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RestaurantRateBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Unless the tag equals layout/restaurant_rate_0, a RuntimeException reports the actual
        // tag, which is null for an untagged view.
        if (!"layout/restaurant_rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantRateBinding(bindingComponent, view);
    }
}
