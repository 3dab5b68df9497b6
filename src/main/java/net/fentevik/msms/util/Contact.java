/*
 * Reads phone contacts from the Android contacts provider into ContactData entries. getList and
 * getList2 both append to the one list field that getLoaderList returns, and nothing here clears
 * it, so the list grows with every call. getList walks the contacts table and queries each
 * contact's phone rows. For each number it resolves a photo through fetchContactIdFromPhoneNumber
 * and getPhotoUri, and it broadcasts progress as it goes. getList2 reads numbers, names and photo
 * URIs in a single query of the data table. progressBar is a separate helper that advances a
 * ProgressBar from a counter the caller holds.
 */
package net.fentevik.msms.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.list.ContactData;

/**
 * This Class return all phone contact.
 */
@SuppressLint("DefaultLocale")
public class Contact {

	private Context context;
	/**
	 * Shared result of getList and getList2; each call appends to it, so loading twice lists every
	 * number twice.
	 */
	List<ContactData> list;

	public static final String CONTACT_KEY = "query";

	public Contact(Context c, Activity activity) {
		this.context = c;
		this.list = new ArrayList<ContactData>();
	}

	public List<ContactData> getLoaderList() {
		return list;
	}

	/**
	 * Loads every phone number entry from the contacts data table.
	 * 
	 * @return the accumulated contact list
	 */

	@SuppressLint("InlinedApi")
	public List<ContactData> getList2() {

		// Assigned in whichever branch runs; the two queries differ only in whether the projection
		// includes the photo URI column, which exists from Honeycomb on.
		Cursor c = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Gives one row per phone number, not per contact: the selection keeps only rows of
			// the phone MIME type, sorted by primary display name using the device locale's
			// collation.
			c = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data._ID,
							ContactsContract.Data.MIMETYPE, Phone.NUMBER,
							Phone.TYPE, Phone.LABEL,
							Phone.DISPLAY_NAME_PRIMARY, Phone.PHOTO_URI },
					ContactsContract.Data.MIMETYPE + "='"
							+ Phone.CONTENT_ITEM_TYPE + "'", null,
					Phone.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC");
			try {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						String name = c
								.getString(c
										.getColumnIndex(Phone.DISPLAY_NAME_PRIMARY));
						// Uppercases only the first character and keeps the rest as it is, so
						// "anna smith" becomes "Anna smith".
						name = name.substring(0, 1).toUpperCase()
								+ name.substring(1);
						String phone = c.getString(c.getColumnIndex(Phone.NUMBER));
						// The literal string "null" marks a missing photo, the same marker getList
						// stores when getPhotoUri finds nothing.
						String img = "null";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img = c.getString(c.getColumnIndex(Phone.PHOTO_URI));
						}
						// The third argument is null here, while getList passes "none" in the same
						// position.
						list.add(new ContactData(phone, name, null, false, img));
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		} else {

			// Same query without the photo URI column for devices before Honeycomb.
			c = context
					.getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI,
							new String[] { ContactsContract.Data._ID,
									ContactsContract.Data.MIMETYPE,
									Phone.NUMBER, Phone.TYPE, Phone.LABEL,
									Phone.DISPLAY_NAME_PRIMARY },
							ContactsContract.Data.MIMETYPE + "='"
									+ Phone.CONTENT_ITEM_TYPE + "'", null,
							Phone.DISPLAY_NAME_PRIMARY
									+ " COLLATE LOCALIZED ASC");
			try {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						String name = c
								.getString(c
										.getColumnIndex(Phone.DISPLAY_NAME_PRIMARY));
						name = name.substring(0, 1).toUpperCase()
								+ name.substring(1);
						String phone = c.getString(c.getColumnIndex(Phone.NUMBER));
						String img = "null";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img = c.getString(c.getColumnIndex(Phone.PHOTO_URI));
						}
						list.add(new ContactData(phone, name, null, false, img));
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
		if (!c.isClosed() || c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Loads the phone numbers and photos of every contact, broadcasting
	 * progress while iterating.
	 * 
	 * @return the accumulated contact list
	 */
	public List<ContactData> getList() {

		Uri ContentUri = ContactsContract.Contacts.CONTENT_URI;

		final String _ID = ContactsContract.Contacts._ID;

		final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;

		final String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		Uri PhoneContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		final String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;

		final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
		ContentResolver contentResolver = context.getContentResolver();
		// A null projection returns all contact columns; sorting by display name makes the
		// progress order and the list order follow the names.
		Cursor cursor = contentResolver.query(ContentUri, null, null, null,
				DISPLAY_NAME + " ASC");

		try {
			if (cursor.getCount() > 0) {

				// One Intent is reused for every row; only its "update" extra is overwritten
				// before each broadcast on the "NewContact" action.
				Intent progressIntent = new Intent();
				progressIntent.setAction("NewContact");

				while (cursor.moveToNext()) {
					String progressFormat = context.getResources().getString(
							R.string.first_number);

					// The cursor position is zero-based, so for 12 contacts the first broadcast
					// formats 0 and 12 and the last formats 11 and 12.
					progressIntent.putExtra("update",
							String.format(progressFormat, cursor.getPosition(),
									cursor.getCount()));
					context.sendBroadcast(progressIntent);
					// report progress
					String contact_id = cursor.getString(cursor
							.getColumnIndex(_ID));

					String name = cursor.getString(cursor
							.getColumnIndex(DISPLAY_NAME));

					// The column comes back as a numeric string; only contacts with a value above
					// zero get the per-contact phone query.
					int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(HAS_PHONE_NUMBER)));

					if (hasPhoneNumber > 0) {

						// This is to read multiple phone
						// numbers associated with the same
						// contact
						Cursor phoneCursor = contentResolver.query(
								PhoneContentUri,
								null,
								Phone_CONTACT_ID
										+ " = ?",
								new String[] { contact_id }, null);

						// Each number of the contact becomes its own ContactData carrying the
						// contact's name.
						while (phoneCursor.moveToNext()) {
							String phoneNumber = phoneCursor
									.getString(phoneCursor
											.getColumnIndex(NUMBER));
							long picId;
							try {
								// The photo id comes from a lookup by number, not from contact_id.
								// No match returns "", and parsing that fails into the contact's
								// own id below.
								picId = Long.parseLong(fetchContactIdFromPhoneNumber(phoneNumber));
							} catch (NumberFormatException e) {
								picId = Long.parseLong(contact_id);
							}
							// Null when that id has no photo row, which turns into the "null"
							// marker below.
							Uri uri = getPhotoUri(picId);
						
							String img;
							if (uri != null) {
								img = uri.toString();
							} else
								img = "null";
							list.add(new ContactData(phoneNumber, name, "none",
									false, img));
						}

						if (!phoneCursor.isClosed() || phoneCursor != null) {
							phoneCursor.close();
						}
					}
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (!cursor.isClosed() || cursor != null) {

			cursor.close();

		}

		return list;

	}

	/**
	 * Returns the photo URI under the contacts table for contactId, or null when the data table
	 * has no photo row for it. The cursor only checks that such a row exists. For id 42 the result
	 * is the contacts content URI followed by /42/photo.
	 */
	public Uri getPhotoUri(long contactId) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
					null,
					ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
							+ ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
							+ "'", null, null);
			if (cursor != null) {
				// Only the existence of a photo row matters; nothing is read from the row itself.
				if (!cursor.moveToFirst()) {
					if (cursor.isClosed() || cursor != null) {
						cursor.close();
						cursor = null;
					}
					
					return null; // no photo
				}
			} else {
				return null; // error in cursor process
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Uri person = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		if (!cursor.isClosed() || cursor != null) {
			cursor.close();
			cursor = null;
		}
		return Uri.withAppendedPath(person,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

	}
	
	/**
	 * Returns the _ID of the first PhoneLookup match for the number as a string, or "" straight
	 * away when the number is empty.
	 */
	private String fetchContactIdFromPhoneNumber(String phoneNumber){
        String strContactId = "";
        if(phoneNumber.length() <1 )
            return strContactId;
        // The number is URI-encoded so characters such as + and spaces stay inside one path
        // segment of the filter URI.
        Uri uri =     
            Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,     
        Uri.encode(phoneNumber));
        Cursor cFetch = context.getContentResolver().query(uri,new String[]{
                           PhoneLookup.DISPLAY_NAME,
                           PhoneLookup._ID },null,     
        null,null);
        try {
			if (cFetch.moveToFirst()) {
				cFetch.moveToFirst();
				strContactId = cFetch.getString(cFetch.getColumnIndex(PhoneLookup._ID));
				cFetch.close();
			}
			if(!cFetch.isClosed() || cFetch != null) {
				cFetch.close();
				cFetch = null;
			}
		} finally {
			if(cFetch != null)
				cFetch.close();
		}
        
        return strContactId;     
    } 

	/**
	 * Adds one to pr only when i equals step, then shows pr / 10 using integer division, so pr 25
	 * sets progress 2. Because pr is passed by value, the caller must keep the returned count and
	 * pass it back on the next call.
	 */
	public int progressBar(ProgressBar pg, float step, float i, int pr) {
		if (i == step) {
			pr++;
			pg.setProgress(pr / 10);
		}
		return pr;
	}

}
