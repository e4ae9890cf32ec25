/*
 * Binds an app bar root and exposes its toolbar and tab layout as typed fields. A binding comes
 * from inflate, which creates the views, or from bind, which accepts only a root that still has
 * this layout's tag. The constructor maps the tree, clears the root's tag after the casts, stores
 * the binding on the root and marks it dirty. Later passes only clear the flag under the binding's
 * lock and never touch the bar.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for R.layout.app_bar_with_tabs, an app bar with a toolbar and tabs, both reached by id.
 */
public class AppBarWithTabsBinding extends ViewDataBinding {

  /**
   * Null because the bar includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the toolbar and tabs take slots 1 and 2, which are the indexes the
    // constructor reads.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tab_layout, 2);
  }
  /**
   * The root app bar stays private; getRoot() returns the same view.
   */
  @NonNull
  private final AppBarLayout mboundView0;
  @NonNull
  public final android.support.design.widget.TabLayout tabLayout;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;

  /**
   * All bits are set until the constructor's invalidateAll leaves only 0x1.
   */
  private long mDirtyFlags = -1L;

  public AppBarWithTabsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 observable fields, so no change listener is registered and onFieldChange stays unused.
    super(bindingComponent, root, 0);
    // The size of 3 is the root plus the two id-mapped views; a cast throws ClassCastException if
    // an id names a view of another type.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (AppBarLayout) bindings[0];
    this.tabLayout = (android.support.design.widget.TabLayout) bindings[2];
    this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Asks for a pass on a later frame instead of binding now.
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
    // False for any id, since the bar has no variables.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and cleared under one lock, so an invalidateAll made during the pass is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static AppBarWithTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppBarWithTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates into the optional parent with its layout params and then binds.
    return (AppBarWithTabsBinding)DataBindingUtil.<AppBarWithTabsBinding>inflate(inflater, R.layout.app_bar_with_tabs, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static AppBarWithTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppBarWithTabsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // The view is inflated detached and then passes through bind's tag check.
    return bind(inflater.inflate(R.layout.app_bar_with_tabs, null, false), bindingComponent);
  }
  @NonNull
  public static AppBarWithTabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppBarWithTabsBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Rejects views of other layouts and roots already bound, because both lack this tag.
    if (!"layout/app_bar_with_tabs_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AppBarWithTabsBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
