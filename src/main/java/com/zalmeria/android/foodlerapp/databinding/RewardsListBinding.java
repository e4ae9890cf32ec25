/*
 * Gives typed access to the rewards_list layout: a LinearLayout root holding the included
 * toolbar_with_text layout as appBar, plus a loading layout and a recycler list. The constructor
 * has mapBindings build a four-slot array, with the root in slot 0, the include in slot 1, and the
 * ids in slots 2 and 3. It then registers appBar as a contained binding. Its own mask uses flag
 * 0x1 for a change reported by appBar and flag 0x2 for a full invalidation. Invalidation, pending
 * checks and rebinding are each passed on to appBar after this binding's own mask is handled.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for rewards_list, which includes toolbar_with_text as appBar above the loading layout
 * and its list. It forwards invalidation, pending checks and rebinding to appBar.
 */
public class RewardsListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The size 4 matches the slot count given to mapBindings. setIncludes(0, ...) places
        // toolbar_with_text inside the view in slot 0, the root, and puts its binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"toolbar_with_text"},
                new int[]{1},
                new int[]{R.layout.toolbar_with_text});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.list, 3);
    }

    // views
    public final com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding appBar;
    public final android.support.v7.widget.RecyclerView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public RewardsListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields. appBar is local field 0, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBar = (com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding) bindings[1];
        // Registering appBar as contained ties its rebinding to this binding. executeBindingsOn
        // below relies on that link.
        setContainedBinding(this.appBar);
        this.list = (android.support.v7.widget.RecyclerView) bindings[3];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is flag 1 in the mapping at the end of the class, the full-invalidate bit.
            // appBar is invalidated too, so both bindings rebind.
            mDirtyFlags = 0x2L;
        }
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
        // This binding is pending while either its own mask is nonzero or the included toolbar
        // binding is pending.
        if (appBar.hasPendingBindings()) {
            return true;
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
        // Only local field 0, appBar, is observed. For example, a report with localFieldId 0 and
        // fieldId 0 reaches onChangeAppBar and ORs in 0x1, while any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeAppBar((com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppBar(com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding AppBar, int fieldId) {
        // Only fieldId 0, the change of the whole included binding, marks this binding dirty.
        // Changes to the included binding's own properties return false and leave the mask as it
        // is.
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
        // The mask has nothing to drive here, so rebinding only runs the included toolbar
        // binding's pending work.
        executeBindingsOn(appBar);
    }

    public static RewardsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RewardsListBinding>inflate(inflater, R.layout.rewards_list,
                    root, attachToRoot, bindingComponent);
    }
    public static RewardsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rewards_list, null, false), bindingComponent);
    }
    public static RewardsListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RewardsListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag, or construction would cast unrelated views
        // into the typed fields.
        if (!"layout/rewards_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardsListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
