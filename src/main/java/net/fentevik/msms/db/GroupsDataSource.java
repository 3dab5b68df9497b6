/*
 * Stores groups and a cached list of phone contacts in the SQLite database that DBhelper manages.
 * open() must run before any read or write, since those use the databse field it sets, and close()
 * should follow. A group is saved as its name plus its names-and-phones JSON as text, and is read
 * back into Groups. Contacts are inserted only when their phone is new, and are read back as
 * ContactData sorted by name.
 */
package net.fentevik.msms.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fentevik.msms.groups.Groups;
import net.fentevik.msms.list.ContactData;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class GroupsDataSource {

	public static final String TAG = "dbdatasorce";

	/**
	 * Starts true and turns false once any stored group JSON fails to parse in cureserToArray;
	 * nothing here sets it back to true.
	 */
	public boolean THER_IS = true;
	SQLiteOpenHelper dbhelper;
	SQLiteDatabase databse;
	public static final String allCols[] = { SqliteConfig.DB_ROW_ID,
			SqliteConfig.DB_ROW_GROUP_NAME, SqliteConfig.DB_ROW_PHONES_AND_NAMES };
	public static final String allColsContacts[] = {
			SqliteConfig.DB_CONTACT_ID, SqliteConfig.DB_CONTACT_NAME,
			SqliteConfig.DB_CONTACT_PHONE, SqliteConfig.DB_CONTACT_PHOTO};

	public GroupsDataSource(Context context) {
		this.dbhelper = new DBhelper(context);
	}

	public void open() {

		Log.i(TAG, "database opened");

		// On first use getWritableDatabase creates both tables through DBhelper.onCreate; when
		// DB_VERSION has risen, it drops and recreates them through onUpgrade.
		this.databse = this.dbhelper.getWritableDatabase();

	}

	public void close() {
		Log.i(TAG, "database closed");
		// Closing the helper closes the database it handed out, so databse must not be used again
		// until open() runs.
		this.dbhelper.close();
	}

	public Groups insert(Groups group) {

		ContentValues values = new ContentValues();

		values.put(SqliteConfig.DB_ROW_GROUP_NAME, group.getGroupName());
		values.put(SqliteConfig.DB_ROW_PHONES_AND_NAMES,
				group.getNameAndPhonesJson().toString());

		// insert returns the new row id, or -1 if the row could not be written; either value is
		// stored on the group.
		long id = this.databse.insert(SqliteConfig.DB_TABLE, null, values);
		group.setId(id);

		return group;

	}

	public ArrayList<Groups> findAll() {

		Cursor curser = this.databse.query(SqliteConfig.DB_TABLE, allCols,
				null, null, null, null, null);

		ArrayList<Groups> list = cureserToArray(curser);

		return list;

	}

	/**
	 * where is a raw SQL condition with no bound arguments and order an ORDER BY clause; null for
	 * either means no filter or default order.
	 */
	public ArrayList<Groups> findWhere(String where, String order) {

		Cursor curser = this.databse.query(SqliteConfig.DB_TABLE, allCols,
				where, null, null, null, order);

		ArrayList<Groups> list = cureserToArray(curser);

		return list;

	}

	/**
	 * Each row becomes a Groups object; a row whose JSON text fails to parse is still added,
	 * without its names and phones set.
	 */
	private ArrayList<Groups> cureserToArray(Cursor curser) {

		ArrayList<Groups> list = new ArrayList<Groups>();

		// The cursor starts before the first row, so moveToNext visits every row; it is closed
		// once read.
		if (curser.getCount() > 0) {
			while (curser.moveToNext()) {
				Groups myGroup = new Groups();
				myGroup.setId(curser.getLong(curser
						.getColumnIndex(SqliteConfig.DB_ROW_ID)));
				myGroup.setGroupName(curser.getString(curser
						.getColumnIndex(SqliteConfig.DB_ROW_GROUP_NAME)));
				try {

					myGroup.setNameAndPhonesJson(new JSONObject(curser
							.getString(curser
									.getColumnIndex(SqliteConfig.DB_ROW_PHONES_AND_NAMES))));
				} catch (JSONException e) {
					THER_IS = false;
				}

				list.add(myGroup);

			}

		}
		curser.close();

		return list;
	}

	/**
	 * args is the row id as text; the group's current name and JSON replace that row's values, and
	 * an id with no row changes nothing.
	 */
	public Groups update(Groups group, String args) {

		ContentValues values = new ContentValues();
		values.put(SqliteConfig.DB_ROW_GROUP_NAME, group.getGroupName());
		values.put(SqliteConfig.DB_ROW_PHONES_AND_NAMES, group
				.getNameAndPhonesJson().toString());

		// update returns the number of rows changed, not an id, so the group keeps its own id.
		this.databse.update(SqliteConfig.DB_TABLE, values,
				SqliteConfig.DB_ROW_ID + " = ?", new String[] { String.valueOf(args) });

		return group;

	}

	public void delete(String args) {

		this.databse.delete(SqliteConfig.DB_TABLE, SqliteConfig.DB_ROW_ID
				+ " = ?", new String[] { String.valueOf(args) });

	}
	/**
	 * Removes every stored contact but keeps the table, so addContact can refill it.
	 */
	public void dropContacts(){

		this.databse.execSQL("DELETE FROM "+SqliteConfig.DB_CONTACT_TABLE);
	}
    @SuppressLint("DefaultLocale")
	public void addContact(String name, String phone , String img) {
		// double the quotes so the phone value stays inside its quoted literal
		String quotedPhone = String.valueOf(phone).replace("\"", "\"\"");
		// A phone already in the table is skipped, so repeated imports add no duplicates and the
		// stored name and photo stay unchanged.
		if (!CheckContacts(SqliteConfig.DB_CONTACT_PHONE+" = \"" + quotedPhone + "\" ", null)) {
			// Upper-cases only the first letter, e.g. "anna smith" becomes "Anna smith".
			String finalNmae = name.substring(0, 1).toUpperCase(Locale.getDefault())+name.substring(1);
			ContentValues values = new ContentValues();
			values.put(SqliteConfig.DB_CONTACT_NAME, finalNmae);
			values.put(SqliteConfig.DB_CONTACT_PHONE, phone);
			values.put(SqliteConfig.DB_CONTACT_PHOTO, img);
			this.databse.insert(SqliteConfig.DB_CONTACT_TABLE, null, values);
		}
	}

	/**
	 * Returns true when at least one contact row matches the where clause; only the row count is
	 * read.
	 */
	public boolean CheckContacts(String where, String order) {
		boolean valid = false;
		Cursor curser = this.databse.query(SqliteConfig.DB_CONTACT_TABLE, allColsContacts,
				where, null, null, null, order);
		// The cursor is closed whether or not rows were found.
		if (curser.getCount() > 0) {
			curser.close();
			valid = true;
		} else {
			curser.close();
			valid = false;
		}
		return valid;
	}
	public List<ContactData> getAllContacts(){
		Cursor curser = this.databse.query(SqliteConfig.DB_CONTACT_TABLE, allColsContacts,
				null, null, null, null, SqliteConfig.DB_CONTACT_NAME+ " ASC");
		Log.i(TAG, "rows catched: "+curser.getCount());
		ArrayList<ContactData> list = cureserToArrayContacts(curser);
		if(!curser.isClosed())
		curser.close();
		return list;
	}
	/**
	 * Leaves the cursor open; getAllContacts closes it after this returns.
	 */
	private ArrayList<ContactData> cureserToArrayContacts(Cursor curser) {

		ArrayList<ContactData> list = new ArrayList<ContactData>();
		if (curser.getCount() > 0) {
			while (curser.moveToNext()) {
				String name = curser.getString(curser
						.getColumnIndex(SqliteConfig.DB_CONTACT_NAME));
				String phone = curser.getString(curser
						.getColumnIndex(SqliteConfig.DB_CONTACT_PHONE));
				String img = curser.getString(curser
						.getColumnIndex(SqliteConfig.DB_CONTACT_PHOTO));

				list.add(new ContactData(phone, name, null,false,img));
			}
		}

		return list;
	}

}
