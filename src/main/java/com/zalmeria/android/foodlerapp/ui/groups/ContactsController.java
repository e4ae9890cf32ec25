/*
 * Turns email rows from the contacts provider into Contact objects and builds the recent-contacts
 * list. queryContacts builds a filtered, sorted query over email rows. getContactList walks the
 * returned cursor, uses loadContactData to turn each row into a Contact with one valid address,
 * and merges a row into an earlier equal contact. getRecentContacts pairs each recent Friend with
 * a matching address-book contact. When none matches, it makes a contact from the friend's label
 * and invite string. Every method is static and keeps no state.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsController {

    /**
     * Returns list of recent contacts
     *
     * @param allContacts   contacts in address book
     * @param recentFriends all recent friends
     * @return list of recent contacts
     */
    @NonNull
    public static List<Contact> getRecentContacts(List<Contact> allContacts, @NonNull List<Friend> recentFriends) {

        List<Contact> recentContacts = new ArrayList<>();

        // Each friend adds exactly one contact, in recentFriends order. The same address-book
        // contact can appear more than once if several friends match it.
        for (Friend friend : recentFriends) {

            String name = friend.getUserLabel();
            String email = friend.getInviteString();

            // The first contact in allContacts that matches either the label or the invite string
            // is used, so the order of allContacts decides between several matches.
            Contact foundContact = findContact(allContacts, name, email);
            if (foundContact != null) {
                recentContacts.add(foundContact);
            } else {

                // create "fake" contact
                Contact contact = new Contact(name);
                String[] emails = email.split(",");
                if (emails.length == 1 && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // single invalid address, contact is added without email
                } else {
                    if (emails.length > 1) {
                        for (String em : emails) {
                            String trimmedEm = em.trim();
                            if (Patterns.EMAIL_ADDRESS.matcher(trimmedEm).matches()) {
                                contact.addEmailAddress(trimmedEm);
                            }
                        }
                    } else {
                        // A single part that already matches the address pattern as a whole is
                        // added as it is, without trimming.
                        contact.addEmailAddress(email);
                    }
                }

                recentContacts.add(contact);
            }
        }
        return recentContacts;
    }

    @Nullable
    private static Contact findContact(@NonNull Iterable<Contact> contacts, @NonNull String name, @NonNull String email) {
        Contact contact;

        for (Contact c : contacts) {
            contact = c;
            // Contact.matches decides what counts as a match, and the name is tried before the
            // email.
            if (contact.matches(name) || contact.matches(email)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Checks whether a string looks like a phone number: an optional leading minus, end characters
     * that Contact.isCharAlphabetic rejects, and inner characters limited to digits, '.', '-',
     * '(', ')' and spaces. For example, "(555) 123" passes.
     */
    private static boolean isNumeric(String string) {
        if (string == null || string.isEmpty()) {
            return false;
        }

        int sz = string.length();
        int i = 0;

        if (string.charAt(0) == '-') {
            if (sz > 1) {
                i++;
            } else {
                return false; // only "-"
            }
        }

        // --sz points at the last character and also lowers the loop bound, so the loop below
        // covers only the characters between the first and the last. Those two end characters get
        // only this alphabetic check.
        if (Contact.isCharAlphabetic(string.charAt(i)) || Contact.isCharAlphabetic(string.charAt(--sz))) {
            return false;
        }

        // ++i skips the first checked character, which comes after any minus.
        for (++i; i < sz; i++) {
            if (!Character.isDigit(string.charAt(i)) && string.charAt(i) != '.' && string.charAt(i) != '-'
                    && string.charAt(i) != '(' && string.charAt(i) != ')' && string.charAt(i) != ' ') {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a Contact from the cursor's current row using its display name, its address if valid,
     * and its contact id. Returns null when the cursor is closed or the row gives no valid
     * address.
     */
    private static Contact loadContactData(@NonNull Cursor c, @NonNull Resources resources) {

        if (c.isClosed()) {
            return null;
        }

        // Read the display name
        String contactDisplayName = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
        Contact contact = new Contact(contactDisplayName);

        int emailColIdx = c.getColumnIndex(Email.DATA);
        int typeColIdx = c.getColumnIndex(Email.TYPE);

        if ((emailColIdx != -1) && (typeColIdx != -1)) {
            if (c.isClosed()) {
                return null;
            }
            String address = c.getString(emailColIdx);
            int type = c.getInt(typeColIdx);

            if (isNumeric(contactDisplayName)) {
                // display name is only a number, use the address as the displayed name
                contact.setName(address);
            }

            String label = c.getString(c.getColumnIndex(Email.LABEL));
            // getTypeLabel turns the numeric type into readable text and uses the row's LABEL for
            // custom types.
            CharSequence typeLabel = Email.getTypeLabel(resources, type, label);

            // A null or malformed address is dropped. The contact is then left with no email,
            // which makes the method return null below.
            if (address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                if (TextUtils.isEmpty(typeLabel)) {
                    contact.addEmailAddress(address);
                } else {
                    contact.addEmailAddress(address);
                }
            }
        }
        contact.setContactId(c.getLong(c.getColumnIndex(Data.CONTACT_ID)));
        if (contact.getEmailAddresses().isEmpty()) {
            contact = null;
        }
        return contact;
    }

    /**
     * Reads Cursor data into List<Contact>
     *
     * @param c Cursor filled with data
     * @param resources App resources
     * @return List of contacts
     */
    public static List<Contact> getContactList(Cursor c, @NonNull Resources resources) {
        List<Contact> listContacts = new ArrayList<>();

        // iterate through all cursor
        if (c == null || c.isClosed() || !c.moveToFirst()) {
            return listContacts;
        }

        do {
            Contact contact = loadContactData(c, resources);
            if (contact != null) {
                // contains and indexOf rely on Contact.equals, so a row whose Contact equals an
                // earlier one adds its addresses and name to that earlier entry instead of
                // becoming a second entry.
                if (listContacts.contains(contact)) {
                    // If current contact equals to previous add email to previous one
                    final Contact oldContact = listContacts.get(listContacts.indexOf(contact));
                    for (Contact.TypedEmailAddress emails : contact.getEmailAddresses()) {
                        oldContact.addEmailAddress(emails.email);
                    }
                    // Merge contact name
                    oldContact.merge(contact);
                } else {
                    listContacts.add(contact);
                }
            }
        } while (!c.isClosed() && c.moveToNext());

        return listContacts;
    }

    /**
     * Queries contacts data
     *
     * @param mSearchString filter
     * @param cr Android resolver for content providers
     * @return cursor with the email rows of the contacts
     */
    @SuppressLint("InlinedApi")
    public static Cursor queryContacts(@NonNull String mSearchString, @NonNull ContentResolver cr) {
        final String[] PROJECTION = {
                Email._ID,
                Data.CONTACT_ID,
                Contacts.DISPLAY_NAME,
                Email.ADDRESS,
                Email.TYPE,
                Email.LABEL};

        // names that are not email addresses first
        final String select = "CASE WHEN " + Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + Contacts.DISPLAY_NAME + ", " + Email.DATA + " COLLATE NOCASE";

        String name = Contacts.DISPLAY_NAME;
        String email = Email.CONTENT_ITEM_TYPE;

        // Keeps only email rows with a non-empty address. The search text is passed as bound ?
        // arguments, while only constant values are joined into the SQL.
        String filter = Email.DATA + " <> ''" + " AND " + Data.MIMETYPE + " = '" + email + "'";
        String[] filterArgs = null;

        // Filter search string
        if (StringUtils.isNotBlank(mSearchString)) {
            filter += " AND (" + name + " LIKE ?" + " OR " + Email.DATA + " LIKE ?)";
            // Wraps the search text in % so it matches anywhere. For example, "ann" becomes
            // "%ann%" and is tested against both the name and the address.
            final String likeText = "%" + mSearchString + "%";
            filterArgs = new String[]{ likeText, likeText};
        }

        Uri.Builder builder = Data.CONTENT_URI.buildUpon();
        // From JELLY_BEAN_MR2 on, the visible-contacts limit goes on the URI as a query parameter.
        // Older versions add the same limit to the WHERE clause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.appendQueryParameter("visible_contacts_only", "1");
        } else {
            filter += " AND " + Data.IN_VISIBLE_GROUP + " = 1";
        }

        // Sorts display names without '@' first, then by name and address. The caller owns the
        // returned cursor, which may be null, and must close it.
        return cr.query(builder.build(), PROJECTION, filter, filterArgs, select);
    }

}
