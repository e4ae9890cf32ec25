/*
 * Wraps an inflated member_level layout and hands out typed references to five id'd views under a
 * ScrollView root. The static inflate and bind methods all end in the constructor, and bind only
 * reaches it after the root's layout tag passes a check. The constructor fills each field from a
 * slot in the array mapBindings returns, then marks the binding dirty. A binding pass only clears
 * the dirty flag, because no variables or observed fields exist, so the views are written by
 * whoever holds the binding.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for member_level. The activity sets the level and picks the gold or silver
 * block; nothing is applied on a pass.
 */
public class MemberLevelBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to its index in the array mapBindings returns. Slot 0 is the root, so the
        // ids take 1 to 5, and the constructor's casts must read the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_value, 1);
        sViewsWithIds.put(R.id.gold_info, 2);
        sViewsWithIds.put(R.id.silver_info, 3);
        sViewsWithIds.put(R.id.keep_gold, 4);
        sViewsWithIds.put(R.id.member_level_explanation, 5);
    }

    // views
    public final LinearLayout goldInfo;
    public final TextView keepGold;
    public final TextView levelValue;
    private final ScrollView mboundView0;
    public final TextView memberLevelExplanation;
    public final LinearLayout silverInfo;

    /**
     * Starts with every bit set; any nonzero value means a pass is still pending.
     */
    private long mDirtyFlags = -1L;

    public MemberLevelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the array length: the root plus the five mapped ids. A new entry in sViewsWithIds
        // needs this count raised, or its slot falls outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.goldInfo = (LinearLayout) bindings[2];
        this.keepGold = (TextView) bindings[4];
        this.levelValue = (TextView) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the layout tag that bind checked, so handing this same root to bind again throws
        // instead of building a second binding.
        this.mboundView0.setTag(null);
        this.memberLevelExplanation = (TextView) bindings[5];
        this.silverInfo = (LinearLayout) bindings[3];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing else is tracked; requestRebind then schedules
            // executeBindings, which sets the flags back to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected with false.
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
            // Reading and zeroing under one lock keeps an invalidateAll on another thread from
            // being lost between the two steps; no view is written after this.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MemberLevelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MemberLevelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent only supplies layout params and the root is not
        // added to it.
        return DataBindingUtil.<MemberLevelBinding>inflate(inflater, R.layout.member_level, root, attachToRoot,
                bindingComponent);
    }

    public static MemberLevelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MemberLevelBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes get no params to apply to,
        // then passes through bind and its tag check.
        return bind(inflater.inflate(R.layout.member_level, null, false), bindingComponent);
    }

    public static MemberLevelBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MemberLevelBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag, a view from another layout, or a root already bound (its tag was cleared by
        // the constructor) all fail this comparison and throw.
        if (!"layout/member_level_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MemberLevelBinding(bindingComponent, view);
    }
}
