/*
 * Binds a layout whose root LinearLayout contains an included toolbar layout, a LoadingLayout and
 * a RecyclerView list. The toolbar is exposed as its own nested ToolbarWithTextBinding. The
 * constructor maps the views, adopts the toolbar binding as a child and observes it through one
 * local field slot. Invalidation, pending checks and execution all pass down to the toolbar
 * binding. Changes reported by the toolbar set a bit in this binding's dirty flags.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;

public class OrderSpecialItemsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the same 4 slots as mapBindings. The entry for slot 0 says the root holds one
        // include tagged toolbar_with_text, whose binding goes in slot 1 and is inflated from the
        // toolbar layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_with_text"},
            new int[] {1},
            new int[] {R.layout.toolbar_with_text});
        // Slots 2 and 3 follow the include's slot 1; the root stays at 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.list, 3);
    }
    /**
     * -1 sets both bits, 0x2 and 0x1, until the constructor's invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding appBar;
    public final android.support.v7.widget.RecyclerView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    private final android.widget.LinearLayout mboundView0;

    public OrderSpecialItemsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to the app
        // bar.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBar = (com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding) bindings[1];
        // Makes the toolbar binding a child of this one, so its rebind requests go through this
        // binding.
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
        synchronized(this) {
                // Sets only 0x2; the toolbar's own state is reset by the next call.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included toolbar too, so a full rebind covers both layouts.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding is pending when either its own flags or the toolbar's are set.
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
        // Local field 0 is the toolbar binding; any other id is not observed here, so it returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding) object, fieldId);
        }
        return false;
    }
    // Marks the included app bar as changed (0x1); 0x2 stands for a full rebind.
    private boolean onChangeAppBar(com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding AppBar, int fieldId) {
        // Only field id 0 marks the binding dirty; other ids fall through to false, so no rebind
        // is requested for them.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // The OR keeps a pending 0x2 full rebind while adding the app bar bit.
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class a rebind is needed.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass, after this binding's flags are
        // cleared. The flags themselves select nothing, because no expressions are bound here.
        executeBindingsOn(appBar);
    }
    public static OrderSpecialItemsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialItemsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Attaches to root when attachToRoot is true, using the given component.
        return android.databinding.DataBindingUtil.<OrderSpecialItemsBinding>inflate(inflater, R.layout.order_special_items, root, attachToRoot, bindingComponent);
    }
    public static OrderSpecialItemsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialItemsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view through bind's tag check.
        return bind(inflater.inflate(R.layout.order_special_items, null, false), bindingComponent);
    }
    public static OrderSpecialItemsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static OrderSpecialItemsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag means the view did not come from this layout, so construction is
        // refused.
        if (!"layout/order_special_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderSpecialItemsBinding(bindingComponent, view);
    }
}
