/*
 * Binds the home layout: a drawer root holding a coordinator, a grid list, a navigation drawer and
 * a loading layout, plus three included layouts with their own bindings for the search app bar and
 * the two address prompts. The mapBindings call in the constructor builds those child bindings
 * from sIncludes, and the constructor then registers each one as a contained binding. This binding
 * has no variables of its own. Its dirty bits record changes reported by the children,
 * invalidateAll and hasPendingBindings fan out to them, and executeBindings hands control to each
 * child in turn.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class HomeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots in all. Each include entry gives, for one parent slot, the included layout
        // tags, the slots their bindings go to and the layout resources.
        sIncludes = new IncludedLayouts(10);
        // Both address prompts are included inside slot 2, the loading layout, and their bindings
        // land in slots 4 and 5.
        sIncludes.setIncludes(2,
                new String[]{"corrected_address_prompt", "enter_address_prompt"},
                new int[]{4, 5},
                new int[]{R.layout.corrected_address_prompt, R.layout.enter_address_prompt});
        // The search app bar is included inside slot 1, the inner linear layout, and its binding
        // lands in slot 3.
        sIncludes.setIncludes(1,
                new String[]{"search_app_bar"},
                new int[]{3},
                new int[]{com.zalmeria.android.foodlerapp.R.layout.search_app_bar});
        // Views found by id take slots 6 to 9, after the included bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.list, 8);
        sViewsWithIds.put(R.id.navigation_drawer, 9);
    }

    // views
    public final com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding appBar;
    public final android.widget.FrameLayout content;
    public final android.support.design.widget.CoordinatorLayout coordinator;
    public final com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding correctedAddressPrompt;
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding enterAddressPrompt;
    public final android.widget.GridView list;
    public final com.zalmeria.android.foodlerapp.ui.common.LoadingLayout loadingLayout;
    private final android.widget.LinearLayout mboundView1;
    public final android.support.design.widget.NavigationView navigationDrawer;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed local fields, one per included binding. Their numbers are the
        // localFieldId values handled in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Slots 3 to 5 hold child binding objects rather than views, so they are cast to binding
        // classes.
        this.appBar = (com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding) bindings[3];
        // Registers the app bar binding as a child of this one. Each included binding gets the
        // same call right after it is read from its slot.
        setContainedBinding(this.appBar);
        this.content = (android.widget.FrameLayout) bindings[7];
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[6];
        this.correctedAddressPrompt = (com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding) bindings[4];
        setContainedBinding(this.correctedAddressPrompt);
        // Slot 0 is the root drawer layout.
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.enterAddressPrompt = (com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding) bindings[5];
        setContainedBinding(this.enterAddressPrompt);
        this.list = (android.widget.GridView) bindings[8];
        this.loadingLayout = (com.zalmeria.android.foodlerapp.ui.common.LoadingLayout) bindings[2];
        this.loadingLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.navigationDrawer = (android.support.design.widget.NavigationView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit. Bits 0x1, 0x2 and 0x4 belong to the three children.
            mDirtyFlags = 0x8L;
        }
        // Each child is invalidated too, so a full refresh reaches the included layouts and not
        // only this one.
        appBar.invalidateAll();
        correctedAddressPrompt.invalidateAll();
        enterAddressPrompt.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here. The checks stop at the first child
        // that has some.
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
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the app bar, 1 the enter-address prompt and 2 the corrected-address
        // prompt. This order differs from their slots 3, 5 and 4, so the two numberings must not
        // be mixed up.
        switch (localFieldId) {
            case 0:
                return onChangeAppBar((com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding) object, fieldId);
            case 1:
                return onChangeEnterAddressPrompt((com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding) object, fieldId);
            case 2:
                return onChangeCorrectedAddressPrompt((com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding AppBar, int fieldId) {
        // Only field id 0 marks this binding dirty. Any other field id from the child returns
        // false and leaves the flags unchanged.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeEnterAddressPrompt(com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding EnterAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Example: a change reported by the enter-address prompt as local field 1 with
                    // field id 0 sets 0x2, so hasPendingBindings returns true until the next pass
                    // clears it.
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeCorrectedAddressPrompt(com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding CorrectedAddressPrompt, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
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
        // Hands control to each included binding in the order app bar, corrected prompt, enter
        // prompt. This class sets no views of its own.
        executeBindingsOn(appBar);
        executeBindingsOn(correctedAddressPrompt);
        executeBindingsOn(enterAddressPrompt);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeBinding) DataBindingUtil.inflate(inflater, R.layout.home, root, attachToRoot, bindingComponent);
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached, then bind checks that the root carries the home layout tag.
        return bind(inflater.inflate(R.layout.home, null, false), bindingComponent);
    }

    public static HomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from the home layout, including one with a null tag, throws with the
        // tag it carries.
        if (!"layout/home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): enterAddressPrompt
        flag 2 (0x4L): correctedAddressPrompt
        flag 3 (0x8L): null
    flag mapping end*/
}
