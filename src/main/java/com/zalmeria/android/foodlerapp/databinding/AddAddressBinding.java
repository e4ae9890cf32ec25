/*
 * Binds the add-address form, a ScrollView with an inner LinearLayout, to typed fields. These
 * cover the loading layout, a focusable container, an autocomplete anchor, address, city, zip,
 * phone, extension and delivery instruction inputs, state and country spinners, and a delete
 * button. The inflate and bind factories check the root's layout tag. The constructor then fills
 * every field from the slot array that mapBindings returns. The layout has no variables and no
 * observed fields, so the dirty flag only records a pending rebind. executeBindings clears that
 * flag and changes no views.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.CountrySpinner;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.NoReplaceAutoCompleteTextView;
import com.zalmeria.android.foodlerapp.ui.common.StateSpinner;

public class AddAddressBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids take slots 2 through 14. Slot 0 is the ScrollView root and slot 1 is the inner
    // LinearLayout, so the array size is 15.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loading_layout, 2);
    sViewsWithIds.put(R.id.focusable_container, 3);
    sViewsWithIds.put(R.id.autocomplete_anchor, 4);
    sViewsWithIds.put(R.id.address1, 5);
    sViewsWithIds.put(R.id.address2, 6);
    sViewsWithIds.put(R.id.city, 7);
    sViewsWithIds.put(R.id.zipholder, 8);
    sViewsWithIds.put(R.id.statespinner, 9);
    sViewsWithIds.put(R.id.country, 10);
    sViewsWithIds.put(R.id.phonenumber, 11);
    sViewsWithIds.put(R.id.extension, 12);
    sViewsWithIds.put(R.id.deliveryinstructions, 13);
    sViewsWithIds.put(R.id.delete, 14);
  }
  @NonNull
  public final NoReplaceAutoCompleteTextView address1;
  @NonNull
  public final EditText address2;
  @NonNull
  public final LinearLayout autocompleteAnchor;
  @NonNull
  public final EditText city;
  @NonNull
  public final CountrySpinner country;
  @NonNull
  public final Button delete;
  @NonNull
  public final EditText deliveryinstructions;
  @NonNull
  public final EditText extension;
  @NonNull
  public final LinearLayout focusableContainer;
  @NonNull
  public final LoadingLayout loadingLayout;
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  public final EditText phonenumber;
  @NonNull
  public final StateSpinner statespinner;
  @NonNull
  public final EditText zipholder;

  /**
   * All bits start set, so the form counts as pending before the constructor's invalidateAll
   * narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1L;

  public AddAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 means no fields are observed, so onFieldChange below never sees a notification to act
    // on.
    super(bindingComponent, root, 0);
    // The form is walked once, and each view lands in the slot given by sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    // A view whose type does not match its field's type, for example a plain EditText in place of
    // NoReplaceAutoCompleteTextView, fails at that cast.
    this.address1 = (NoReplaceAutoCompleteTextView) bindings[5];
    this.address2 = (EditText) bindings[6];
    this.autocompleteAnchor = (LinearLayout) bindings[4];
    this.city = (EditText) bindings[7];
    this.country = (CountrySpinner) bindings[10];
    this.delete = (Button) bindings[14];
    this.deliveryinstructions = (EditText) bindings[13];
    this.extension = (EditText) bindings[12];
    this.focusableContainer = (LinearLayout) bindings[3];
    this.loadingLayout = (LoadingLayout) bindings[2];
    this.mboundView0 = (ScrollView) bindings[0];
    // The root's layout tag is cleared after mapping.
    this.mboundView0.setTag(null);
    // Slot 1 does not appear in sViewsWithIds, so mapBindings found this view through its binding
    // tag rather than an id. That tag is cleared on the next line, just as it is on the root.
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.phonenumber = (EditText) bindings[11];
    this.statespinner = (StateSpinner) bindings[9];
    this.zipholder = (EditText) bindings[8];
    // Storing the binding on the root lets DataBindingUtil return it for this view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the form's only flag, so plain assignment is used.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction until executeBindings resets the flags to 0.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
    // The form declares no variables, so every id returns false and nothing is kept.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields there is never a change to record.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared under the lock, so an invalidateAll that arrives after this
    // point queues another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @NonNull DataBindingComponent bindingComponent) {
    // With attachToRoot true the form is added to root; with false, root only supplies layout
    // params.
    return (AddAddressBinding)DataBindingUtil.<AddAddressBinding>inflate(inflater, R.layout.add_address, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull DataBindingComponent bindingComponent) {
    // A null parent gives a detached form whose root has no container layout params.
    return bind(inflater.inflate(R.layout.add_address, null, false), bindingComponent);
  }
  @NonNull
  public static AddAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AddAddressBinding bind(@NonNull View view,
      @NonNull DataBindingComponent bindingComponent) {
    // Only a root tagged for the add-address layout is accepted. Any other view, or one with no
    // tag, throws a RuntimeException that names the tag it found.
    if (!"layout/add_address_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AddAddressBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
