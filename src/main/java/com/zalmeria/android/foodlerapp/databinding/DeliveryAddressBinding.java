/*
 * Binds an error message and an enabled flag into a delivery_address row that holds a checkbox, a
 * main text, a subtext and an error line. Setters record their value and a dirty bit, fire a
 * property change and request a rebind. executeBindings consumes the bits, updating the error view
 * when the message changed and the two text colours when the flag changed. A null message hides
 * the error line, and a false or null flag selects the disabled colour resources. The inflate and
 * bind factories check the root layout tag before constructing, and the constructor starts with a
 * full invalidate.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;

public class DeliveryAddressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the checkbox is looked up by id; text, subtext and error sit in slots 1 to 3, and
        // the root is in slot 0.
        sViewsWithIds.put(R.id.checkbox, 4);
    }
    // views
    public final android.widget.CheckBox checkbox;
    public final android.widget.TextView error;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView subtext;
    public final android.widget.TextView text;
    // variables
    private Boolean mEnabled;
    /**
     * Any non-null string, including an empty one, shows the error line.
     */
    private String mErrorMessage;
    /**
     * Bit 0x1 is the message, 0x2 the flag and 0x4 a full invalidate; -1L keeps everything pending
     * until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DeliveryAddressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkbox = (android.widget.CheckBox) bindings[4];
        this.error = (android.widget.TextView) bindings[3];
        // The expression-bearing views lose their tags after capture, as does the root below.
        this.error.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtext = (android.widget.TextView) bindings[2];
        this.subtext.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them; 0x4 is inside both masks tested
                // later, so the pass redraws every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // An unknown id returns false, so the caller can tell that the variable does not
            // belong to this layout.
            switch(variableId) {
                case 2 :
                    setErrorMessage((String) variable);
                    break;
                case 1 :
                    setEnabled((Boolean) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setErrorMessage(String ErrorMessage) {
        // Stored before the bit is raised, so the requested rebind sees the new message.
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 mirrors the setVariable case that routes to this setter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }
    public void setEnabled(Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            // Only the colour block in executeBindings reacts to 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Boolean getEnabled() {
        return mEnabled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and zeroed under the lock; a setter that runs after this sets its bit afresh
            // and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String errorMessage = mErrorMessage;
        int errorViewVisibility = 0;
        boolean hasError = false;
        java.lang.Boolean enabled = mEnabled;
        boolean enabled1 = false;
        int colorError = 0;
        int colorExp = 0;

        // Runs for a changed message or a full invalidate; for example, flags of 0x2 alone skip
        // it.
        if ((dirtyFlags & 0x5L) != 0) {



                // read errorMessage != null
                hasError = errorMessage != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(hasError) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read hasError? VISIBLE : GONE
                errorViewVisibility = ((hasError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs for a changed flag or a full invalidate; with flags of 0x4 both this block and the
        // one above run.
        if ((dirtyFlags & 0x6L) != 0) {


                // read safeUnbox(enabled)
                enabled1 = DynamicUtil.safeUnbox(enabled);
            if((dirtyFlags & 0x6L) != 0) {
                if(enabled1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(enabled) ? @color/material_black_text : @color/disabled_material_black_text
                colorError = ((enabled1) ? (getColorFromResource(text, R.color.material_black_text)) : (getColorFromResource(text, R.color.disabled_material_black_text)));
                // read safeUnbox(enabled) ? @color/secondary_grey_text : @color/disabled_secondary_grey_text
                colorExp = ((enabled1) ? (getColorFromResource(subtext, R.color.secondary_grey_text)) : (getColorFromResource(subtext, R.color.disabled_secondary_grey_text)));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A message such as "Missing street" is shown with the line VISIBLE; null leaves the
            // line GONE.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.error, errorMessage);
            this.error.setVisibility(errorViewVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // subtext takes the grey pair and text takes the black pair, each resolved through
            // that view's own context.
            this.subtext.setTextColor(colorExp);
            this.text.setTextColor(colorError);
        }
    }
    public static DeliveryAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DeliveryAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DeliveryAddressBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.delivery_address, root, attachToRoot, bindingComponent);
    }
    public static DeliveryAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DeliveryAddressBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.delivery_address, null, false), bindingComponent);
    }
    public static DeliveryAddressBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DeliveryAddressBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view carrying another layout's tag, or no tag at all, throws here.
        if (!"layout/delivery_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DeliveryAddressBinding(bindingComponent, view);
    }
}
