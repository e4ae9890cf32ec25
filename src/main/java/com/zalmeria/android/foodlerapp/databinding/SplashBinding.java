/*
 * Wraps the splash layout: a frame with a pattern image, a logo, text and a holder of four buttons
 * (sign up, sign in, browse local, send feedback), each exposed as a field. Inflation and bind
 * both end in the constructor, which maps nine slots, stores this binding on the root and requests
 * a rebind. No values are bound and no variables are accepted, so the rebind's executeBindings
 * only clears the dirty mask.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class SplashBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 8 come from these ids, and slot 0 is the tagged root frame. For example, the
        // signUp id maps to slot 5, which the constructor casts to Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.food_pattern, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.splash_text, 3);
        sViewsWithIds.put(R.id.buttonHolder, 4);
        sViewsWithIds.put(R.id.signUp, 5);
        sViewsWithIds.put(R.id.signIn, 6);
        sViewsWithIds.put(R.id.browseLocal, 7);
        sViewsWithIds.put(R.id.sendFeedback, 8);
    }

    // views
    public final android.widget.Button browseLocal;
    public final android.widget.LinearLayout buttonHolder;
    public final android.widget.ImageView foodPattern;
    public final android.widget.ImageView logo;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.Button sendFeedback;
    public final android.widget.Button signIn;
    public final android.widget.Button signUp;
    public final android.widget.TextView splashText;

    /**
     * Starts with every bit set (-1); invalidateAll narrows it to 0x1 and executeBindings clears
     * it to 0.
     */
    private long mDirtyFlags = -1L;

    public SplashBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots, one per field; a view whose layout type no longer matches its cast throws
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.browseLocal = (android.widget.Button) bindings[7];
        this.buttonHolder = (android.widget.LinearLayout) bindings[4];
        this.foodPattern = (android.widget.ImageView) bindings[1];
        this.logo = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root is the only view found by binding tag, so only its tag is cleared.
        this.mboundView0.setTag(null);
        this.sendFeedback = (android.widget.Button) bindings[8];
        this.signIn = (android.widget.Button) bindings[6];
        this.signUp = (android.widget.Button) bindings[5];
        this.splashText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Called last so that the rebind it schedules finds every field assigned.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SplashBinding>inflate(inflater, R.layout.splash,
                    root, attachToRoot, bindingComponent);
    }
    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SplashBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.splash, null, false), bindingComponent);
    }
    public static SplashBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SplashBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException with the actual tag, null included, when the view is not this
        // layout's root.
        if (!"layout/splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SplashBinding(bindingComponent, view);
    }
}
