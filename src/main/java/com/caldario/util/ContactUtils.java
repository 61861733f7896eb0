/*
 * Call, e-mail and add-to-contact actions for the detail screens. Each one first checks its input,
 * then opens a confirmation dialog through confirm, and acts only when the user presses OK. Adding
 * a contact checks the contacts provider for the same display name. It then builds one batch: a
 * new raw contact plus data rows that point back to it, where empty values are skipped.
 */
package com.caldario.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.R;

import java.util.ArrayList;

/**
 * The detail screens' call, e-mail and add-to-contacts actions, each confirmed by the user first.
 */
public class ContactUtils {

	public static void makeCall(final Context context, final String number) {
		// Null or empty number shows a toast and no dialog.
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(context, R.string.no_contact_available, Toast.LENGTH_SHORT).show();
			return;
		}
		confirm(context, R.string.make_call, context.getString(R.string.alert_message_call, number), new Runnable() {
			@Override
			public void run() {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, R.string.unable_to_make_call, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void sendEmail(final Context context, final String address) {
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(context, R.string.no_email_address_available, Toast.LENGTH_SHORT).show();
			return;
		}
		confirm(context, R.string.send_mail, context.getString(R.string.alert_message_email, address), new Runnable() {
			@Override
			public void run() {
				// The mailto address opens a chooser of mail apps.
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
				context.startActivity(Intent.createChooser(mail, context.getString(R.string.send_mail)));
			}
		});
	}

	/**
	 * Writes the contact through Android's contacts provider, unless one with the same name exists.
	 */
	public static void addToContact(final Context context, final String name, final String number,
			final String email, final String fax, final String address, final String website, final String state,
			final String city) {
		confirm(context, R.string.add_contact, context.getString(R.string.alert_message_add_to_contact, name),
				new Runnable() {
					@Override
					public void run() {
						// The duplicate check runs only after OK is pressed, not when the dialog
						// opens.
						if (isContactExists(context, name)) {
							Toast.makeText(context, R.string.alert_message_contact_exist, Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							insertContact(context, name, number, email, fax, address, website, state, city);
							Toast.makeText(context, R.string.contact_added, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							Toast.makeText(context, R.string.contact_add_failed, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Counts name rows whose display name equals the given name exactly; a null cursor counts as
	 * not found.
	 */
	private static boolean isContactExists(Context context, String name) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.RAW_CONTACT_ID },
				ContactsContract.Data.MIMETYPE + " = ? AND " + CommonDataKinds.StructuredName.DISPLAY_NAME + " = ?",
				new String[] { CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name }, null);
		if (cursor == null) {
			return false;
		}
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	private static void insertContact(Context context, String name, String number, String email, String fax,
			String address, String website, String state, String city) throws Exception {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact with no account; every later row refers back to this
		// index for its RAW_CONTACT_ID.
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// Passing null as the type column means the name row gets no type value.
		addData(operations, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
				CommonDataKinds.StructuredName.DISPLAY_NAME, name, null, 0);
		addData(operations, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, number,
				CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_WORK);
		// The fax goes in as a second phone row, typed TYPE_FAX_WORK.
		addData(operations, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, fax,
				CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_FAX_WORK);
		addData(operations, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, email,
				CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_WORK);
		addData(operations, CommonDataKinds.Website.CONTENT_ITEM_TYPE, CommonDataKinds.Website.URL, website,
				CommonDataKinds.Website.TYPE, CommonDataKinds.Website.TYPE_WORK);
		// The postal row is added when any of the three parts is non-empty; the others are written
		// as given, even if empty or null.
		if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(state)) {
			operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.StructuredPostal.STREET, address)
					.withValue(CommonDataKinds.StructuredPostal.CITY, city)
					.withValue(CommonDataKinds.StructuredPostal.REGION, state)
					.withValue(CommonDataKinds.StructuredPostal.TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK).build());
		}
		// All operations go to the provider in one call; a failure surfaces as an exception to
		// addToContact.
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}

	/** Adds one data row of the new contact; an empty value adds nothing. */
	private static void addData(ArrayList<ContentProviderOperation> operations, String mimeType, String column,
			String value, String typeColumn, int type) {
		// Null or empty values add no row, so a contact with only a name is one raw contact and
		// one name row.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimeType).withValue(column, value);
		// Null type column means no type is written.
		if (typeColumn != null) {
			builder.withValue(typeColumn, type);
		}
		operations.add(builder.build());
	}

	@SuppressWarnings("deprecation")
	private static void confirm(Context context, int title, String message, final Runnable action) {
		// Cancel has no listener and just closes the dialog; the action runs only from the OK
		// button.
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						action.run();
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, null).create().show();
	}
}
