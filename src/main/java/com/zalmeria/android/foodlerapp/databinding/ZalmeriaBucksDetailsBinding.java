/*
 * Gives code showing a balance direct fields for the balance and description text views inside a
 * scroll view. A static id table sets the balance at slot 1 and the description at slot 2;
 * mapBindings fills a three-slot array with the scroll view at slot 0, and the constructor reads
 * the fields from those slots. invalidateAll, hasPendingBindings and executeBindings share one
 * flags field under a lock, and the rebind leaves both text views untouched. Callers obtain an
 * instance through the static inflate overloads or through bind, which rejects views not tagged
 * for this layout.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for zalmeria_bucks_details: the balance and the description, found by id. No data is
 * bound.
 */
public class ZalmeriaBucksDetailsBinding extends ViewDataBinding {

    /**
     * Null: the layout maps no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 belongs to the scroll view root, so the balance takes 1 and the description 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zalmeria_bucks_balance, 1);
        sViewsWithIds.put(R.id.description, 2);
    }

    // views
    public final android.widget.TextView description;
    private final android.widget.ScrollView mboundView0;
    public final android.widget.TextView zalmeriaBucksBalance;

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public ZalmeriaBucksDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The zero declares no observable fields to watch.
        super(bindingComponent, root, 0);
        // Three slots; description and zalmeriaBucksBalance are both TextView, so mixing up slots
        // 1 and 2 would swap them silently.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removing the scroll view's layout tag makes bind reject the same view a second time.
        this.mboundView0.setTag(null);
        this.zalmeriaBucksBalance = (android.widget.TextView) bindings[1];
        // Puts this binding on the root so DataBindingUtil can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock stops this write from racing the read-and-clear in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings zeroes the flags.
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
        // With no observed fields there is no change to act on, hence false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; the copy is unused because neither text view gets a
        // bound value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ZalmeriaBucksDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaBucksDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates zalmeria_bucks_details against root and builds the binding.
        return DataBindingUtil.<ZalmeriaBucksDetailsBinding>inflate(inflater, R.layout.zalmeria_bucks_details,
                    root, attachToRoot, bindingComponent);
    }
    public static ZalmeriaBucksDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaBucksDetailsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout attributes are not turned into layout params;
        // bind then checks the tag.
        return bind(inflater.inflate(R.layout.zalmeria_bucks_details, null, false), bindingComponent);
    }
    public static ZalmeriaBucksDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ZalmeriaBucksDetailsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Equals on the literal handles a null tag safely from NullPointerException and routes any
        // mismatch to this exception.
        if (!"layout/zalmeria_bucks_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZalmeriaBucksDetailsBinding(bindingComponent, view);
    }
}
