/*
 * Finds the LevelUp connect screen's root and eight views with ids in one tree walk and keeps them
 * as typed fields for the screen's code to drive. Construction always goes through bind or the
 * constructor: the views are mapped and the root's tag is swapped for the binding, then a pass is
 * requested. mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings, and
 * all three touch it only under the instance lock. Because no variable or observable is declared,
 * a pass only resets that flag.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for level_up_login_new, the LevelUp connect screen. The linked and unlinked
 * sections are views reached by id; nothing is applied on a pass.
 */
public class LevelUpLoginNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 8 in the order listed, slot 0 being the root, which is why
        // mapBindings is asked for 9 slots.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.image_backdrop, 2);
        sViewsWithIds.put(R.id.not_linked_layout, 3);
        sViewsWithIds.put(R.id.levelup_login_button, 4);
        sViewsWithIds.put(R.id.currently_linked_layout, 5);
        sViewsWithIds.put(R.id.levelupaccountdetails, 6);
        // The Disconnect id and field keep the capitalised name the layout gives them.
        sViewsWithIds.put(R.id.Disconnect, 7);
        sViewsWithIds.put(R.id.learn_about_levelup, 8);
    }

    // views
    public final LinearLayout currentlyLinkedLayout;
    public final Button Disconnect;
    public final ImageView imageBackdrop;
    public final Button learnAboutLevelup;
    public final TextView levelupaccountdetails;
    public final Button levelupLoginButton;
    private final LinearLayout mboundView0;
    /**
     * notLinkedLayout and currentlyLinkedLayout are plain fields. Switching between them is left
     * to whoever holds the binding, since executeBindings sets nothing on them.
     */
    public final LinearLayout notLinkedLayout;
    public final Toolbar toolbar;

    /**
     * All bits set at first, so hasPendingBindings returns true from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    public LevelUpLoginNewBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observed local fields, zero here, so onFieldChange is
        // never reached with a real id.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.currentlyLinkedLayout = (LinearLayout) bindings[5];
        this.Disconnect = (Button) bindings[7];
        this.imageBackdrop = (ImageView) bindings[2];
        this.learnAboutLevelup = (Button) bindings[8];
        this.levelupaccountdetails = (TextView) bindings[6];
        this.levelupLoginButton = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root tag means the tag check in bind fails if the same view is bound again.
        this.mboundView0.setTag(null);
        this.notLinkedLayout = (LinearLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the whole layout dirty. executeBindings clears it; nothing else
            // reads which bits are set.
            mDirtyFlags = 0x1L;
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
        // Any variable id is refused with false, because the layout declares no variables.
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
            // The copy is taken and the field zeroed together under the lock, so a concurrent
            // invalidateAll either lands before the copy or leaves the flag set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LevelUpLoginNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LevelUpLoginNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LevelUpLoginNewBinding>inflate(inflater, R.layout.level_up_login_new, root, attachToRoot,
                bindingComponent);
    }

    public static LevelUpLoginNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LevelUpLoginNewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so attributes that depend on a parent's layout parameters are
        // dropped before bind checks the root tag.
        return bind(inflater.inflate(R.layout.level_up_login_new, null, false), bindingComponent);
    }

    public static LevelUpLoginNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LevelUpLoginNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one already bound,
        // raises a RuntimeException showing the tag it found.
        if (!"layout/level_up_login_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LevelUpLoginNewBinding(bindingComponent, view);
    }
}
