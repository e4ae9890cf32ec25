/*
 * Maps one active order item row to typed fields: a checkbox, an inner item container, and the
 * quantity, name, instructions, unavailable and cost text views. The inflate and bind factories
 * verify the root's layout tag. The constructor then takes each view from the array that
 * mapBindings builds by walking the tree once. There are no variables or observed fields. The
 * dirty flag only records that a rebind was requested, and executeBindings clears it without
 * touching any view.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

public class ActiveOrderItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id is given a fixed slot in the mapBindings array, from 1 to 7. Slot 0 holds the root,
    // so the array size below is 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.checkbox, 1);
    sViewsWithIds.put(R.id.active_order_item, 2);
    sViewsWithIds.put(R.id.quantity, 3);
    sViewsWithIds.put(R.id.name, 4);
    sViewsWithIds.put(R.id.instructions, 5);
    sViewsWithIds.put(R.id.unavailable, 6);
    sViewsWithIds.put(R.id.cost, 7);
  }
  @NonNull
  public final LinearLayout activeOrderItem;
  @NonNull
  public final CheckBox checkbox;
  @NonNull
  public final TextView cost;
  @NonNull
  public final TextView instructions;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView quantity;
  @NonNull
  public final TextView unavailable;

  /**
   * Every bit starts set, so hasPendingBindings is true before the first pass.
   */
  private long mDirtyFlags = -1L;

  public ActiveOrderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 means this binding observes no fields, which is why onFieldChange never reports a
    // change.
    super(bindingComponent, root, 0);
    // A view whose type does not match its field's type fails at the cast for that slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.activeOrderItem = (LinearLayout) bindings[2];
    this.checkbox = (CheckBox) bindings[1];
    this.cost = (TextView) bindings[7];
    this.instructions = (TextView) bindings[5];
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's layout tag is cleared once the binding has been mapped.
    this.mboundView0.setTag(null);
    this.name = (TextView) bindings[4];
    this.quantity = (TextView) bindings[3];
    this.unavailable = (TextView) bindings[6];
    // Storing the binding on the root lets DataBindingUtil look it up from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the single flag for this row, so it is assigned rather than ORed.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction until the next executeBindings clears the flags to 0.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // The row declares no variables, so every id gets false and nothing is stored.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so every change notification returns false.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and reset under the lock, so a concurrent invalidateAll queues a fresh
    // pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActiveOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // With attachToRoot true the new row is added to root; otherwise root only supplies layout
    // params.
    return (ActiveOrderItemBinding)DataBindingUtil.<ActiveOrderItemBinding>inflate(inflater, R.layout.active_order_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActiveOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
    // Inflating with a null parent leaves the row detached, with no container layout params.
    return bind(inflater.inflate(R.layout.active_order_item, null, false), bindingComponent);
  }
  @NonNull
  public static ActiveOrderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderItemBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Only a root tagged for the active order item layout passes. Any other view, or one with no
    // tag, throws a RuntimeException that names the tag it found.
    if (!"layout/active_order_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActiveOrderItemBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
