/*
 * Holds typed references to the views of the grouporder_invite_cell layout, so callers can reach
 * the join and decline buttons, the invite text and the restaurant image without looking them up.
 * The static inflate and bind methods create an instance. The constructor walks the inflated tree
 * once through mapBindings and casts each array slot, whose index is fixed by sViewsWithIds, into
 * a final field. The layout declares no variables or expressions, so the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings runs but writes nothing into any view.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class GrouporderInviteCellBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. The slot numbers must match the
     * indexes cast in the constructor, or a field would get the wrong view or fail its cast.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_dismiss_text, 1);
        sViewsWithIds.put(R.id.currentorderitem, 2);
        sViewsWithIds.put(R.id.imgView_group_restaurant_image, 3);
        sViewsWithIds.put(R.id.invite_text, 4);
        sViewsWithIds.put(R.id.btn_join_group, 5);
        sViewsWithIds.put(R.id.btn_decline_group, 6);
    }

    // views
    public final TextView btnDeclineGroup;
    public final android.widget.Button btnJoinGroup;
    public final android.widget.LinearLayout currentorderitem;
    public final com.zalmeria.android.foodlerapp.ui.common.StateImageView imgViewGroupRestaurantImage;
    public final TextView inviteText;
    private final android.widget.LinearLayout mboundView0;
    public final TextView swipeDismissText;

    public GrouporderInviteCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: slot 0 is the root layout and slots 1 to 6 are the views listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnDeclineGroup = (android.widget.TextView) bindings[6];
        this.btnJoinGroup = (android.widget.Button) bindings[5];
        this.currentorderitem = (android.widget.LinearLayout) bindings[2];
        this.imgViewGroupRestaurantImage = (com.zalmeria.android.foodlerapp.ui.common.StateImageView) bindings[3];
        this.inviteText = (android.widget.TextView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. The static bind checks that tag, so calling bind on this
        // same view again would throw.
        this.mboundView0.setTag(null);
        this.swipeDismissText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses, and it marks the whole layout for a
                // rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variable id is refused with false.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll writes them with, so a
        // request that arrives after the clear stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static GrouporderInviteCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static GrouporderInviteCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (GrouporderInviteCellBinding)DataBindingUtil.inflate(inflater, R.layout.grouporder_invite_cell, root, attachToRoot, bindingComponent);
    }
    public static GrouporderInviteCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static GrouporderInviteCellBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then hands the view to bind, which checks its
        // layout tag.
        return bind(inflater.inflate(R.layout.grouporder_invite_cell, null, false), bindingComponent);
    }
    public static GrouporderInviteCellBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static GrouporderInviteCellBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must name this layout. A view from another layout, or one whose tag is null or
        // already cleared, throws with the tag that was found.
        if (!"layout/grouporder_invite_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GrouporderInviteCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
