/*
 * Gives typed access to the active order header, a LinearLayout whose children are the name,
 * points, fulfillment type, address and date text views, an owner tools row with
 * change-fulfillment and invite buttons, and an included order_validation_errors layout. That
 * include is held as a child OrderValidationErrorsBinding named deliveryMinimumError. It is the
 * only observed field, and its _all notifications mark this binding dirty. Invalidate, pending and
 * execute calls each reach the child as well. The inflate and bind factories check the root's
 * layout tag and then call the constructor, which fills every field from the slot array.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;

public class ActiveOrderHeaderBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The array has ten slots. Slot 0 is the root, and setIncludes places the
    // order_validation_errors binding from the root's include into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0,
        new String[] {"order_validation_errors"},
        new int[] {1},
        new int[] {R.layout.order_validation_errors});
    // The views with ids take slots 2 through 9. That range does not overlap slot 1, which holds
    // the include, or slot 0, the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name, 2);
    sViewsWithIds.put(R.id.earnspoints, 3);
    sViewsWithIds.put(R.id.fulfillment_type, 4);
    sViewsWithIds.put(R.id.fulfillment_address, 5);
    sViewsWithIds.put(R.id.date, 6);
    sViewsWithIds.put(R.id.owner_tools, 7);
    sViewsWithIds.put(R.id.change_fulfillment, 8);
    sViewsWithIds.put(R.id.invite_friends, 9);
  }
  @NonNull
  public final Button changeFulfillment;
  @NonNull
  public final TextView date;
  @NonNull
  public final OrderValidationErrorsBinding deliveryMinimumError;
  @NonNull
  public final TextView earnspoints;
  @NonNull
  public final TextView fulfillmentAddress;
  @NonNull
  public final TextView fulfillmentType;
  @NonNull
  public final Button inviteFriends;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final TextView name;
  @NonNull
  public final LinearLayout ownerTools;

  /**
   * All bits set, so the header counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActiveOrderHeaderBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One observed local field, id 0, is reserved for the deliveryMinimumError include.
    super(bindingComponent, root, 1);
    // The slot count of 10 must match the highest index used below plus one; a higher index would
    // fall outside the array.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.changeFulfillment = (Button) bindings[8];
    this.date = (TextView) bindings[6];
    this.deliveryMinimumError = (OrderValidationErrorsBinding) bindings[1];
    // Registering the include as contained ties its rebinds to this binding's passes.
    setContainedBinding(this.deliveryMinimumError);
    this.earnspoints = (TextView) bindings[3];
    this.fulfillmentAddress = (TextView) bindings[5];
    this.fulfillmentType = (TextView) bindings[4];
    this.inviteFriends = (Button) bindings[9];
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's layout tag is cleared once the binding is mapped.
    this.mboundView0.setTag(null);
    this.name = (TextView) bindings[2];
    this.ownerTools = (LinearLayout) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. 0x1 stays free for changes reported by
        // deliveryMinimumError, so the two cases set different bits.
        mDirtyFlags = 0x2L;
    }
    // The include is invalidated as well, so the validation errors refresh together with the
    // header.
    deliveryMinimumError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work still pending in the include makes this return true even after this binding's own flags
    // have been cleared to 0.
    if (deliveryMinimumError.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // No variables are declared for this layout, so every variable id returns false.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 0 is the include; any other id falls through to false.
        return onChangeDeliveryMinimumError((OrderValidationErrorsBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDeliveryMinimumError(OrderValidationErrorsBinding DeliveryMinimumError,
      int fieldId) {
    switch (fieldId) {
      // Only BR._all from the child ORs in 0x1. For example, with flags at 0 after a pass, an _all
      // change leaves them at 0x1, and the method returns true.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The included binding's pending work runs after this binding's flags are cleared, because the
    // header itself has no expressions.
    executeBindingsOn(deliveryMinimumError);
  }

  @NonNull
  public static ActiveOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @NonNull DataBindingComponent bindingComponent) {
    return (ActiveOrderHeaderBinding)DataBindingUtil.<ActiveOrderHeaderBinding>inflate(inflater, R.layout.active_order_header, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActiveOrderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Inflating with a null parent gives a detached tree with no container layout params.
    return bind(inflater.inflate(R.layout.active_order_header, null, false), bindingComponent);
  }
  @NonNull
  public static ActiveOrderHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderHeaderBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; anything else throws a RuntimeException that
    // reports the tag it found.
    if (!"layout/active_order_header_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActiveOrderHeaderBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): deliveryMinimumError
    flag mapping end*/
}
