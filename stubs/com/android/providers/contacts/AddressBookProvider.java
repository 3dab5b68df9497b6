/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a part of the
 * device. It keeps an address book in an in-memory SQLite database and answers the queries the
 * app makes: the contacts, a contact's phone numbers, the contact owning a number (matched on its
 * digits) and the data rows filtered on their MIME type. The start fills it from
 * stubs/addressbook.txt; tests add their own contacts.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AddressBookProvider extends ContentProvider {
	private static final int CONTACTS = 1, DATA = 2, PHONES = 3, LOOKUP = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "data", DATA);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " has_phone_number INTEGER, photo_uri TEXT)");
		// data1 is the number as written, data4 its digits alone
		db.execSQL("CREATE TABLE raw_data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT)");
		db.execSQL("CREATE VIEW data AS SELECT raw_data.*, display_name, photo_uri"
				+ " FROM raw_data JOIN contacts ON contacts._id = contact_id");
		return true;
	}

	/** Adds a contact with its phone numbers (none at all is allowed) and returns its id. */
	public long add(String name, String... phones) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("has_phone_number", phones.length > 0 ? 1 : 0);
		long id = db.insert("contacts", null, contact);
		for (String phone : phones) {
			ContentValues data = new ContentValues();
			data.put("contact_id", id);
			data.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			data.put("data1", phone);
			data.put("data2", Phone.TYPE_MOBILE);
			data.put("data4", phone.replaceAll("\\D", ""));
			db.insert("raw_data", null, data);
		}
		return id;
	}

	/** Adds the contacts of an address-book file: a contact a line, its name then its numbers, split by ';'. */
	public void load(String path) throws IOException {
		for (String line : Files.readAllLines(Paths.get(path))) {
			String[] fields = line.split(";");
			if (line.startsWith("#") || fields[0].trim().isEmpty())
				continue;
			String[] phones = new String[fields.length - 1];
			for (int i = 1; i < fields.length; i++)
				phones[i - 1] = fields[i].trim();
			add(fields[0].trim(), phones);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			return db.query("contacts", projection, selection, args, null, null, sortOrder);
		case DATA:
			return db.query("data", projection, selection, args, null, null, sortOrder);
		case PHONES:
			return query("data", projection, selection, args, sortOrder, "mimetype = ?", Phone.CONTENT_ITEM_TYPE);
		case LOOKUP:
			return query("contacts", projection, selection, args, sortOrder,
					"_id IN (SELECT contact_id FROM data WHERE data4 = ?)",
					uri.getLastPathSegment().replaceAll("\\D", ""));
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** Runs the caller's query with one more condition on a value of its own. */
	private Cursor query(String table, String[] projection, String selection, String[] args,
			String sortOrder, String condition, String value) {
		String where = selection == null ? condition : "(" + selection + ") AND " + condition;
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		if (n > 0)
			System.arraycopy(args, 0, all, 0, n);
		all[n] = value;
		return db.query(table, projection, where, all, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the app only reads contacts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException("the app only reads contacts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException("the app only reads contacts");
	}
}
