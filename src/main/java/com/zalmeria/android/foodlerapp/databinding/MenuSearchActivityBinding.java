/*
 * Binds the menu_search_activity layout to typed fields, including three nested bindings: a search
 * button inside the app bar and two address prompts inside the loading layout. Each nested binding
 * reports changes through onFieldChange, which sets its own dirty bit. invalidateAll sets a
 * separate bit that is the only trigger for loading the search hint from resources.
 * executeBindings clears the bits, applies the hint when due, then runs the search,
 * corrected-address and enter-address bindings in that order. Static helpers inflate the layout or
 * check the root tag before constructing.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class MenuSearchActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CorrectedAddressPromptBinding correctedAddressPrompt;
    public final EnterAddressPromptBinding enterAddressPrompt;
    public final RecyclerView list;
    public final LoadingLayout loadingLayout;
    private final LinearLayout mboundView0;
    private final AppBarLayout mboundView1;
    /**
     * Bits: 1 for enterAddressPrompt, 2 for search, 4 for correctedAddressPrompt, 8 for full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    public final SearchButtonBinding search;
    public final Toolbar toolbar;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(8);
        sIncludes = includedLayouts;
        // Slot 2, the loading layout, includes corrected_address_prompt in slot 4 and
        // enter_address_prompt in slot 5.
        includedLayouts.setIncludes(2, new String[]{"corrected_address_prompt", "enter_address_prompt"}, new int[]{4, 5}, new int[]{R.layout.corrected_address_prompt, R.layout.enter_address_prompt});
        // Slot 1, the AppBarLayout, includes search_button, whose binding lands in slot 3.
        includedLayouts.setIncludes(1, new String[]{"search_button"}, new int[]{3}, new int[]{R.layout.search_button});
        sViewsWithIds = new SparseIntArray();
        // Toolbar and list take slots 6 and 7; the highest index, 7, fits the array size of 8.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.list, 7);
    }

    public MenuSearchActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed local fields, matching localFieldId 0, 1 and 2 in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.correctedAddressPrompt = (CorrectedAddressPromptBinding) bindings[4];
        setContainedBinding(this.correctedAddressPrompt);
        this.enterAddressPrompt = (EnterAddressPromptBinding) bindings[5];
        setContainedBinding(this.enterAddressPrompt);
        this.list = (RecyclerView) bindings[7];
        this.loadingLayout = (LoadingLayout) bindings[2];
        // The views in slots 0 to 2, which are the root and the two parents of included layouts,
        // have their tags cleared after mapping.
        this.loadingLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.search = (SearchButtonBinding) bindings[3];
        setContainedBinding(this.search);
        this.toolbar = (Toolbar) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 8 is the one bit no field change sets, and executeBindings reads it to decide
            // whether to reapply the hint.
            this.mDirtyFlags = 8;
        }
        this.search.invalidateAll();
        this.correctedAddressPrompt.invalidateAll();
        this.enterAddressPrompt.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the three nested bindings makes this binding pending too.
        if (this.search.hasPendingBindings() || this.correctedAddressPrompt.hasPendingBindings() || this.enterAddressPrompt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No binding variables are declared, so every id is rejected.
        return false;
    }

    /**
     * Local ids map to bits: 0 to 1, 1 to 2 and 2 to 4. For example, a field-0 change from the
     * search binding (id 1) sets bit 2 and returns true.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEnterAddressPrompt((EnterAddressPromptBinding) object, fieldId);
            case 1:
                return onChangeSearch((SearchButtonBinding) object, fieldId);
            case 2:
                return onChangeCorrectedAddressPrompt((CorrectedAddressPromptBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEnterAddressPrompt(EnterAddressPromptBinding EnterAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeSearch(SearchButtonBinding Search, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeCorrectedAddressPrompt(CorrectedAddressPromptBinding CorrectedAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock keeps bits flagged during this pass for the next
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // After invalidateAll the flags are 8, 8 & 8 is nonzero, and the hint is set. After only a
        // search change the flags are 2, 8 & 2 is 0, and the hint is left alone.
        if ((8 & dirtyFlags) != 0) {
            this.search.setHint(getRoot().getResources().getString(R.string.search_hint));
        }
        // Each nested binding then runs its own pending work, whether or not a bit was set here.
        executeBindingsOn(this.search);
        executeBindingsOn(this.correctedAddressPrompt);
        executeBindingsOn(this.enterAddressPrompt);
    }

    public static MenuSearchActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MenuSearchActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MenuSearchActivityBinding) DataBindingUtil.inflate(inflater, R.layout.menu_search_activity, root, attachToRoot, bindingComponent);
    }

    public static MenuSearchActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MenuSearchActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent and going through bind applies the same tag check.
        return bind(inflater.inflate(R.layout.menu_search_activity, null, false), bindingComponent);
    }

    public static MenuSearchActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenuSearchActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag gets a RuntimeException that shows the tag found.
        if ("layout/menu_search_activity_0".equals(view.getTag())) {
            return new MenuSearchActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
