/*
 * Wraps an inflated empty_favorites view and exposes its two text views from the slots that
 * mapBindings fills. Each inflate or bind overload reaches bind(view, component), which checks the
 * root's tag and then constructs. The constructor sets one dirty flag and requests a rebind, and
 * executeBindings only clears it, because the layout declares no variables and binds no data. Its
 * only mutable state is that flag, read and written under the object's lock.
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
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for R.layout.empty_favorites, the empty view shown when there are no favorites. The
 * layout declares no variables.
 */
public class EmptyFavoritesBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the ids take slots 1 to 2.
    sViewsWithIds = new SparseIntArray();
    // These numbers are the indexes the constructor casts, so they change together.
    sViewsWithIds.put(R.id.no_favorites_text, 1);
    sViewsWithIds.put(R.id.tap_heart_to_add_favorites, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final TextView noFavoritesText;
  @NonNull
  public final TextView tapHeartToAddFavorites;

  /**
   * Starts with all bits set, and the constructor's invalidateAll narrows the value to 0x1.
   */
  private long mDirtyFlags = -1L;

  public EmptyFavoritesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Registers 0 observed fields.
    super(bindingComponent, root, 0);
    // The 3 covers slots 0 to 2. A third id at slot 3 would need 4.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    // Both text casts throw ClassCastException if those ids stop naming TextViews in the layout.
    this.noFavoritesText = (TextView) bindings[1];
    this.tapHeartToAddFavorites = (TextView) bindings[2];
    // Stores this binding on the root for later lookup from the view.
    setRootTag(root);
    // Leaves one pass pending and schedules it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Schedules the pass once the lock is released, and does not run it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True until executeBindings clears the flags.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // Every id is refused, because there are no variables.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The locked read-and-zero keeps a concurrent invalidateAll pending instead of dropping it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static EmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static EmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates into root, attaching when asked, and returns the binding.
    return (EmptyFavoritesBinding)DataBindingUtil.<EmptyFavoritesBinding>inflate(inflater, R.layout.empty_favorites, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static EmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static EmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Inflates without a parent and unattached, then runs the tag check in bind.
    return bind(inflater.inflate(R.layout.empty_favorites, null, false), bindingComponent);
  }
  @NonNull
  public static EmptyFavoritesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static EmptyFavoritesBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Only this exact tag passes. A view from another layout, or a root already bound, throws.
    if (!"layout/empty_favorites_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new EmptyFavoritesBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
