/*
 * Exposes the label text view and the checked text view of the grouporder_user_header layout as
 * fields, while the binding machinery around them has no data to apply. Static inflate and bind
 * calls lead to the constructor, which maps the tree, stores the binding on the root and requests
 * a first pass. That pass, executeBindings, only resets the dirty flags under the lock, after
 * which hasPendingBindings returns false until invalidateAll is called again.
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
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;

/**
 * Binding for R.layout.grouporder_user_header: a user's label and the finished mark. The layout
 * declares no variables.
 */
public class GrouporderUserHeaderBinding extends ViewDataBinding {

  /**
   * Null since no included layouts take part, so mapBindings builds no child bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the ids take slots 1 to 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView_user_label, 1);
    sViewsWithIds.put(R.id.checkedText_user_finished, 2);
  }
  @NonNull
  public final CheckedTextView checkedTextUserFinished;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final TextView textViewUserLabel;

  /**
   * All bits set at construction, so a pending state is reported even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public GrouporderUserHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Three slots: root at 0, textView_user_label at 1 and checkedText_user_finished at 2, as the
    // static table maps them.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    // Throws ClassCastException if the view at slot 2 is not a CheckedTextView.
    this.checkedTextUserFinished = (CheckedTextView) bindings[2];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag, so binding this root again fails the tag check.
    this.mboundView0.setTag(null);
    this.textViewUserLabel = (TextView) bindings[1];
    // Marks the root with this binding so it can be retrieved from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and means a full rebind, since no variables are declared.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings through the base class instead of running it in this call.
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields were registered with super, so no change triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flags in the same lock that invalidateAll and hasPendingBindings use; no view
    // changes.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static GrouporderUserHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GrouporderUserHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
    // DataBindingUtil handles the parent and attach choice and builds the binding for this layout
    // id.
    return (GrouporderUserHeaderBinding)DataBindingUtil.<GrouporderUserHeaderBinding>inflate(inflater, R.layout.grouporder_user_header, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static GrouporderUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GrouporderUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // Parentless inflate, so the new root gets no parent layout params; bind then checks its tag.
    return bind(inflater.inflate(R.layout.grouporder_user_header, null, false), bindingComponent);
  }
  @NonNull
  public static GrouporderUserHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GrouporderUserHeaderBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // A view lacking this exact tag throws, and the message shows the tag it had.
    if (!"layout/grouporder_user_header_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GrouporderUserHeaderBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
