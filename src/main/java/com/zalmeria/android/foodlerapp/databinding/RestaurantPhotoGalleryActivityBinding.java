/*
 * Holds the views of restaurant_photo_gallery_activity: the LoadingLayout root plus a ViewPager
 * and a CirclePageIndicator found by id. Construction goes through bind or
 * DataBindingUtil.inflate, both of which end in the constructor. There mapBindings fills a
 * three-slot array and each field is cast out of its slot. The constructor then clears the root's
 * layout tag, registers the binding on the root and calls invalidateAll, which sets one dirty bit
 * and requests a rebind. executeBindings later clears that bit, the only state the binding keeps.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for restaurant_photo_gallery_activity. The root is the loading layout; the photo pager
 * and its page indicator are found by id. No data is bound.
 */
public class RestaurantPhotoGalleryActivityBinding extends ViewDataBinding {

    /**
     * Null: no include tags in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pager in slot 1 and indicator in slot 2; the root takes slot 0 without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.pager_indicator, 2);
    }

    // views
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    /**
     * The layout element under pager_indicator must be a CirclePageIndicator or a subclass, or the
     * cast in the constructor fails.
     */
    public final com.viewpagerindicator.CirclePageIndicator pagerIndicator;
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * Every bit set means a rebind is pending from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    public RestaurantPhotoGalleryActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, view_pager at 1, pager_indicator at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[0];
        // Clearing the tag makes bind refuse this root from now on, so one root gets one binding.
        this.loadingLayout.setTag(null);
        this.pagerIndicator = (com.viewpagerindicator.CirclePageIndicator) bindings[2];
        // Fields are filled by slot, not by declaration order, so changing the id table means
        // changing these indices too.
        this.viewPager = (android.support.v4.view.ViewPager) bindings[1];
        // Attaches the binding to the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used, since the layout declares no variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean executeBindings has not run since the last invalidateAll.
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
        // Swapping the flags under the lock keeps an invalidateAll that races with this method
        // from being dropped; no view is updated here.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * The parent lets the root's layout attributes resolve; attachToRoot decides whether it is
     * also added as a child.
     */
    public static RestaurantPhotoGalleryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RestaurantPhotoGalleryActivityBinding>inflate(inflater, R.layout.restaurant_photo_gallery_activity,
                    root, attachToRoot, bindingComponent);
    }
    public static RestaurantPhotoGalleryActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind like a view passed in from outside.
        return bind(inflater.inflate(R.layout.restaurant_photo_gallery_activity, null, false), bindingComponent);
    }
    public static RestaurantPhotoGalleryActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag names this layout; any other tag, including the cleared tag of a root
        // already bound, ends in RuntimeException.
        if (!"layout/restaurant_photo_gallery_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantPhotoGalleryActivityBinding(bindingComponent, view);
    }
}
