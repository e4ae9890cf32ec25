/*
 * Exposes the views of the bitcoin layout (toolbar, backdrop image, action buttons, exchange-rate
 * texts and a loading layout) as typed fields of a data binding that declares no variables and
 * applies nothing to its views. mapBindings fills a ten-slot array in which the root LinearLayout
 * is slot 0 and the id table assigns slots 1 to 9. The constructor casts each slot and then
 * invalidates. Every inflate and bind overload finishes in that constructor.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class BitcoinBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers here must agree with the bindings[] indexes cast in the constructor; e.g.
     * R.id.exchange_rate maps to 8 and becomes the TextView exchangeRate.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.image_backdrop, 1);
        viewsWithIds.put(R.id.toolbar, 2);
        viewsWithIds.put(R.id.learn_more, 3);
        viewsWithIds.put(R.id.loading_layout, 4);
        viewsWithIds.put(R.id.link_text, 5);
        viewsWithIds.put(R.id.copy, 6);
        viewsWithIds.put(R.id.send, 7);
        viewsWithIds.put(R.id.exchange_rate, 8);
        viewsWithIds.put(R.id.exchange_rate_updated, 9);
    }

    public final Button copy;
    public final TextView exchangeRate;
    public final TextView exchangeRateUpdated;
    public final ImageView imageBackdrop;
    public final Button learnMore;
    public final Button linkText;
    public final LoadingLayout loadingLayout;
    public final Button send;
    public final Toolbar toolbar;
    /**
     * Begins at -1 with every bit set, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout contentLayout;

    public BitcoinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: index 0 for the root and 1 to 9 from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.copy = (Button) bindings[6];
        this.exchangeRate = (TextView) bindings[8];
        this.exchangeRateUpdated = (TextView) bindings[9];
        this.imageBackdrop = (ImageView) bindings[1];
        this.learnMore = (Button) bindings[3];
        this.linkText = (Button) bindings[5];
        this.loadingLayout = (LoadingLayout) bindings[4];
        // Slot 0 is the inflated root, so contentLayout is the same view that was passed in as
        // root.
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.send = (Button) bindings[7];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit; requestRebind then schedules executeBindings.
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
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under the lock keeps hasPendingBindings consistent
            // with this pass; no view is changed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static BitcoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BitcoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.bitcoin through DataBindingUtil, attaching it to root only when asked,
        // and returns the binding created for it.
        return (BitcoinBinding)DataBindingUtil.<BitcoinBinding>inflate(inflater, R.layout.bitcoin, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BitcoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BitcoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching; the result still goes through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.bitcoin, null, false), bindingComponent);
    }

    @NonNull
    public static BitcoinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BitcoinBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Refuses a view from any other layout; a missing tag also fails, and the message shows
        // the tag that was found.
        if (!"layout/bitcoin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BitcoinBinding(bindingComponent, view);
    }
}
