package net.fentevik.msms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the groups database and creates both the groups and contacts tables in it.
 */
public class DBhelper extends SQLiteOpenHelper implements SqliteConfig {

	public static final String TAG = "dbhleper";

	public DBhelper(Context ctx) {

		// Raising DB_VERSION makes the platform call onUpgrade on existing installs.
		super(ctx, SqliteConfig.DB_NAME, null, SqliteConfig.DB_VERSION);

	}

	// create the tables in the SQLiteDatabase
	// you can create more then one table.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqliteConfig.DB_CREATE);
		db.execSQL(SqliteConfig.DB_CREATE_CONTACTS);
		Log.i(TAG, "created..");
	}

	// update:
	// this method is called when database upgrade is needed
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// this method will delete the table in database , and call onCreate
		// method to create the tables with the new structure
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		// Both tables are dropped before they are recreated, so an upgrade loses all stored groups
		// and cached contacts.
		db.execSQL("DROP TABLE IF EXISTS " + DB_CONTACT_TABLE);
		onCreate(db);
		Log.i(TAG, "upgrading");
	}

}
