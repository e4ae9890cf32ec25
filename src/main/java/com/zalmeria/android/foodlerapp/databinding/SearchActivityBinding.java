/*
 * Gives typed access to the search_activity layout: a LinearLayout root that includes
 * search_app_bar as appBar, and a loading layout that includes corrected_address_prompt and
 * enter_address_prompt beside the result list. The constructor has mapBindings build a six-slot
 * array, registers the three included bindings as contained, and clears the marker tags on the two
 * include hosts. Flags 0x1, 0x2 and 0x4 record that appBar, correctedAddressPrompt and
 * enterAddressPrompt reported a change, and 0x8 records a full invalidation. Every invalidate,
 * pending check and rebind visits the three included bindings in that same order after this
 * binding's own mask.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for search_activity. The root includes search_app_bar as appBar, and the loading layout
 * includes corrected_address_prompt and enter_address_prompt beside the result list. It forwards
 * invalidation, pending checks and rebinding to the three included bindings.
 */
public class SearchActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 the loading layout, 2 the app bar include, 3 and 4 the two
        // prompt includes, and 5 the list.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Include group 0 belongs to the view in slot 0, the root, and places the search_app_bar
        // binding in slot 2.
        sIncludes.setIncludes(0,
                new String[]{"search_app_bar"},
                new int[]{2},
                new int[]{R.layout.search_app_bar});
        // Include group 1 belongs to the view in slot 1, which the constructor reads as
        // loadingLayout. Its two includes land in slots 3 and 4, in the order the names are
        // listed.
        sIncludes.setIncludes(1,
                new String[]{"corrected_address_prompt", "enter_address_prompt"},
                new int[]{3, 4},
                new int[]{R.layout.corrected_address_prompt, R.layout.enter_address_prompt});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list, 5);
    }

    // views
    public final com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding appBar;
    public final com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding correctedAddressPrompt;
    public final com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding enterAddressPrompt;
    public final android.support.v7.widget.RecyclerView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public SearchActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed local fields: appBar is 0, correctedAddressPrompt is 1
        // and enterAddressPrompt is 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appBar = (com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding) bindings[2];
        setContainedBinding(this.appBar);
        this.correctedAddressPrompt = (com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding) bindings[3];
        setContainedBinding(this.correctedAddressPrompt);
        this.enterAddressPrompt = (com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding) bindings[4];
        setContainedBinding(this.enterAddressPrompt);
        this.list = (android.support.v7.widget.RecyclerView) bindings[5];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[1];
        // The loading layout hosts two includes, so it carries a marker tag used to place it in
        // slot 1. That tag is cleared once the view is held in this field.
        this.loadingLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is flag 3 in the mapping at the end of the class, the full-invalidate bit. The
            // three included bindings are then invalidated in turn so that each one rebinds.
            mDirtyFlags = 0x8L;
        }
        appBar.invalidateAll();
        correctedAddressPrompt.invalidateAll();
        enterAddressPrompt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks run in the order appBar, corrected prompt, enter prompt and stop at the first
        // pending one. The result is false only when this mask and all three included bindings are
        // clear.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (correctedAddressPrompt.hasPendingBindings()) {
            return true;
        }
        if (enterAddressPrompt.hasPendingBindings()) {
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
        // Each included binding has its own local field id and dirty bit. For example,
        // enterAddressPrompt reporting fieldId 0 arrives as localFieldId 2 and ORs in 0x4, so a
        // mask of 0x1 becomes 0x5. An unknown local field id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeAppBar((com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding) object, fieldId);
            case 1:
                return onChangeCorrectedAddressPrompt((com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding) object, fieldId);
            case 2:
                return onChangeEnterAddressPrompt((com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppBar(com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding AppBar, int fieldId) {
        // As in the other two handlers, only fieldId 0, a change of the whole included binding,
        // sets a bit. Other field ids return false and leave the mask unchanged.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCorrectedAddressPrompt(com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding CorrectedAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeEnterAddressPrompt(com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding EnterAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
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
        // The swapped mask drives no view of its own, so each rebind runs the three included
        // bindings' pending work in declaration order.
        executeBindingsOn(appBar);
        executeBindingsOn(correctedAddressPrompt);
        executeBindingsOn(enterAddressPrompt);
    }

    public static SearchActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SearchActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
         android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SearchActivityBinding>inflate(inflater, R.layout.search_activity,
                    root, attachToRoot, bindingComponent);
    }
    public static SearchActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SearchActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.search_activity, null, false), bindingComponent);
    }
    public static SearchActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SearchActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's marker tag is accepted. Any other view, or one
        // already bound, whose tag is now null, throws with the tag it had.
        if (!"layout/search_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): correctedAddressPrompt
        flag 2 (0x4L): enterAddressPrompt
        flag 3 (0x8L): null
    flag mapping end*/
}
