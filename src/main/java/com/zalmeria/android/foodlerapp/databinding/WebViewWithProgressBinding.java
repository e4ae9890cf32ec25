/*
 * Exposes a frame that holds web content and the progress bar layered above it as fields of an
 * inflated layout. mapBindings walks the view tree into three slots, the root frame at 0 and the
 * holder and progress bar at 1 and 2, and the constructor copies them out and queues a first
 * rebind. The dirty flags are the only mutable state: invalidateAll sets them, hasPendingBindings
 * reads them and executeBindings clears them without updating any view. The static inflate and
 * bind methods are the ways to get an instance, with bind guarding against views from another
 * layout.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for web_view_with_progress: the holder the web view fragment goes into and the progress
 * bar above it, found by id. No data is bound.
 */
public class WebViewWithProgressBinding extends ViewDataBinding {

    /**
     * Null because no included layouts need mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root frame takes slot 0, so the holder is slot 1 and the progress bar slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.web_view_holder, 1);
        sViewsWithIds.put(R.id.web_view_progress, 2);
    }

    // views
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.FrameLayout webViewHolder;
    public final android.widget.ProgressBar webViewProgress;

    /**
     * Every bit set at first; invalidateAll in the constructor changes it to 1, and both count as
     * pending.
     */
    private long mDirtyFlags = -1L;

    public WebViewWithProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, so there is nothing for onFieldChange to react to.
        super(bindingComponent, root, 0);
        // Three slots; mboundView0 and webViewHolder are both FrameLayout, so a swapped index
        // would give the wrong frame without throwing.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the root frame's layout tag makes a second bind on it fail the tag check.
        this.mboundView0.setTag(null);
        this.webViewHolder = (android.widget.FrameLayout) bindings[1];
        this.webViewProgress = (android.widget.ProgressBar) bindings[2];
        // Keeps this binding on the root so it can be fetched from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock that executeBindings also holds when it clears the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between an invalidateAll and the next executeBindings.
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
        // No observables are registered, so false: no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock; the copy goes unread as nothing is bound to the holder
        // or the progress bar.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static WebViewWithProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static WebViewWithProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates web_view_with_progress against root and returns the binding,
        // attaching when attachToRoot is true.
        return DataBindingUtil.<WebViewWithProgressBinding>inflate(inflater, R.layout.web_view_with_progress,
                    root, attachToRoot, bindingComponent);
    }
    public static WebViewWithProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static WebViewWithProgressBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Passing no parent means the root frame gets no layout params from a container before
        // bind checks its tag.
        return bind(inflater.inflate(R.layout.web_view_with_progress, null, false), bindingComponent);
    }
    public static WebViewWithProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static WebViewWithProgressBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag fails the equals without a NullPointerException; the exception message then
        // shows null.
        if (!"layout/web_view_with_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebViewWithProgressBinding(bindingComponent, view);
    }
}
