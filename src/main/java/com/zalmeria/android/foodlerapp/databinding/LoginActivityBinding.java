/*
 * Binds login_activity: a root LinearLayout holding an included app bar layout, kept as its own
 * child binding, and a ViewPager. The constructor maps the three slots and registers the app bar
 * binding as contained. It then clears the root tag and invalidates both itself and the app bar.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to appBar after handling
 * this binding's own flags, so one pass or check covers both layouts. A change reported by appBar
 * sets a bit in mDirtyFlags so this binding is rebound too.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for login_activity: the included app bar with tabs and the pager below it. The
 * included binding is observed and rebound with this one.
 */
public class LoginActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the 3 binding slots. setIncludes(0, ...) declares that inside the root, slot 0,
        // the view tagged app_bar_with_tabs is the include and its binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"app_bar_with_tabs"},
            new int[] {1},
            new int[] {R.layout.app_bar_with_tabs});
        sViewsWithIds = new SparseIntArray();
        // The pager takes slot 2, after the root and the include.
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    // views
    public final AppBarWithTabsBinding appBar;
    private final LinearLayout mboundView0;
    public final ViewPager viewPager;

    /**
     * Every bit starts set, which covers both the full-invalidate bit and the app bar bit until
     * the first pass.
     */
    private long mDirtyFlags = -1L;

    public LoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, index 0, which onFieldChange treats as the app
        // bar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appBar = (AppBarWithTabsBinding) bindings[1];
        // Registers appBar as contained in this binding, so the framework links it to this binding
        // instead of treating it as standalone.
        setContainedBinding(this.appBar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means invalidate all. Bit 0x1 is kept for changes reported by appBar, so the
            // two cases stay distinct.
            mDirtyFlags = 0x2L;
        }
        // Cascades so the included layout is also marked dirty; otherwise only this binding would
        // run a pass.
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
        // A pending pass in the app bar counts as pending here, so callers need not check the
        // child.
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
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included app bar; any other index is ignored and returns
                // false.
                return onChangeAppBar((AppBarWithTabsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppBar(AppBarWithTabsBinding AppBar, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data binding id for a change to all properties. Example: it ORs
            // 0x1 into flags of 0, giving 0x1, and returns true so a rebind is requested.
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
        // Runs appBar's pending pass after this binding's flags are cleared, so both layouts
        // finish in the same pass.
        executeBindingsOn(appBar);
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoginActivityBinding>inflate(inflater, R.layout.login_activity, root, attachToRoot,
                bindingComponent);
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.login_activity, null, false), bindingComponent);
    }

    public static LoginActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoginActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or a RuntimeException reports the tag found, null
        // for a view already bound.
        if (!"layout/login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginActivityBinding(bindingComponent, view);
    }
}
