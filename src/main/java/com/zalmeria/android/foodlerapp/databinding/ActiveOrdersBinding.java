/*
 * Binds an active-orders list. The root is the loading layout itself, and the order list is the
 * only view found by id. Inflate creates the views and bind checks an existing root's tag; both
 * end in the constructor, which maps the tree, clears the root's tag, attaches the binding to the
 * root and marks it dirty. Passes only clear that dirty flag under the binding's lock, since no
 * data is bound.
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

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

/**
 * Binding for R.layout.active_orders. The root is the loading layout and holds the order list. The
 * layout declares no variables.
 */
public class ActiveOrdersBinding extends ViewDataBinding {

  /**
   * Null because no other layouts are included.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the one id takes slot 1.
    sViewsWithIds = new SparseIntArray();
    // The list's slot 1 must match the index the constructor reads.
    sViewsWithIds.put(R.id.list_view, 1);
  }
  @NonNull
  public final RecyclerView listView;
  /**
   * Unlike the other screens, the root is public here as loadingLayout and is the same view that
   * getRoot() returns.
   */
  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Set to all bits at first; invalidateAll in the constructor replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  public ActiveOrdersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // An array of 2 holds the root at 0 and the list at 1.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.listView = (RecyclerView) bindings[1];
    // Slot 0 is the root, so loadingLayout is the root view itself and not a child.
    this.loadingLayout = (LoadingLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.loadingLayout.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Defers the pass to a later frame.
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
    // False for every id, because no variables are declared.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never reached through a listener, since the binding registers no observable fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // One lock covers both the read and the clear, so an invalidateAll from another thread is not
    // lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActiveOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates into the optional parent, taking its layout params, and builds the
    // binding.
    return (ActiveOrdersBinding)DataBindingUtil.<ActiveOrdersBinding>inflate(inflater, R.layout.active_orders, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActiveOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // The view has no parent and is not attached, so it gets no container layout params.
    return bind(inflater.inflate(R.layout.active_orders, null, false), bindingComponent);
  }
  @NonNull
  public static ActiveOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActiveOrdersBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Throws for a view of another layout or a root that was already bound, since binding clears
    // the tag.
    if (!"layout/active_orders_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActiveOrdersBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
