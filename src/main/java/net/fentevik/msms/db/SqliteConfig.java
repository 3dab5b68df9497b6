/*
 * Names the database, its two tables and their columns, and builds the CREATE TABLE statements
 * that DBhelper runs.
 */
package net.fentevik.msms.db;

public interface SqliteConfig {
	
	/**
	 * Raising this makes DBhelper drop and recreate both tables on the next open, losing stored
	 * groups and contacts.
	 */
	int DB_VERSION = 9;
	String DB_NAME = "group.db";
	String DB_TABLE = "groups";
	String DB_CONTACT_TABLE = "contacts";
	
	String DB_ROW_ID = "id";
	String DB_ROW_GROUP_NAME = "groupName";
	String DB_ROW_PHONES_AND_NAMES = "namesandphones";
	
	
	String DB_CONTACT_ID = "id";
	String DB_CONTACT_NAME = "name";
	String DB_CONTACT_PHONE = "phone";
	String DB_CONTACT_PHOTO = "photo";
	
	String DB_CREATE = "CREATE TABLE "+ DB_TABLE 
			+" ("+DB_ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+DB_ROW_GROUP_NAME+" TEXT "
			+","+DB_ROW_PHONES_AND_NAMES+" TEXT); ";
			
	String DB_CREATE_CONTACTS = "CREATE TABLE "+ DB_CONTACT_TABLE 
			+" ("+DB_CONTACT_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+" "+DB_CONTACT_NAME+" TEXT "
			+","+DB_CONTACT_PHOTO+" TEXT "
			+","+DB_CONTACT_PHONE+" TEXT); ";

}
