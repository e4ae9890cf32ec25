/*
 * Binds the invite_to_order_intro layout: a frame root with a backdrop image, a toolbar, an
 * explanation link and two invite buttons. The email and link invite buttons are bound views that
 * executeBindings gives fixed left drawables through DrawableBindingUtils whenever the
 * full-refresh bit is set. Only invalidateAll sets that bit, and the constructor calls it, so the
 * drawables are applied on the first pass and again after each later invalidateAll.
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

import com.zalmeria.android.foodlerapp.R;

public class InviteToOrderIntroBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the backdrop, toolbar and explanation link are found by id, in slots 3 to 5. The
        // two buttons in slots 1 and 2 are mapped without this table.
        sViewsWithIds.put(R.id.image_backdrop, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.explanation_link, 5);
    }

    // views
    public final android.widget.Button explanationLink;
    public final android.widget.ImageView imageBackdrop;
    public final android.widget.Button inviteByEmail;
    public final android.widget.Button inviteByLink;
    private final android.widget.FrameLayout mboundView0;
    public final Toolbar toolbar;

    public InviteToOrderIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root frame at 0, the two invite buttons at 1 and 2, then the views found
        // by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.explanationLink = (android.widget.Button) bindings[5];
        this.imageBackdrop = (android.widget.ImageView) bindings[3];
        this.inviteByEmail = (android.widget.Button) bindings[1];
        // The plain tags of both buttons are cleared after mapping, as is the root's.
        this.inviteByEmail.setTag(null);
        this.inviteByLink = (android.widget.Button) bindings[2];
        this.inviteByLink.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // There are no variables, so every id gets false. Together with onFieldChange returning
        // false, this leaves invalidateAll as the only way to set a dirty bit.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x1, the test passes and both drawables are
        // set. A pass that finds no bit set leaves the buttons as they are.
        if ((dirtyFlags & 0x1L) != 0) {

            // The email button gets the email vector icon and the link button gets the share icon,
            // both on the left side.
            com.zalmeria.android.foodlerapp.utils.DrawableBindingUtils.setDrawableLeft(this.inviteByEmail, R.drawable.ic_email_white_24dp_vector);
            com.zalmeria.android.foodlerapp.utils.DrawableBindingUtils.setDrawableLeft(this.inviteByLink, R.drawable.ic_share_orange_24dp_vector);
        }
    }

    public static InviteToOrderIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InviteToOrderIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (InviteToOrderIntroBinding) DataBindingUtil.inflate(inflater, R.layout.invite_to_order_intro, root, attachToRoot, bindingComponent);
    }

    public static InviteToOrderIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InviteToOrderIntroBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind against this layout's tag.
        return bind(inflater.inflate(R.layout.invite_to_order_intro, null, false), bindingComponent);
    }

    public static InviteToOrderIntroBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InviteToOrderIntroBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/invite_to_order_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InviteToOrderIntroBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
