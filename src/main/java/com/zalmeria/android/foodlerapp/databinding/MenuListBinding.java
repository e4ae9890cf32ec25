/*
 * Binds the menu_list layout to typed fields: a static table maps the included toolbar layout and
 * two view IDs to slots of a four-entry array, and the constructor reads each view from that array
 * by index. A long of dirty bits records pending work. invalidateAll sets it and forwards to the
 * toolbar binding, and executeBindings clears it and then runs the toolbar's own bindings. No
 * variables exist, so setVariable accepts none. The static inflate and bind helpers either inflate
 * the layout or check the root's tag before constructing the binding.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class MenuListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ToolbarWithTextBinding appBar;
    public final RecyclerView listView;
    public final LoadingLayout loadingLayout;
    private final LinearLayout mboundView0;
    /**
     * Bit 0 (value 1) marks a change reported by the toolbar binding and bit 1 (value 2) marks a
     * full invalidation; starting at -1 sets every bit.
     */
    private long mDirtyFlags = -1L;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(4);
        sIncludes = includedLayouts;
        // Slot 0, the root LinearLayout, includes toolbar_with_text, and its binding goes into
        // slot 1 of the bindings array.
        includedLayouts.setIncludes(0, new String[]{"toolbar_with_text"}, new int[]{1}, new int[]{R.layout.toolbar_with_text});
        sViewsWithIds = new SparseIntArray();
        // Views found by ID take slots 2 and 3, so the count of 4 passed to mapBindings covers
        // indices 0 to 3.
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.listView, 3);
    }

    public MenuListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the app bar, which is why onFieldChange handles only
        // localFieldId 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBar = (ToolbarWithTextBinding) bindings[1];
        setContainedBinding(this.appBar);
        this.listView = (RecyclerView) bindings[3];
        this.loadingLayout = (LoadingLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag that bind checked is cleared once mapping is done, and setRootTag then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned, not ORed, so a pending bit 0 is replaced by the
            // full-invalidation bit.
            this.mDirtyFlags = 2;
        }
        this.appBar.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included toolbar also counts as pending here.
        return this.appBar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        // No binding variables are declared, so every id is reported as not consumed.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAppBar((ToolbarWithTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppBar(ToolbarWithTextBinding AppBar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Field 0 stands for the included binding as a whole; returning true makes the
                    // base class schedule a rebind.
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a change flagged while the pass runs
        // survives to the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.appBar);
    }

    public static MenuListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MenuListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MenuListBinding) DataBindingUtil.inflate(inflater, R.layout.menu_list, root, attachToRoot, bindingComponent);
    }

    public static MenuListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MenuListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent and going through bind keeps the same tag check as for an
        // existing view.
        return bind(inflater.inflate(R.layout.menu_list, null, false), bindingComponent);
    }

    public static MenuListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenuListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag differs, such as a view from another layout, gets a RuntimeException
        // that shows the tag found.
        if ("layout/menu_list_0".equals(view.getTag())) {
            return new MenuListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
