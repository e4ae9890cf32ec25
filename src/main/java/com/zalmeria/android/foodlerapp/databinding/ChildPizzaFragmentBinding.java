/*
 * Wraps an inflated child_pizza_fragment view tree. The constructor has mapBindings walk the root
 * and put each view with a listed id into a numbered slot, then casts each slot into a public
 * field. Every inflate and bind path ends in bind(view, component), which checks the root's tag
 * before it constructs. Construction sets the single dirty flag and requests a rebind, and
 * executeBindings later only clears that flag, because nothing in the layout reads data.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for R.layout.child_pizza_fragment: the header, the half switch with its container, and
 * the toppings list, all found by id. The layout declares no variables.
 */
public class ChildPizzaFragmentBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the ids take slots 1 to 4.
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are indexes into the array that mapBindings returns, and the constructor reads
    // the same indexes, so changing a number here means changing the matching cast too.
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.half_switch_container, 2);
    sViewsWithIds.put(R.id.half_switch, 3);
    sViewsWithIds.put(R.id.list, 4);
  }
  @NonNull
  public final TabLayout halfSwitch;
  @NonNull
  public final FrameLayout halfSwitchContainer;
  @NonNull
  public final TextView header;
  @NonNull
  public final RecyclerView list;
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set, so the binding reports pending work even before the constructor's
   * invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ChildPizzaFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 tells the base class that this binding observes no fields.
    super(bindingComponent, root, 0);
    // The 5 is the array length covering slots 0 to 4, the root plus four ids. Putting an id at
    // slot 5 would need this raised to 6.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    // Each cast assumes the view type in the layout. If the half_switch view were not a TabLayout,
    // construction would throw ClassCastException here.
    this.halfSwitch = (TabLayout) bindings[3];
    this.halfSwitchContainer = (FrameLayout) bindings[2];
    this.header = (TextView) bindings[1];
    this.list = (RecyclerView) bindings[4];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so a later lookup from that view returns it.
    setRootTag(root);
    // Sets the dirty flag and schedules executeBindings, so a new binding always has one pass
    // pending.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Runs after the lock is released and only schedules executeBindings instead of running it
    // here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from construction, or from any later invalidateAll, until executeBindings clears
        // the flags.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // Returns false for every id, because the layout has no variables to accept.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears under the same lock as invalidateAll, so a concurrent invalidate either
      // lands before this read or stays pending after it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ChildPizzaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ChildPizzaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout under root, attaching it when attachToRoot is true, and
    // returns the binding for it.
    return (ChildPizzaFragmentBinding)DataBindingUtil.<ChildPizzaFragmentBinding>inflate(inflater, R.layout.child_pizza_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ChildPizzaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ChildPizzaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Inflates with no parent ViewGroup and without attaching, then sends the view through the tag
    // check in bind.
    return bind(inflater.inflate(R.layout.child_pizza_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static ChildPizzaFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ChildPizzaFragmentBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // The root must carry exactly this tag. A view from another layout throws here, and so does a
    // root already bound, whose tag is now null.
    if (!"layout/child_pizza_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ChildPizzaFragmentBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
