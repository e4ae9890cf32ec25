/*
 * Gives typed access to the contact_edittext and contacts_listview views of the invite_to_order
 * layout, with a binding pass that writes nothing. Static inflate and bind lead to the
 * constructor; bind first throws unless the root carries this layout's tag. The constructor
 * collects the views in one tree walk, stores the binding on the root and sets the dirty flag, and
 * executeBindings later clears it under the instance lock.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.groups.ContactsEditTextView;

/**
 * Binding for R.layout.invite_to_order: the contact token field and the contacts list. The layout
 * declares no variables.
 */
public class InviteToOrderBinding extends ViewDataBinding {

  /**
   * Null since the layout includes no binding layouts, so mapBindings makes no child bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the ids take slots 1 to 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contact_edittext, 1);
    sViewsWithIds.put(R.id.contacts_listview, 2);
  }
  @NonNull
  public final ContactsEditTextView contactEdittext;
  @NonNull
  public final RecyclerView contactsListview;
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits set, so the binding reads as pending even before invalidateAll sets the single flag.
   */
  private long mDirtyFlags = -1L;

  public InviteToOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 3 slots: the root at 0, contact_edittext at 1 and contacts_listview at 2, as sViewsWithIds
    // assigns them.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    // Throws ClassCastException if the view at slot 1 is not a ContactsEditTextView.
    this.contactEdittext = (ContactsEditTextView) bindings[1];
    this.contactsListview = (RecyclerView) bindings[2];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the fields and root tag are set, so the first scheduled pass finds the binding
    // complete.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // The base class schedules executeBindings; it is not run inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from construction until a pass zeroes the flags, and again after each
        // invalidateAll.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, since super got 0 local fields, so no change asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags under the lock; no view is touched because there are no
    // expressions.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static InviteToOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static InviteToOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and returns
    // the binding for this layout id.
    return (InviteToOrderBinding)DataBindingUtil.<InviteToOrderBinding>inflate(inflater, R.layout.invite_to_order, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static InviteToOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static InviteToOrderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Inflates with no parent or attach, so no parent layout params apply; bind then checks the
    // tag.
    return bind(inflater.inflate(R.layout.invite_to_order, null, false), bindingComponent);
  }
  @NonNull
  public static InviteToOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static InviteToOrderBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Any root without this exact index-0 tag throws, and the message includes the tag seen.
    if (!"layout/invite_to_order_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new InviteToOrderBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
