/*
 * Wraps the order_tracking_activity root. It holds twelve id-bearing views plus the
 * ToolbarWithTextBinding that mapBindings creates for the included toolbar_with_text layout.
 * invalidateAll sets bit 0x2 and invalidates the toolbar as well, and onFieldChange turns a
 * whole-object change of local field 0 (the toolbar) into bit 0x1 and a rebind. Each pass clears
 * the flags and runs the toolbar's own pending bindings; it writes no view of this layout.
 * hasPendingBindings counts this binding as pending when either it or the toolbar has work left.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

/**
 * Binding for order_tracking_activity: the included toolbar, the map area with its status
 * panels and the support row. The included toolbar is observed and rebound with this one.
 */
public class OrderTrackingActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares one include under the root (index 0): toolbar_with_text goes into slot 1. The
        // 14 slots are 0 for the root, 1 for the toolbar and 2 to 13 for the ids mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0,
            new String[] {"toolbar_with_text"},
            new int[] {1},
            new int[] {R.layout.toolbar_with_text});
        // Slots 2 to 13 must stay distinct from the include's slot 1, or two objects would share
        // an array entry and one cast would fail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.overlay_holder, 3);
        sViewsWithIds.put(R.id.status_confirmed, 4);
        sViewsWithIds.put(R.id.status_cancelled, 5);
        sViewsWithIds.put(R.id.error_overlay, 6);
        sViewsWithIds.put(R.id.status_delivering, 7);
        sViewsWithIds.put(R.id.driver_info, 8);
        sViewsWithIds.put(R.id.arriving, 9);
        sViewsWithIds.put(R.id.arriving_when, 10);
        sViewsWithIds.put(R.id.arriving_units, 11);
        sViewsWithIds.put(R.id.text_zalmeria_support, 12);
        sViewsWithIds.put(R.id.text_zalmeria_support_text, 13);
    }

    // views
    public final ToolbarWithTextBinding appBar;
    public final TextView arriving;
    public final TextView arrivingUnits;
    public final TextView arrivingWhen;
    public final TextView driverInfo;
    public final TextView errorOverlay;
    public final LoadingLayout loadingLayout;
    private final LinearLayout mboundView0;
    public final LinearLayout overlayHolder;
    public final LinearLayout statusCancelled;
    public final LinearLayout statusConfirmed;
    public final LinearLayout statusDelivering;
    public final LinearLayout textZalmeriaSupport;
    public final TextView textZalmeriaSupportText;

    /**
     * Bit 0x1 means the toolbar binding changed and bit 0x2 means a full invalidate. Starting at
     * all bits set keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OrderTrackingActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of locally observed fields; onFieldChange numbers the toolbar as
        // field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBar = (ToolbarWithTextBinding) bindings[1];
        // Records appBar as contained in this binding. Its pass is then driven from here through
        // executeBindingsOn.
        setContainedBinding(this.appBar);
        this.arriving = (TextView) bindings[9];
        this.arrivingUnits = (TextView) bindings[11];
        this.arrivingWhen = (TextView) bindings[10];
        this.driverInfo = (TextView) bindings[8];
        this.errorOverlay = (TextView) bindings[6];
        this.loadingLayout = (LoadingLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.overlayHolder = (LinearLayout) bindings[3];
        this.statusCancelled = (LinearLayout) bindings[5];
        this.statusConfirmed = (LinearLayout) bindings[4];
        this.statusDelivering = (LinearLayout) bindings[7];
        this.textZalmeriaSupport = (LinearLayout) bindings[12];
        this.textZalmeriaSupportText = (TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well means a full refresh re-runs the toolbar's bindings, not
        // only this binding's empty pass.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the lock is released, so a pending toolbar pass counts even
        // when this binding's own flags are 0.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeAppBar((ToolbarWithTextBinding) object, fieldId);
        }
        return false;
    }

    /**
     * For field id 0 it sets bit 0x1 and returns true, which tells the library to request a
     * rebind. Any other field id of the toolbar returns false and is ignored.
     */
    private boolean onChangeAppBar(ToolbarWithTextBinding AppBar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The toolbar's pending bindings run inside this pass, whatever bits were set, so the
        // included layout is refreshed each time this one is.
        executeBindingsOn(appBar);
    }

    public static OrderTrackingActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderTrackingActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OrderTrackingActivityBinding>inflate(inflater, R.layout.order_tracking_activity, root, attachToRoot,
                bindingComponent);
    }

    public static OrderTrackingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderTrackingActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.order_tracking_activity, null, false), bindingComponent);
    }

    public static OrderTrackingActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderTrackingActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root that is unbound still carries "layout/order_tracking_activity_0". The constructor
        // clears that tag, so binding the same view a second time throws with the tag value null.
        if (!"layout/order_tracking_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderTrackingActivityBinding(bindingComponent, view);
    }
}
