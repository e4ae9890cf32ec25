/*
 * Connects the account layout's inflated view tree to typed fields, so callers reach the name
 * holder, the name and email text views and the credit card, delivery address and logout rows
 * without repeated view lookups. The static inflate and bind factories check the root's layout
 * tag, and then the constructor fills each field from the array that mapBindings returns. No
 * variables or observables are bound here. The dirty-flag methods therefore only track whether a
 * rebind was requested, either at construction or through invalidateAll.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class AccountBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 belongs to the
    // root, so the ids start at 1, and the array size passed to mapBindings is 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameholder, 1);
    sViewsWithIds.put(R.id.myname, 2);
    sViewsWithIds.put(R.id.registered_email, 3);
    sViewsWithIds.put(R.id.credit_cards, 4);
    sViewsWithIds.put(R.id.delivery_addresses, 5);
    sViewsWithIds.put(R.id.logout, 6);
  }
  @NonNull
  public final LinearLayout creditCards;
  @NonNull
  public final LinearLayout deliveryAddresses;
  @NonNull
  public final LinearLayout logout;
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  public final TextView myname;
  @NonNull
  public final LinearLayout nameholder;
  @NonNull
  public final TextView registeredEmail;

  /**
   * Starting with every bit set makes the binding count as pending before the constructor's
   * invalidateAll narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1L;

  public AccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // mapBindings walks the tree under root once and fills the slots named in sViewsWithIds. If a
    // view in the layout has a different type, the matching cast below throws a
    // ClassCastException.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.creditCards = (LinearLayout) bindings[4];
    this.deliveryAddresses = (LinearLayout) bindings[5];
    this.logout = (LinearLayout) bindings[6];
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.myname = (TextView) bindings[2];
    this.nameholder = (LinearLayout) bindings[1];
    this.registeredEmail = (TextView) bindings[3];
    // setRootTag stores this binding on the root view, so DataBindingUtil can find the binding
    // from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this layout uses, so plain assignment is enough.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction until the next executeBindings clears the flags.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // The layout declares no variables, so every id gets false and no value is stored.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registered no observed fields, so no change notification ever marks this
    // binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared under the lock, so an invalidateAll that arrives after this
    // point sets them again and queues another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    return (AccountBinding)DataBindingUtil.<AccountBinding>inflate(inflater, R.layout.account, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
    // The view is inflated with no parent, so its root gets no layout params from a container.
    return bind(inflater.inflate(R.layout.account, null, false), bindingComponent);
  }
  @NonNull
  public static AccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AccountBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Only a root that carries this layout's tag is accepted. Any other view, or a view with no
    // tag, throws a RuntimeException that names the tag it found.
    if (!"layout/account_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AccountBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
