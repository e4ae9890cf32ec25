/*
 * Callback for a contact check box: it reports which contact became selected or unselected.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.support.annotation.NonNull;

public interface ContactCheckBoxClickListener {

    void setContactUnselected(@NonNull ContactEmail contact);

    void setContactSelected(@NonNull ContactEmail contact);

}
