/*
 * Binds two values, an error message and an enabled flag, into a credit_card row. A non-null
 * message is shown in the error view, which is otherwise hidden, and the flag switches the text
 * and expiration colours between normal and disabled resources. Each setter stores its value, sets
 * its own dirty bit, notifies listeners and requests a rebind; executeBindings later takes the
 * accumulated bits and redoes only the outputs whose inputs changed. invalidateAll sets a bit that
 * falls in both tested masks, which forces a full pass. Instances come from the inflate and bind
 * factories, which verify the root view's layout tag.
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

public class CreditCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only views without expressions are listed; slots 1 to 3 hold text, expiration and error,
        // which the constructor reads by index.
        sViewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.check, 6);
    }
    // views
    public final android.widget.ImageView check;
    public final android.widget.CheckBox checkbox;
    public final android.widget.TextView error;
    public final android.widget.TextView expiration;
    public final android.widget.ImageView logo;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView text;
    // variables
    private Boolean mEnabled;
    /**
     * Null hides the error view; any non-null value, even an empty string, makes it visible.
     */
    private String mErrorMessage;
    /**
     * Bit 0x1 marks errorMessage changed, 0x2 marks enabled changed, and 0x4 marks invalidate-all.
     */
    private long mDirtyFlags = -1L;

    public CreditCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.check = (android.widget.ImageView) bindings[6];
        this.checkbox = (android.widget.CheckBox) bindings[4];
        this.error = (android.widget.TextView) bindings[3];
        // Tags on views that carry expressions are cleared once those views are captured.
        this.error.setTag(null);
        this.expiration = (android.widget.TextView) bindings[2];
        this.expiration.setTag(null);
        this.logo = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks 0x5 and 0x6, so this one bit reruns both the error block
                // and the colour block.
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
            // Ids 2 and 1 match the ids these setters pass to notifyPropertyChanged. The casts are
            // unchecked, so a value of the wrong type throws ClassCastException.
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
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new message.
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }
    public void setEnabled(Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            // Sets only 0x2, so the next pass updates the colours and leaves the error view alone.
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
            // Snapshot and reset under the lock. A setter that runs after this sets its bit again
            // and requests another rebind, so its change is applied on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorError = 0;
        java.lang.String errorMessage = mErrorMessage;
        int errorViewVisibility = 0;
        boolean hasError = false;
        int colorExp = 0;
        java.lang.Boolean enabled = mEnabled;
        boolean enabled1 = false;

        // 0x5 covers the errorMessage bit and the invalidate-all bit.
        if ((dirtyFlags & 0x5L) != 0) {



                // read errorMessage != null
                hasError = errorMessage != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(hasError) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read hasError? VISIBLE : GONE
                errorViewVisibility = ((hasError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 covers the enabled bit and invalidate-all. For example, setEnabled(false) alone
        // yields flags 0x2, so only this block and the colour writes run.
        if ((dirtyFlags & 0x6L) != 0) {


                // read safeUnbox(enabled)
                enabled1 = DynamicUtil.safeUnbox(enabled);
            if((dirtyFlags & 0x6L) != 0) {
                if(enabled1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read safeUnbox(enabled) ? @color/material_black_text : @color/disabled_material_black_text
                colorError = ((enabled1) ? (getColorFromResource(text, R.color.material_black_text)) : (getColorFromResource(text, R.color.disabled_material_black_text)));
                // read safeUnbox(enabled) ? @color/secondary_grey_text : @color/disabled_secondary_grey_text
                colorExp = ((enabled1) ? (getColorFromResource(expiration, R.color.secondary_grey_text)) : (getColorFromResource(expiration, R.color.disabled_secondary_grey_text)));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With "Card expired" the text is set and the view becomes VISIBLE; with null it
            // becomes GONE.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.error, errorMessage);
            this.error.setVisibility(errorViewVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The colours were resolved from resources through each view's context: the normal
            // grey and black when enabled is true, otherwise the disabled variants.
            this.expiration.setTextColor(colorExp);
            this.text.setTextColor(colorError);
        }
    }
    public static CreditCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CreditCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CreditCardBinding>inflate(inflater, com.zalmeria.android.foodlerapp.R.layout.credit_card, root, attachToRoot, bindingComponent);
    }
    public static CreditCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CreditCardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zalmeria.android.foodlerapp.R.layout.credit_card, null, false), bindingComponent);
    }
    public static CreditCardBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CreditCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from credit_card, or one with a null tag, is rejected here before
        // any cast.
        if (!"layout/credit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreditCardBinding(bindingComponent, view);
    }
}
