/*
 * Binds one String, the hint, onto the EditText of a search field layout. setHint, or setVariable
 * with BR.hint, stores the value, sets bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears the flags under a lock and copies the stored hint to the
 * field when either bit is set. The static methods inflate the layout or check a root view's tag
 * before constructing the binding.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_button: a search field shown as a button. It has one String variable, Hint,
 * which is shown as the field's hint.
 */
public class SearchButtonBinding extends ViewDataBinding {

    /**
     * No layouts are included, so the slot array is built from view tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed: the root is slot 0 and the bound field is tagged as slot 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1, the EditText that receives the hint; its tag is cleared after mapping.
     */
    public final android.widget.EditText searchEditText;
    // variables
    private String mHint;

    /**
     * Bit 0x1 marks Hint changed and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public SearchButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Two slots: the root FrameLayout at 0 and the EditText at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchEditText = (android.widget.EditText) bindings[1];
        this.searchEditText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the initial null hint is written to the EditText on the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1; that loses nothing, since 0x2 also writes the hint.
            mDirtyFlags = 0x2L;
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
        switch (variableId) {
            // Only BR.hint is accepted; the value is cast to String, so a non-String throws
            // ClassCastException, while null passes through.
            case BR.hint:
                setHint((String) variable);
                return true;
        }
        return false;
    }

    public void setHint(String Hint) {
        // Stored before the flag is set under the lock, so a pass that takes the flag also reads
        // this value.
        this.mHint = Hint;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the hint property changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.hint);
        super.requestRebind();
    }

    public String getHint() {
        return mHint;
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
        String hint = mHint;

        // Mask 0x3 covers both bits: flags 0x1 after setHint or 0x2 after invalidateAll both write
        // the hint, and 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            this.searchEditText.setHint(hint);
        }
    }

    public static SearchButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchButtonBinding>inflate(inflater, R.layout.search_button,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchButtonBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.search_button, null, false), bindingComponent);
    }
    public static SearchButtonBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchButtonBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this check and throws a RuntimeException naming the tag.
        if (!"layout/search_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): Hint
        flag 1 (0x2L): null
    flag mapping end*/
}
