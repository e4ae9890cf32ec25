/*
 * Wraps the active order fulfillment screen, whose root is a LoadingLayout holding an included
 * checkout_fulfillment layout, which is exposed as its own CheckoutFulfillmentBinding. The
 * constructor maps the root and the include, then registers the include as a contained binding so
 * that its changes reach this binding through onFieldChange. invalidateAll, hasPendingBindings and
 * executeBindings all pass the call on to the child. As a result, invalidating, polling or running
 * this binding also covers the included layout. The inflate and bind factories check the root's
 * layout tag before construction.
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

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class ActiveOrderFulfillmentActivityBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The array has two slots: 0 for the LoadingLayout root and 1 for the include. setIncludes
    // records that the view at index 0 holds a checkout_fulfillment include, and that its binding
    // goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0,
        new String[] {"checkout_fulfillment"},
        new int[] {1},
        new int[] {R.layout.checkout_fulfillment});
    // No plain views with ids are needed, so the id map stays null.
    sViewsWithIds = null;
  }
  @NonNull
  public final CheckoutFulfillmentBinding fulfillment;
  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * -1L sets every bit, so the binding counts as pending until executeBindings first clears it.
   */
  private long mDirtyFlags = -1L;

  public ActiveOrderFulfillmentActivityBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 1 reserves one observed local field, id 0, which is the included fulfillment binding
    // handled in onFieldChange.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.fulfillment = (CheckoutFulfillmentBinding) bindings[1];
    // Registers the include as a child of this binding, so its pending work runs as part of this
    // binding's passes.
    setContainedBinding(this.fulfillment);
    this.loadingLayout = (LoadingLayout) bindings[0];
    this.loadingLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means a full invalidate, and bit 0x1 is kept for changes reported by the
        // include. For example, the flags are 0x2 after construction; a later _all change from
        // fulfillment ORs in 0x1, giving 0x3 if no pass ran in between.
        mDirtyFlags = 0x2L;
    }
    // Invalidating the child as well means one call refreshes the whole screen.
    fulfillment.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts as pending here, even when this binding's own flags are
    // 0.
    if (fulfillment.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // No variables are declared, so the result is false for every id.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the only observed field: the included fulfillment binding.
    switch (localFieldId) {
      case 0 :
        return onChangeFulfillment((CheckoutFulfillmentBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFulfillment(CheckoutFulfillmentBinding Fulfillment, int fieldId) {
    switch (fieldId) {
      // Only an _all notification from the child marks this binding dirty. Any other field id
      // returns false and leaves the flags unchanged.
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
    // The child's pending bindings run after this binding's flags are cleared, because this layout
    // has no expressions of its own.
    executeBindingsOn(fulfillment);
  }

  @NonNull
  public static ActiveOrderFulfillmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFulfillmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @NonNull DataBindingComponent bindingComponent) {
    return (ActiveOrderFulfillmentActivityBinding)DataBindingUtil.<ActiveOrderFulfillmentActivityBinding>inflate(inflater, R.layout.active_order_fulfillment_activity, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActiveOrderFulfillmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFulfillmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.active_order_fulfillment_activity, null, false), bindingComponent);
  }
  @NonNull
  public static ActiveOrderFulfillmentActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFulfillmentActivityBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // A root from any other layout, or one with no tag, throws a RuntimeException before the
    // constructor casts slots that would not match.
    if (!"layout/active_order_fulfillment_activity_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActiveOrderFulfillmentActivityBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): fulfillment
    flag mapping end*/
}
