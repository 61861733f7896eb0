package com.caldario.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** Test fixture in place of the device's contacts provider: keeps the inserted rows in memory. */
public class FakeContactsProvider extends ContentProvider {

	public final List<ContentValues> dataRows = new ArrayList<ContentValues>();
	private long lastRawContactId = 0;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
			return ContentUris.withAppendedId(uri, ++lastRawContactId);
		}
		dataRows.add(values);
		return ContentUris.withAppendedId(uri, dataRows.size());
	}

	/** Answers the lookup by MIME type and display name that ContactUtils makes. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : dataRows) {
			if (selectionArgs[0].equals(row.getAsString(ContactsContract.Data.MIMETYPE))
					&& selectionArgs[1].equals(row.getAsString(ContactsContract.Data.DATA1))) {
				cursor.addRow(new Object[] { row.get(ContactsContract.Data.RAW_CONTACT_ID) });
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
