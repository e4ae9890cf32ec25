package com.zalmeria.android.foodlerapp.ui.groups;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The device's contacts provider as a test gives it: the Data table of ContactsContract, one row
 * per email address, in an in-memory SQLite database that answers the queries the app makes
 * (selection, arguments and sort order as written). Registered under ContactsContract's
 * authority, with READ_CONTACTS granted.
 */
public class DeviceContacts extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the provider, grants READ_CONTACTS and returns the provider to fill. */
    public static DeviceContacts install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.buildContentProvider(DeviceContacts.class).create(info).get();
    }

    /** Adds a contact with one email address; its contact id. */
    public long add(String name, String email) {
        long contactId = db.compileStatement("SELECT COUNT(*) + 1 FROM data").simpleQueryForLong();
        ContentValues row = new ContentValues();
        row.put(Data.CONTACT_ID, contactId);
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        row.put(Email.ADDRESS, email);
        row.put(Email.TYPE, Email.TYPE_HOME);
        db.insert("data", null, row);
        return contactId;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
