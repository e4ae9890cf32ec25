/*
 * Gives typed access to twenty views of the rewards layout, from the app bar and its collapsing
 * header down to the list and the no-location panel, while the CoordinatorLayout root stays
 * private. Factories reach the constructor through DataBindingUtil.inflate or through bind, which
 * checks the root's layout tag. The constructor maps twenty-one slots in one pass over the tree,
 * casts each field from its slot, clears the tag, registers on the root and calls invalidateAll.
 * invalidateAll, hasPendingBindings and executeBindings share only mDirtyFlags, guarded by the
 * object's lock. A rebind does nothing beyond clearing that field.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards: a collapsing header with the user's points, bucks and level above the
 * list of rewards restaurants. Every view it holds is found by id, and no data is bound.
 */
public class RewardsBinding extends ViewDataBinding {

    /**
     * Null: the layout has no include tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twenty ids in slots 1 to 20, in table order; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.food_pattern, 3);
        // user_loading_layout, in slot 4, is a second LoadingLayout, distinct from loading_layout
        // in slot 17.
        sViewsWithIds.put(R.id.user_loading_layout, 4);
        sViewsWithIds.put(R.id.header_user_info, 5);
        sViewsWithIds.put(R.id.points, 6);
        sViewsWithIds.put(R.id.points_value, 7);
        // Each group is a container followed by its value text: bucks at 8 and bucks_value at 9,
        // with points at 6 and 7 and level at 10 and 11.
        sViewsWithIds.put(R.id.bucks, 8);
        sViewsWithIds.put(R.id.bucks_value, 9);
        sViewsWithIds.put(R.id.level, 10);
        sViewsWithIds.put(R.id.level_value, 11);
        sViewsWithIds.put(R.id.view_rewards_history, 12);
        sViewsWithIds.put(R.id.header_search_address, 13);
        sViewsWithIds.put(R.id.earn_subheader, 14);
        sViewsWithIds.put(R.id.searched_address, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.loading_layout, 17);
        // The list sits in slot 18, between loading_layout at 17 and no_location at 19.
        sViewsWithIds.put(R.id.list, 18);
        sViewsWithIds.put(R.id.no_location, 19);
        sViewsWithIds.put(R.id.enter_address_link, 20);
    }

    // views
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.widget.LinearLayout bucks;
    public final android.widget.TextView bucksValue;
    public final android.widget.TextView earnSubheader;
    public final android.widget.TextView enterAddressLink;
    public final android.widget.ImageView foodPattern;
    public final android.support.design.widget.CollapsingToolbarLayout header;
    public final android.widget.LinearLayout headerSearchAddress;
    public final android.widget.LinearLayout headerUserInfo;
    public final android.widget.LinearLayout level;
    public final android.widget.TextView levelValue;
    public final android.support.v7.widget.RecyclerView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    /**
     * Private CoordinatorLayout root; its tag is cleared in the constructor and nothing else uses
     * it.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.LinearLayout noLocation;
    public final android.widget.LinearLayout points;
    public final android.widget.TextView pointsValue;
    public final android.widget.TextView searchedAddress;
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Same type as loadingLayout but a different view, slot 4 against slot 17, so the two fields
     * can't be swapped.
     */
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout userLoadingLayout;
    public final android.widget.TextView viewRewardsHistory;

    /**
     * Starts fully dirty; invalidateAll narrows it to 0x1 before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    public RewardsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 is the root plus twenty ids; any mapped id missing from the layout leaves its field
        // null rather than failing here.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        // Every field reads the slot its id got in the table, for example list reads 18 and
        // toolbar 16; changing the table means changing these indices.
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.bucks = (android.widget.LinearLayout) bindings[8];
        this.bucksValue = (android.widget.TextView) bindings[9];
        this.earnSubheader = (android.widget.TextView) bindings[14];
        this.enterAddressLink = (android.widget.TextView) bindings[20];
        this.foodPattern = (android.widget.ImageView) bindings[3];
        // The cast throws ClassCastException if the header element in the layout is not a
        // CollapsingToolbarLayout.
        this.header = (android.support.design.widget.CollapsingToolbarLayout) bindings[2];
        this.headerSearchAddress = (android.widget.LinearLayout) bindings[13];
        this.headerUserInfo = (android.widget.LinearLayout) bindings[5];
        this.level = (android.widget.LinearLayout) bindings[10];
        this.levelValue = (android.widget.TextView) bindings[11];
        this.list = (android.support.v7.widget.RecyclerView) bindings[18];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[17];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the root's layout tag, so bind refuses this root from now on.
        this.mboundView0.setTag(null);
        this.noLocation = (android.widget.LinearLayout) bindings[19];
        this.points = (android.widget.LinearLayout) bindings[6];
        this.pointsValue = (android.widget.TextView) bindings[7];
        this.searchedAddress = (android.widget.TextView) bindings[15];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[16];
        this.userLoadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[4];
        this.viewRewardsHistory = (android.widget.TextView) bindings[12];
        // Attaches the binding to the root for lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero until the scheduled rebind clears the flag.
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
        // Reads and zeroes the flags as one step under the lock against a concurrent
        // invalidateAll; no view is updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Default component; the parent resolves the root's layout attributes, and attachToRoot
     * decides whether it is added.
     */
    public static RewardsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsBinding>inflate(inflater, R.layout.rewards,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the CoordinatorLayout's layout attributes stay unresolved;
        // bind then checks the tag.
        return bind(inflater.inflate(R.layout.rewards, null, false), bindingComponent);
    }
    public static RewardsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a freshly inflated rewards root passes; a bound root or one from another layout
        // throws with its tag in the message.
        if (!"layout/rewards_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsBinding(bindingComponent, view);
    }
}
