/*
 * Loads address-book contacts that match a search string and reports them through an
 * ObservableTaskState to the observer given to setObserver. Without READ_CONTACTS the result is an
 * empty list. Otherwise the state goes to loading, ContactsController queries and parses the rows,
 * and the list is delivered. load runs all of this on the calling thread.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;

public class ContactsInteractor {

    public static final String REQUIRED_PERMISSION = Manifest.permission.READ_CONTACTS;

    @NonNull
    private final Context context;

    @NonNull
    private final ObservableTaskState<List<Contact>> state = new ObservableTaskState<>();

    @NonNull
    private final PermissionInteractor permissionInteractor;

    public ContactsInteractor(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // The permission helper gets the context exactly as passed in, while this class keeps only
        // the application context.
        permissionInteractor = new PermissionInteractor(context);
    }

    public void setObserver(@NonNull TaskObserver<List<Contact>> taskObserver) {
        state.setObserver(taskObserver);
    }

    public void load(@NonNull String mSearchString) {

        if (!permissionInteractor.isGranted(REQUIRED_PERMISSION)) {
            state.setResult(new ArrayList<Contact>());
            return;
        }

        state.setLoading();

        Cursor cursor = ContactsController.queryContacts(mSearchString, context.getContentResolver());
        // The finally block closes the cursor even if parsing throws. A null cursor from the query
        // is passed on and yields an empty list.
        try {
            List<Contact> contacts = ContactsController.getContactList(cursor, context.getResources());
            state.setResult(contacts);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void cancel() {

    }
}
