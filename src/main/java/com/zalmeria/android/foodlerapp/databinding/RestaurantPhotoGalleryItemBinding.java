/*
 * Holds one page of restaurant_photo_gallery_item: the photo, two MenuItemCell views, the
 * unavailable label and a private FrameLayout root. The static factories either inflate the layout
 * or take an existing view. All of them reach the constructor through a tag check in bind or
 * through DataBindingUtil.inflate. The constructor reads five slots from mapBindings, clears the
 * root tag, attaches itself to the root and calls invalidateAll. That call and executeBindings
 * share mDirtyFlags under a lock; since no variables exist, executeBindings only clears it.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for restaurant_photo_gallery_item: one gallery page with its photo, the menu item card,
 * an invisible copy of that card used as a spacer, and the unavailable label. No data is bound.
 */
public class RestaurantPhotoGalleryItemBinding extends ViewDataBinding {

    /**
     * Null because no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of this table, not the field order: image 1, spacer 2,
     * unavailable 3, item 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.invisible_item_spacer, 2);
        sViewsWithIds.put(R.id.unavailable, 3);
        sViewsWithIds.put(R.id.item, 4);
    }

    // views
    public final android.widget.ImageView image;
    /**
     * Typed as MenuItemCell like item, so the layout element under invisible_item_spacer must be
     * that class or the cast fails.
     */
    public final com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell invisibleItemSpacer;
    public final com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell item;
    /**
     * Root view, kept private; its only use is clearing its tag.
     */
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView unavailable;

    /**
     * Starts fully dirty; invalidateAll sets it to 0x1 before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    public RestaurantPhotoGalleryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots for the root and four ids; a listed id absent from the layout leaves that
        // field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[1];
        this.invisibleItemSpacer = (com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell) bindings[2];
        // item reads slot 4 because its id is the last table entry, not because of where the field
        // is declared.
        this.item = (com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag so a repeat bind on this root throws instead of making a second
        // binding.
        this.mboundView0.setTag(null);
        this.unavailable = (android.widget.TextView) bindings[3];
        // Stores the binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested, not run here; executeBindings does the flag reset later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until the requested rebind clears the flags.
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
        // Flags are read and zeroed as one step under the lock, so a racing invalidateAll is not
        // lost; nothing else happens.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default component; the parent resolves the root's layout attributes.
     */
    public static RestaurantPhotoGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RestaurantPhotoGalleryItemBinding>inflate(inflater, R.layout.restaurant_photo_gallery_item,
                    root, attachToRoot, bindingComponent);
    }
    public static RestaurantPhotoGalleryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attach; the fresh view goes to bind, whose tag check passes for this
        // layout.
        return bind(inflater.inflate(R.layout.restaurant_photo_gallery_item, null, false), bindingComponent);
    }
    public static RestaurantPhotoGalleryItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantPhotoGalleryItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is restaurant_photo_gallery_item's; a root from any other layout, or one already
        // bound, is refused here with the tag it had.
        if (!"layout/restaurant_photo_gallery_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantPhotoGalleryItemBinding(bindingComponent, view);
    }
}
