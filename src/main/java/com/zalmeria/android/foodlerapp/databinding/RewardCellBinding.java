/*
 * Wraps a view inflated from reward_cell so each of its labelled views is a typed field. Inflation
 * goes through DataBindingUtil.inflate or through bind, and bind accepts only a root still tagged
 * with this layout. In the constructor six slots are mapped, fields are cast from their slots, the
 * root tag is cleared and invalidateAll schedules a rebind. The lone dirty bit then waits for
 * executeBindings, which clears it; that is the only effect of a rebind here.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for reward_cell: one reward of the catalog with its image, title, description and
 * point cost. No data is bound.
 */
public class RewardCellBinding extends ViewDataBinding {

    /**
     * Null: reward_cell includes no other layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run from reward_img at 1 through not_available_textview at 5, in table order.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reward_img, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.points_required, 4);
        // The not-available text lives in slot 5, the last, so the array must have at least 6
        // entries.
        sViewsWithIds.put(R.id.not_available_textview, 5);
    }

    // views
    public final android.widget.TextView description;
    /**
     * Private root; clearing its tag is its only use here.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView notAvailableTextview;
    public final android.widget.TextView pointsRequired;
    /**
     * The layout's reward_img element must be castable to StateImageView, or construction throws.
     */
    public final com.zalmeria.android.foodlerapp.ui.common.StateImageView rewardImg;
    public final android.widget.TextView title;

    /**
     * Set fully before construction ends, so nothing reads as clean until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public RewardCellBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the root plus five ids; an id missing from the layout leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the layout tag stops bind from accepting this root again.
        this.mboundView0.setTag(null);
        this.notAvailableTextview = (android.widget.TextView) bindings[5];
        this.pointsRequired = (android.widget.TextView) bindings[4];
        this.rewardImg = (com.zalmeria.android.foodlerapp.ui.common.StateImageView) bindings[1];
        this.title = (android.widget.TextView) bindings[2];
        // The binding is attached to the root so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than calling it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first rebind clears the flag.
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
        // Read and zeroed together under the lock, so a concurrent invalidateAll can't slip
        // between them. No view changes.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Default component; the parent lets the root's layout attributes resolve.
     */
    public static RewardCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardCellBinding>inflate(inflater, R.layout.reward_cell,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardCellBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's layout attributes stay unresolved; bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.reward_cell, null, false), bindingComponent);
    }
    public static RewardCellBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardCellBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged as a fresh reward_cell root, including one already bound, ends in
        // RuntimeException with its tag shown.
        if (!"layout/reward_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardCellBinding(bindingComponent, view);
    }
}
