/*
 * Wraps an inflated menu_item_cell row and exposes its ten id'd views, including a
 * ZalmeriaRatingBar, under a FrameLayout root. Every inflate and bind path ends in the
 * constructor, which is only reached after the root's layout tag is checked. The constructor pulls
 * each view out of the slot array from mapBindings by its fixed index, then marks the binding
 * dirty. A binding pass clears that flag and writes nothing, since there are no variables or
 * observed fields, so the row's contents are set directly through the public fields.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

/**
 * Binding for menu_item_cell, the row that MenuItemCell inflates into itself. The cell
 * fills the views; nothing is applied on a pass.
 */
public class MenuItemCellBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids, values are slot indexes into the bindings array; 0 is left for the
        // root, so the ten ids use 1 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_item_image, 1);
        sViewsWithIds.put(R.id.menu_item_title, 2);
        sViewsWithIds.put(R.id.menu_item_rating, 3);
        sViewsWithIds.put(R.id.menu_item_no_ratings_yet, 4);
        sViewsWithIds.put(R.id.menu_item_description, 5);
        sViewsWithIds.put(R.id.restaurant, 6);
        sViewsWithIds.put(R.id.restaurant_name, 7);
        sViewsWithIds.put(R.id.menu_item_price, 8);
        sViewsWithIds.put(R.id.menu_item_divider, 9);
        sViewsWithIds.put(R.id.selectable_background, 10);
    }

    // views
    private final FrameLayout mboundView0;
    public final TextView menuItemDescription;
    public final View menuItemDivider;
    public final ImageView menuItemImage;
    public final TextView menuItemNoRatingsYet;
    public final TextView menuItemPrice;
    public final ZalmeriaRatingBar menuItemRating;
    public final TextView menuItemTitle;
    public final LinearLayout restaurant;
    public final TextView restaurantName;
    public final View selectableBackground;

    /**
     * Every bit set at start, so a pass counts as pending from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    public MenuItemCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: the root plus ten mapped ids. If an entry is added above, this count and the
        // casts below have to change with it.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the layout tag that bind matched, so a second bind on the same row throws rather
        // than wrapping it twice.
        this.mboundView0.setTag(null);
        this.menuItemDescription = (TextView) bindings[5];
        this.menuItemDivider = (View) bindings[9];
        this.menuItemImage = (ImageView) bindings[1];
        this.menuItemNoRatingsYet = (TextView) bindings[4];
        this.menuItemPrice = (TextView) bindings[8];
        // Each cast assumes the view with that id has this type; if the layout puts a different
        // view there, construction fails with a ClassCastException.
        this.menuItemRating = (ZalmeriaRatingBar) bindings[3];
        this.menuItemTitle = (TextView) bindings[2];
        this.restaurant = (LinearLayout) bindings[6];
        this.restaurantName = (TextView) bindings[7];
        this.selectableBackground = (View) bindings[10];
        // Keeps this binding on the root so it can be retrieved from the row view later.
        setRootTag(root);
        // Sets the dirty bit and requests a pass, so hasPendingBindings is true until
        // executeBindings runs.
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
            // Any nonzero value, the initial all-ones or the 0x1 from invalidateAll, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the same lock as invalidateAll, so no request
            // is dropped; no view is touched afterwards, and text set through the fields survives
            // every pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MenuItemCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MenuItemCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The parent is used for layout params; attachToRoot decides whether the row is also added
        // to it.
        return DataBindingUtil.<MenuItemCellBinding>inflate(inflater, R.layout.menu_item_cell, root, attachToRoot,
                bindingComponent);
    }

    public static MenuItemCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MenuItemCellBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root gets no layout params from its layout_ attributes; the
        // result still goes through bind's tag check.
        return bind(inflater.inflate(R.layout.menu_item_cell, null, false), bindingComponent);
    }

    public static MenuItemCellBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenuItemCellBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag, a view from another layout, or a row whose tag was already
        // cleared by an earlier binding.
        if (!"layout/menu_item_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuItemCellBinding(bindingComponent, view);
    }
}
