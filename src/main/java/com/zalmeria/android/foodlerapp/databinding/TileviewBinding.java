/*
 * Wraps a tile made of a fixed-aspect-ratio frame at the root with an image and a text view
 * inside, giving callers typed fields for all three. mapBindings fills a three-slot array, slot 0
 * being the frame and slots 1 and 2 coming from the id table, and the constructor copies those
 * into final fields. invalidateAll, hasPendingBindings and executeBindings share one flags field
 * under a lock; the rebind clears it without touching the views. Instances come from the static
 * inflate and bind methods, which end in the constructor directly or through DataBindingUtil.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for tileview. The root is the aspect-ratio frame; the image and the text are found by
 * id. No data is bound.
 */
public class TileviewBinding extends ViewDataBinding {

    /**
     * Null: no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root takes slot 0, so tile_image gets 1 and tile_text gets 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tile_image, 1);
        sViewsWithIds.put(R.id.tile_text, 2);
    }

    // views
    public final com.zalmeria.android.foodlerapp.ui.common.FixedAspectRatioFrameLayout aspectLayout;
    public final android.widget.ImageView tileImage;
    public final android.widget.TextView tileText;

    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 1, and both mean a
     * rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public TileviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observable fields are declared, so field changes are never tracked.
        super(bindingComponent, root, 0);
        // Three slots: the aspect frame, the image and the text; a view of another type at one of
        // these ids makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.aspectLayout = (com.zalmeria.android.foodlerapp.ui.common.FixedAspectRatioFrameLayout) bindings[0];
        // Dropping the root's layout tag makes bind reject this same view later.
        this.aspectLayout.setTag(null);
        this.tileImage = (android.widget.ImageView) bindings[1];
        this.tileText = (android.widget.TextView) bindings[2];
        // Stores this binding on the root for lookup from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write and the read-and-clear in executeBindings from interleaving.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has zeroed the flags after the last
            // invalidateAll.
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
        // No observed objects exist, so nothing here can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; the copied value is not used since no data is bound to the tile.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TileviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TileviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates tileview against root and builds the binding in one step.
        return DataBindingUtil.<TileviewBinding>inflate(inflater, R.layout.tileview,
                    root, attachToRoot, bindingComponent);
    }
    public static TileviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TileviewBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent the root gets no layout params from a container; bind then checks the
        // tag and builds the binding.
        return bind(inflater.inflate(R.layout.tileview, null, false), bindingComponent);
    }
    public static TileviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TileviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Equals on the literal copes with a null tag; any tag other than this layout's first
        // instance leads to the exception.
        if (!"layout/tileview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TileviewBinding(bindingComponent, view);
    }
}
