/*
 * In-memory person for invites: a name, a list of email addresses without duplicates, a device
 * contact id and a set of selected addresses. Equality holds when names are equal or when the same
 * non-empty email list appears, which is why the hash is a constant. Sorting puts names that start
 * with a letter first, in case-insensitive order. getPhotoUri asks the Android contacts provider
 * whether the contact has a photo and, if so, builds its URI.
 */
package com.zalmeria.android.foodlerapp.database.model.invites;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Contact implements Comparable {

    /**
     * Kept parallel to mEmailAddresses, which serves the contains checks; addEmailAddress appends
     * to both in the same order.
     */
    private ArrayList<TypedEmailAddress> mEmailAddressPairs;

    private ArrayList<String> mEmailAddresses; // used for convenience
    private String mName = "";
    private long contactId;

    /**
     * matches full names exactly or ignoring spaces, or matches any email address in the supplied list
     */
    public boolean matches(@NonNull String searchStr) {
        // A blank search never matches; "AnnLee" matches the name "Ann Lee" once spaces are
        // stripped, but case still matters, and an email must match exactly.
        return !StringUtils.isBlank(searchStr) &&
                (TextUtils.equals(mName, searchStr) ||
                 mEmailAddresses.contains(searchStr) ||
                 mName.replaceAll(" ", "").equals(searchStr.replaceAll(" ", ""))

                         );
    }

    public Contact(String name) {
        mName = name;
        mEmailAddressPairs = new ArrayList<>();
        mEmailAddresses = new ArrayList<>();
    }

    public static class TypedEmailAddress {
        public final String email;

        public TypedEmailAddress(String email) {
            this.email = email;
        }
    }

    public String getName() {
        return mName;
    }

    public List<TypedEmailAddress> getEmailAddresses() {
        return mEmailAddressPairs;
    }

    public void addEmailAddress(String addr) {
        if (mEmailAddresses.contains(addr)) {
            return;
        }
        mEmailAddressPairs.add(new TypedEmailAddress(addr));
        mEmailAddresses.add(addr);
    }

    /**
     * equal if the names match, or if the non-empty email address lists match
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Contact)) {
            return false;
        } else {
            // Email lists are compared in order, so two contacts with different names are equal
            // only if their addresses were added in the same sequence.
            return TextUtils.equals(mName, ((Contact) o).getName()) ||
                    (!mEmailAddresses.isEmpty() && mEmailAddresses.equals(((Contact) o).mEmailAddresses));
        }
    }

    public static boolean isCharAlphabetic(char ch) {
        // Character.isAlphabetic is only available from KitKat on, so older devices fall back to
        // isLetter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Character.isAlphabetic(ch);
        } else {
            return Character.isLetter(ch);
        }
    }

    private static boolean startsWithAlphabetic(String str) {
        String trimmed = str.trim();
        return !trimmed.isEmpty() && isCharAlphabetic(trimmed.charAt(0));
    }

    @Override
    public int hashCode() {
        // equals() matches on name or on email list, so no field can feed the hash.
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        int compare = 0;

        // Neither name starting with a letter gives 0; only this one gives -1; only the other
        // gives 1; both give a case-insensitive comparison, e.g. "alice" before "Bob". Leading
        // whitespace is trimmed before the test, and a non-Contact argument leaves 0 when this
        // name starts with a letter.
        if (!startsWithAlphabetic(this.toString()) && !startsWithAlphabetic(another.toString())) {
            compare = 0;
        } else if (startsWithAlphabetic(this.toString())) {
            if (another instanceof Contact) {
                if (startsWithAlphabetic(((Contact) another).toString())) {
                    compare = this.toString().compareToIgnoreCase(((Contact) another).toString());
                } else {
                    compare = -1; // this(contact) goes first
                }
            }
        } else {
            compare = 1; // another(contact) goes first
        }
        return compare;
    }

    /**
     * Marked transient so serialization skips the selection state.
     */
    private transient Set<String> selectedAddressList = new HashSet<>();
    private transient Map<String, Boolean> selectAddressMap = new HashMap<>();

    public Map<String, Boolean> getSelectAddressMap() {
        // Each selected address is put in as true, and no entry is removed or set false here; the
        // live map is returned, so callers' changes persist.
        for (String address : selectedAddressList) {
            selectAddressMap.put(address, true);
        }
        return selectAddressMap;
    }

    public void merge(Contact contact) {
        // Selections are unioned and the other contact's id is taken, while name and email
        // addresses stay unchanged.
        selectedAddressList.addAll(contact.selectedAddressList);
        getSelectAddressMap();
        contactId = contact.contactId;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long id) {
        contactId = id;
    }

    public static Uri getPhotoUri(Context ctx, long contactId) {
        Uri contactUri = null;
        // An id of 0 or less returns null without querying.
        if(contactId > 0 ) {
            Cursor cursor = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                            + ContactsContract.Data.MIMETYPE + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactUri = Uri.withAppendedPath(
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                }
                // Closed only after the check, on both the found and not-found paths.
                cursor.close();
            }
        }
        return contactUri;
    }

    @Override
    public String toString() {
        // compareTo relies on this returning the name.
        return mName;
    }

}
