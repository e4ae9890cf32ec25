/*
 * Wraps the search-options layout and exposes its views as fields: a scroll view holding a
 * location field, delivery and pickup check items, ASAP and scheduled check items, a suggestion
 * list and a loading layout. Every inflate and bind factory ends in the constructor. The
 * constructor maps the view tree into a 13-slot array, then calls invalidateAll, which sets dirty
 * bit 0x1 and asks the data binding library to rebind, so executeBindings runs later.
 * executeBindings is the only method that changes views here: while the bit is set, it hands the
 * location field and the four check items to adapter methods along with drawable resource ids. No
 * variables are accepted, so in this class only another invalidateAll sets the bit again.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class SearchOptionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots for views that have an id but no binding tag; that is slots 6
     * to 12, while slots 0 to 5 come from tagged views. For example, mapBindings puts the view
     * with id clear_location into bindings[6], which the constructor casts to ImageButton.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clear_location, 6);
        sViewsWithIds.put(R.id.loading_layout, 7);
        sViewsWithIds.put(R.id.suggestions_divider, 8);
        sViewsWithIds.put(R.id.suggessedListView, 9);
        sViewsWithIds.put(R.id.powered_by_google, 10);
        sViewsWithIds.put(R.id.type_options, 11);
        sViewsWithIds.put(R.id.time_options, 12);
    }

    // views
    public final android.widget.ImageButton clearLocation;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    public final android.widget.EditText location;
    /**
     * Root scroll view in slot 0; the constructor only clears its tag.
     */
    private final android.widget.ScrollView mboundView0;
    public final android.widget.CheckedTextView optionDelivery;
    public final android.widget.CheckedTextView optionPickup;
    public final android.widget.ImageView poweredByGoogle;
    public final android.widget.CheckedTextView scheduleAsap;
    public final android.widget.CheckedTextView scheduleTime;
    public final android.support.v7.widget.RecyclerView suggessedListView;
    public final android.widget.ImageView suggestionsDivider;
    public final android.widget.LinearLayout timeOptions;
    public final android.widget.LinearLayout typeOptions;

    /**
     * Bit mask of pending work; -1 starts with every bit set, and the constructor's invalidateAll
     * narrows it to 0x1. It is read and written only inside synchronized(this) blocks.
     */
    private long mDirtyFlags = -1L;

    public SearchOptionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 is the slot count, one per view listed below; if a view's type in the layout changes,
        // the matching cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.clearLocation = (android.widget.ImageButton) bindings[6];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[7];
        this.location = (android.widget.EditText) bindings[1];
        // Views found through their binding tag have that tag cleared once mapped; views found
        // only by id (slots 6 to 12) keep theirs.
        this.location.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.optionDelivery = (android.widget.CheckedTextView) bindings[2];
        this.optionDelivery.setTag(null);
        this.optionPickup = (android.widget.CheckedTextView) bindings[3];
        this.optionPickup.setTag(null);
        this.poweredByGoogle = (android.widget.ImageView) bindings[10];
        this.scheduleAsap = (android.widget.CheckedTextView) bindings[4];
        this.scheduleAsap.setTag(null);
        this.scheduleTime = (android.widget.CheckedTextView) bindings[5];
        this.scheduleTime.setTag(null);
        this.suggessedListView = (android.support.v7.widget.RecyclerView) bindings[9];
        this.suggestionsDivider = (android.widget.ImageView) bindings[8];
        this.timeOptions = (android.widget.LinearLayout) bindings[12];
        this.typeOptions = (android.widget.LinearLayout) bindings[11];
        // Stores this binding on the root view. invalidateAll has to come after every field is
        // assigned, because the rebind it schedules reads those fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With mask 0x1 the drawables are applied; a second call with no invalidateAll in between
        // finds 0 and does nothing. Each check item gets the same checkable check-mark drawable
        // plus its own left drawable.
        if ((dirtyFlags & 0x1L) != 0) {

                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setDrawableLeftCompat(this.location, R.drawable.ic_location_orange_24dp_vector);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setCheckMarkCompat(this.optionDelivery, R.drawable.ic_check_orange_checkable);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setDrawableLeftCompat(this.optionDelivery, R.drawable.ic_search_option_delivery_vector);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setCheckMarkCompat(this.optionPickup, R.drawable.ic_check_orange_checkable);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setDrawableLeftCompat(this.optionPickup, R.drawable.ic_search_option_pickup_vector);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setCheckMarkCompat(this.scheduleAsap, R.drawable.ic_check_orange_checkable);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setDrawableLeftCompat(this.scheduleAsap, R.drawable.ic_search_option_asap_vector);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setCheckMarkCompat(this.scheduleTime, R.drawable.ic_check_orange_checkable);
                com.zalmeria.android.foodlerapp.ui.account.VectorBindingAdapter.setDrawableLeftCompat(this.scheduleTime, R.drawable.ic_search_option_schedule_vector);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload lets DataBindingUtil inflate
     * R.layout.search_options and attach it to root when attachToRoot is true.
     */
    public static SearchOptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchOptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SearchOptionsBinding>inflate(inflater, R.layout.search_options,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchOptionsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.search_options, null, false), bindingComponent);
    }
    public static SearchOptionsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchOptionsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException with the actual tag in the message when the view is not this
        // layout's root; a null tag fails too, because equals on the literal returns false.
        if (!"layout/search_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchOptionsBinding(bindingComponent, view);
    }
}
