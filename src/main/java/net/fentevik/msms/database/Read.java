/*
 * Looks up the device contact name for a phone number through the contacts provider and hands back
 * the first, last or full name. When no contact matches, the number itself is returned in place of
 * a name.
 */
package net.fentevik.msms.database;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class Read {
	Activity ac;

	public Read(Activity context) {
		ac = context;
	}

	public String getContactFName(String phoneNumber) {
		String name = getContact(phoneNumber);
		// Splits on single spaces, e.g. "Ann Marie Lee" gives "Ann" here and "Lee" from
		// getContactLName; a name without spaces comes back whole from both.
		return name.split(" ")[0];
	}

	public String getContactLName(String phoneNumber) {
		String name = getContact(phoneNumber);
		String[] names = name.split(" ");
		return names[names.length - 1];
	}

	public String getContactFullName(String phoneNumber) {
		return getContact(phoneNumber);
	}

	public String[] getAllHistoryMsg() {
		return null;

	}

	public String[] getSepcificMsgHistory(int msgType) {
		return null;
	}

	private String getContact(String phoneNumber) {
		ContentResolver cr = ac.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
		String contactName = phoneNumber;
		Cursor cursor = cr.query(uri, projection, null, null,
				ContactsContract.PhoneLookup.DISPLAY_NAME + " ASC");
		try {
			if (cursor.moveToFirst()) {
				int perNameIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				contactName = cursor.getString(perNameIndex);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return contactName;
	}

}
