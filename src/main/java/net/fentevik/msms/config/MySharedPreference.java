/*
 * Persists the user's names, a color key, a message draft, a running count and an init flag in one
 * private preferences file. Missing string keys read as null, except the draft, which reads as
 * empty.
 */
package net.fentevik.msms.config;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "net.fentevik.msms" preferences; each setter commits at once, synchronously.
 */
public class MySharedPreference {
	SharedPreferences prefs;
	/**
	 * One editor, created in the constructor, is reused by every setter.
	 */
	SharedPreferences.Editor editor;

	public MySharedPreference(Context mContext) {
		prefs = mContext.getSharedPreferences("net.fentevik.msms", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Uses the same file as the Context constructor, since a Service is itself a Context.
	 */
	public MySharedPreference(Service service) {
		prefs = service.getSharedPreferences("net.fentevik.msms", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void setFname(String value) {
		editor.putString("fname", value);
		editor.commit();
	}

	public String getFname() {
		return prefs.getString("fname", null);
	}

	public void setFullname(String value) {
		editor.putString("fullname", value);
		editor.commit();
	}

	public String getFullname() {
		return prefs.getString("fullname", null);
	}

	public void setLname(String value) {
		editor.putString("lname", value);
		editor.commit();
	}

	public String getLname() {
		return prefs.getString("lname", null);
	}

	public void setColor(String key) {
		editor.putString("color", key);
		editor.commit();
	}

	public String getColor() {
		return prefs.getString("color", null);
	}

	public void setDraft(String message) {
		editor.putString("draft", message);
		editor.commit();
	}

	public String getDraft() {
		return prefs.getString("draft", "");
	}

	public void clearDraft() {
		// Storing "" matches getDraft's default, so a cleared draft and a never-set draft read the
		// same.
		editor.putString("draft", "");
		editor.commit();
	}

	// Adds to the stored count rather than replacing it
	public void setCount(int i) {
		// Reads and then writes: with 3 stored, setCount(2) stores 5; a negative argument lowers
		// the count, and int overflow wraps.
		editor.putInt("count", getCount() + i);
		editor.commit();
	}
	
	public int getCount() {
		return prefs.getInt("count", 0);
	}
	
	public void setInit(boolean b) {
		editor.putBoolean("init", b);
		editor.commit();
	}
	
	public boolean getInit() {
		return prefs.getBoolean("init", false);
	}
	

}
