/*
 * Binds the header_item layout, whose single text view shows the Text variable. setText or
 * setVariable stores the string, sets bit 0x1 and asks for a rebind. executeBindings later takes
 * the flags and copies the stored string into headerItemText. invalidateAll sets bit 0x2, which
 * also forces that copy, so the first pass after construction writes whatever text is stored.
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

public class HeaderItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No view is found by id here; the root and the text view reach their slots through their
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView headerItemText;
    private final LinearLayout mboundView0;
    // variables
    private String mText;

    public HeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root layout and 1 is the text view that receives Text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headerItemText = (TextView) bindings[1];
        this.headerItemText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit. It is kept separate from the Text bit 0x1, and either
            // one passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
            // Id 4 is this layout's Text variable. The value is cast to String, so a non-String
            // object throws ClassCastException, while any other id returns false.
            case 4:
                setText((String) variable);
                return true;
        }
        return false;
    }

    public void setText(String Text) {
        // The field is written before the lock is taken. If a pass has already taken the flags,
        // the bit set next still causes another pass that reads the new value.
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 4, then schedules the rebind that copies the text into
        // the view.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public String getText() {
        return mText;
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
        String Text = mText;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
        // text is written. After setText the flags are 0x1, which also passes. With no bit set,
        // the view is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerItemText, Text);
        }
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeaderItemBinding) DataBindingUtil.inflate(inflater, R.layout.header_item, root, attachToRoot, bindingComponent);
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.header_item, null, false), bindingComponent);
    }

    public static HeaderItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderItemBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): Text
        flag 1 (0x2L): null
    flag mapping end*/
}
