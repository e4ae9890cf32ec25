/*
 * Holds direct references to the 35 views of the order receipt layout so callers can fill them
 * without repeated lookups. Every static inflate and bind method ends in the constructor. The
 * constructor asks the data binding library to walk the view tree once, placing each view in an
 * array slot, then copies the slots into the public final fields. The layout declares no
 * variables, so setVariable rejects every id and executeBindings only resets the dirty flags.
 * invalidateAll and the flag field still keep the library's rebind scheduling consistent. bind
 * refuses any view whose tag is not this layout's root tag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;

public class OrderReceiptBinding extends ViewDataBinding {
    /**
     * No other layouts are included here, so mapBindings gets null and resolves no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
     * which is found by its layout tag rather than by id, so numbering here starts at 1. Adding a
     * view with an id needs both an entry here and a field read from the same slot.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cancelled_container, 1);
        sViewsWithIds.put(R.id.cancelled_text, 2);
        sViewsWithIds.put(R.id.cancelled_recreate, 3);
        sViewsWithIds.put(R.id.cancelled_divider, 4);
        sViewsWithIds.put(R.id.cancelled_email_support, 5);
        sViewsWithIds.put(R.id.restaurant_name, 6);
        sViewsWithIds.put(R.id.delivery_information_title, 7);
        sViewsWithIds.put(R.id.delivery_information_text, 8);
        sViewsWithIds.put(R.id.pickup_destination, 9);
        sViewsWithIds.put(R.id.special_instructions, 10);
        sViewsWithIds.put(R.id.restaurant_rating, 11);
        sViewsWithIds.put(R.id.restaurant_rating_bar, 12);
        sViewsWithIds.put(R.id.driver_rating, 13);
        sViewsWithIds.put(R.id.driver_rating_label, 14);
        sViewsWithIds.put(R.id.driver_name, 15);
        sViewsWithIds.put(R.id.driver_rating_bar, 16);
        sViewsWithIds.put(R.id.recreate_order, 17);
        sViewsWithIds.put(R.id.total_label, 18);
        sViewsWithIds.put(R.id.total, 19);
        sViewsWithIds.put(R.id.item_lists, 20);
        sViewsWithIds.put(R.id.charges, 21);
        sViewsWithIds.put(R.id.order_number, 22);
        sViewsWithIds.put(R.id.processed_time, 23);
        sViewsWithIds.put(R.id.payments, 24);
        sViewsWithIds.put(R.id.points_earned_container, 25);
        sViewsWithIds.put(R.id.points_earned, 26);
        sViewsWithIds.put(R.id.points_earned_text, 27);
        sViewsWithIds.put(R.id.points_earned_list, 28);
        sViewsWithIds.put(R.id.redeem_points, 29);
        sViewsWithIds.put(R.id.split_bill_container, 30);
        sViewsWithIds.put(R.id.split_bill_items, 31);
        sViewsWithIds.put(R.id.call_restaurant, 32);
        sViewsWithIds.put(R.id.call_restaurant_text, 33);
        sViewsWithIds.put(R.id.email_zalmeria, 34);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1 and executeBindings clears it. It is read and written only
     * under the lock on this.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout callRestaurant;
    public final android.widget.TextView callRestaurantText;
    public final android.widget.RelativeLayout cancelledContainer;
    public final android.view.View cancelledDivider;
    public final android.widget.Button cancelledEmailSupport;
    public final android.widget.TextView cancelledRecreate;
    public final android.widget.TextView cancelledText;
    public final android.widget.LinearLayout charges;
    public final android.widget.TextView deliveryInformationText;
    public final android.widget.TextView deliveryInformationTitle;
    public final android.widget.TextView driverName;
    public final android.support.v7.widget.CardView driverRating;
    public final android.widget.RatingBar driverRatingBar;
    public final android.widget.TextView driverRatingLabel;
    public final android.widget.LinearLayout emailZalmeria;
    public final android.widget.LinearLayout itemLists;
    /**
     * The root view, in slot 0. Its type must match the layout's root element, or the cast in the
     * constructor fails.
     */
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    public final android.widget.TextView orderNumber;
    public final android.widget.LinearLayout payments;
    public final android.widget.TextView pickupDestination;
    public final android.widget.LinearLayout pointsEarned;
    public final android.widget.LinearLayout pointsEarnedContainer;
    public final android.widget.LinearLayout pointsEarnedList;
    public final android.widget.TextView pointsEarnedText;
    public final android.widget.TextView processedTime;
    public final android.widget.Button recreateOrder;
    public final android.widget.Button redeemPoints;
    public final android.widget.Button restaurantName;
    public final android.support.v7.widget.CardView restaurantRating;
    public final android.widget.RatingBar restaurantRatingBar;
    public final android.widget.TextView specialInstructions;
    public final android.support.v7.widget.CardView splitBillContainer;
    public final android.widget.LinearLayout splitBillItems;
    public final android.widget.TextView total;
    public final android.widget.TextView totalLabel;

    public OrderReceiptBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that this binding observes no fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // 35 is the slot count: the root at 0 plus the 34 entries from sViewsWithIds, so it must
        // grow with that map. For example, call_restaurant maps to 32 and is read from
        // bindings[32] below.
        Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.callRestaurant = (android.widget.LinearLayout) bindings[32];
        this.callRestaurantText = (android.widget.TextView) bindings[33];
        this.cancelledContainer = (android.widget.RelativeLayout) bindings[1];
        this.cancelledDivider = (android.view.View) bindings[4];
        this.cancelledEmailSupport = (android.widget.Button) bindings[5];
        this.cancelledRecreate = (android.widget.TextView) bindings[3];
        this.cancelledText = (android.widget.TextView) bindings[2];
        this.charges = (android.widget.LinearLayout) bindings[21];
        this.deliveryInformationText = (android.widget.TextView) bindings[8];
        this.deliveryInformationTitle = (android.widget.TextView) bindings[7];
        this.driverName = (android.widget.TextView) bindings[15];
        this.driverRating = (android.support.v7.widget.CardView) bindings[13];
        this.driverRatingBar = (android.widget.RatingBar) bindings[16];
        this.driverRatingLabel = (android.widget.TextView) bindings[14];
        this.emailZalmeria = (android.widget.LinearLayout) bindings[34];
        this.itemLists = (android.widget.LinearLayout) bindings[20];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[0];
        // Clears the layout marker tag from the root now that the view is mapped. A later bind on
        // this same view would then fail the tag check in bind.
        this.loadingLayout.setTag(null);
        this.orderNumber = (android.widget.TextView) bindings[22];
        this.payments = (android.widget.LinearLayout) bindings[24];
        this.pickupDestination = (android.widget.TextView) bindings[9];
        this.pointsEarned = (android.widget.LinearLayout) bindings[26];
        this.pointsEarnedContainer = (android.widget.LinearLayout) bindings[25];
        this.pointsEarnedList = (android.widget.LinearLayout) bindings[28];
        this.pointsEarnedText = (android.widget.TextView) bindings[27];
        this.processedTime = (android.widget.TextView) bindings[23];
        this.recreateOrder = (android.widget.Button) bindings[17];
        this.redeemPoints = (android.widget.Button) bindings[29];
        this.restaurantName = (android.widget.Button) bindings[6];
        this.restaurantRating = (android.support.v7.widget.CardView) bindings[11];
        this.restaurantRatingBar = (android.widget.RatingBar) bindings[12];
        this.specialInstructions = (android.widget.TextView) bindings[10];
        this.splitBillContainer = (android.support.v7.widget.CardView) bindings[30];
        this.splitBillItems = (android.widget.LinearLayout) bindings[31];
        this.total = (android.widget.TextView) bindings[19];
        this.totalLabel = (android.widget.TextView) bindings[18];
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Schedules the first pass through executeBindings, and runs last, after every field has
        // been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x1 is used because the layout has no variables or observed fields; any nonzero
        // value means a rebind is pending.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers the work: the library runs executeBindings later on the UI thread
        // rather than here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean invalidateAll ran but executeBindings has not yet cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variable ids belong to this layout, so every call reports that the variable was
            // not handled.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock so a concurrent invalidateAll is not lost. With no
        // bound expressions, nothing else happens in this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Uses the default component; when attachToRoot is true the inflated view is added to root.
     */
    public static OrderReceiptBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout inflation and tag check are left to the library, which ends up in this
        // class's constructor for the order receipt layout.
        return android.databinding.DataBindingUtil.<OrderReceiptBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.order_receipt, root, attachToRoot, bindingComponent);
    }
    public static OrderReceiptBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout attributes on the root are not resolved against
        // one, then checks and wraps the view through bind.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.order_receipt, null, false), bindingComponent);
    }
    public static OrderReceiptBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderReceiptBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag marks a view inflated from this layout. A view from another layout, or one
        // whose tag was already cleared by an earlier binding, has a different or null tag and is
        // rejected.
        if (!"layout/order_receipt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderReceiptBinding(bindingComponent, view);
    }
}
