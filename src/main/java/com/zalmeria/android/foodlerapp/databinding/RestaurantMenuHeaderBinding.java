/*
 * Ties the restaurant_menu_header layout to typed fields: backdrop images, logo, name, rating row,
 * action buttons, a loading layout and an included search_button binding named search. The
 * constructor maps the tree into 25 slots, casts them, and clears marker tags on the root and
 * inner frame. It then links search as a contained child and calls invalidateAll, which sets dirty
 * bit 0x2 and invalidates search. executeBindings takes and clears the flags under the lock, sets
 * the search hint from the search_menu_hint string when 0x2 is set, then runs search's own pending
 * bindings. Whole-object changes of search only set bit 0x1 and ask for a rebind.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;

public class RestaurantMenuHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the inner frame, includes search_button, whose binding takes slot 2; the array
        // size 25 equals the slot count given to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1, 
            new String[] {"search_button"},
            new int[] {2},
            new int[] {com.zalmeria.android.foodlerapp.R.layout.search_button});
        // Ids fill slots 3 to 24; slots 0 to 2 are the root, the inner frame and the included
        // binding, found without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.image_backdrop, 3);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.image_backdrop_image, 4);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.pattern_backdrop, 5);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.pattern_backdrop_image, 6);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.logo_container, 7);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_logo, 8);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_name, 9);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_rating, 10);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.rest_menu_rating, 11);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.ratings_disclosure, 12);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.via_dashed, 13);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_invite_friends, 14);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.restaurant_more_info, 15);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.menu_loading_layout, 16);
        // This one id comes from the platform's android.R rather than the app's R, so the
        // loading-indicator stub is matched only if the layout gives it android:id/progress.
        sViewsWithIds.put(android.R.id.progress, 17);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.rest_menu_delivery_title, 18);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.rest_menu_pickup_title, 19);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.punchcard, 20);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.full_menu, 21);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.specials, 22);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.past_picks, 23);
        sViewsWithIds.put(com.zalmeria.android.foodlerapp.R.id.suggestions, 24);
    }
    /**
     * -1 sets every bit; the mapping at the end names 0x1 for the search object and 0x2 for its
     * hint.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.Button fullMenu;
    public final android.widget.FrameLayout imageBackdrop;
    public final android.widget.ImageView imageBackdropImage;
    public final android.widget.FrameLayout logoContainer;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout menuLoadingLayout;
    public final android.widget.Button pastPicks;
    public final android.widget.LinearLayout patternBackdrop;
    public final android.widget.ImageView patternBackdropImage;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingIndicatorStub progress;
    public final android.widget.TextView punchcard;
    public final android.widget.TextView ratingsDisclosure;
    public final android.widget.TextView restMenuDeliveryTitle;
    public final android.widget.TextView restMenuPickupTitle;
    public final com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar restMenuRating;
    public final android.widget.Button restaurantInviteFriends;
    public final android.widget.ImageView restaurantLogo;
    public final android.widget.Button restaurantMoreInfo;
    public final android.widget.TextView restaurantName;
    public final android.widget.LinearLayout restaurantRating;
    public final com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding search;
    public final android.widget.Button specials;
    public final android.widget.Button suggestions;
    public final android.widget.ImageView viaDashed;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.FrameLayout innerFrame;

    public RestaurantMenuHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed field, search, which onFieldChange sees as local id 0.
        super(bindingComponent, root, 1);
        // 25 slots, indices 0 to 24; each cast below throws ClassCastException if that slot holds
        // a different view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.fullMenu = (android.widget.Button) bindings[21];
        this.imageBackdrop = (android.widget.FrameLayout) bindings[3];
        this.imageBackdropImage = (android.widget.ImageView) bindings[4];
        this.logoContainer = (android.widget.FrameLayout) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Root and inner frame were found by tag, so their tags are cleared; views found by id
        // keep theirs.
        this.rootLayout.setTag(null);
        this.innerFrame = (android.widget.FrameLayout) bindings[1];
        this.innerFrame.setTag(null);
        this.menuLoadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[16];
        this.pastPicks = (android.widget.Button) bindings[23];
        this.patternBackdrop = (android.widget.LinearLayout) bindings[5];
        this.patternBackdropImage = (android.widget.ImageView) bindings[6];
        this.progress = (com.zalmeria.android.foodlerapp.ui.common.LoadingIndicatorStub) bindings[17];
        this.punchcard = (android.widget.TextView) bindings[20];
        this.ratingsDisclosure = (android.widget.TextView) bindings[12];
        this.restMenuDeliveryTitle = (android.widget.TextView) bindings[18];
        this.restMenuPickupTitle = (android.widget.TextView) bindings[19];
        this.restMenuRating = (com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar) bindings[11];
        this.restaurantInviteFriends = (android.widget.Button) bindings[14];
        this.restaurantLogo = (android.widget.ImageView) bindings[8];
        this.restaurantMoreInfo = (android.widget.Button) bindings[15];
        this.restaurantName = (android.widget.TextView) bindings[9];
        this.restaurantRating = (android.widget.LinearLayout) bindings[10];
        this.search = (com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding) bindings[2];
        // Links the included search binding to this one as its container.
        setContainedBinding(this.search);
        this.specials = (android.widget.Button) bindings[22];
        this.suggestions = (android.widget.Button) bindings[24];
        this.viaDashed = (android.widget.ImageView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending 0x1 is replaced by 0x2, and only 0x2 makes
                // executeBindings write the hint.
                mDirtyFlags = 0x2L;
        }
        // Search is invalidated as well, so it reapplies its own bindings on the next pass.
        search.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no local bits pending, the answer comes from the search binding's own state.
        if (search.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are handled; every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is search; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearch((com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearch(com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding Search, int fieldId) {
        switch (fieldId) {
            // A BR._all change marks 0x1 and returns true, requesting a rebind; specific field ids
            // are ignored. Since 0x1 does not drive the hint, such a pass only reaches
            // executeBindingsOn(search).
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy then zero under the lock, so a change landing during the pass sets bits for the
        // next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags read 0x2 and the hint is set from resources;
        // after only a search BR._all change they read 0x1, so the hint is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            search.setHint(getRoot().getResources().getString(R.string.search_menu_hint));
        }
        // Runs after the hint assignment so search applies the new hint in this same pass.
        executeBindingsOn(search);
    }

    public static RestaurantMenuHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMenuHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RestaurantMenuHeaderBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.restaurant_menu_header, root, attachToRoot, bindingComponent);
    }
    public static RestaurantMenuHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMenuHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, unattached, then goes through bind and its tag check.
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.restaurant_menu_header, null, false), bindingComponent);
    }
    public static RestaurantMenuHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantMenuHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's marker tag, a null tag included, throws; calling equals on
        // the literal avoids a NullPointerException on null.
        if (!"layout/restaurant_menu_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantMenuHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): search
        flag 1 (0x2L): search.hint
    flag mapping end*/
}
