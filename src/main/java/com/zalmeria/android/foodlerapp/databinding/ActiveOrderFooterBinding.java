/*
 * Binds the root of an active-order footer and exposes totalsholder, the container that takes the
 * cost lines. A caller either inflates the layout through one of the inflate methods or passes an
 * existing root to bind, and bind checks that root's layout tag before building. The constructor
 * maps the tree once, removes the root's tag, attaches the binding to the root and marks it dirty.
 * A pass does nothing more than clear that flag under the binding's lock.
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

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for R.layout.active_order_footer, the list footer whose totalsholder receives the cost
 * lines. The layout declares no variables.
 */
public class ActiveOrderFooterBinding extends ViewDataBinding {

  /**
   * Null because the footer includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the one id takes slot 1.
    sViewsWithIds = new SparseIntArray();
    // The totalsholder id maps to slot 1, the index the constructor reads it from.
    sViewsWithIds.put(R.id.totalsholder, 1);
  }
  /**
   * Holds the private root; getRoot() returns the same view.
   */
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final LinearLayout totalsholder;

  /**
   * Starts as all bits, and the constructor's invalidateAll cuts it down to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ActiveOrderFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The size of 2 covers the root at slot 0 and totalsholder at slot 1.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    this.totalsholder = (LinearLayout) bindings[1];
    // Stores this binding on the root, so DataBindingUtil.getBinding returns it for that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Leaves the pass for a later frame instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // Always false, because the footer layout has no variables.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never reached through a listener, since the constructor registered 0 observable fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under one lock keeps a concurrent invalidateAll from being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActiveOrderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates this layout into the optional parent and returns the new binding.
    return (ActiveOrderFooterBinding)DataBindingUtil.<ActiveOrderFooterBinding>inflate(inflater, R.layout.active_order_footer, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActiveOrderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Inflates the view detached from any parent and then checks its tag in bind.
    return bind(inflater.inflate(R.layout.active_order_footer, null, false), bindingComponent);
  }
  @NonNull
  public static ActiveOrderFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrderFooterBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // A root whose tag was already cleared by an earlier binding, or one from another layout,
    // fails here and throws.
    if (!"layout/active_order_footer_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActiveOrderFooterBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
