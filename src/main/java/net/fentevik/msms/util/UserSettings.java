package net.fentevik.msms.util;

import android.content.Context;

import net.fentevik.msms.R;
import net.fentevik.msms.config.Config;
import net.fentevik.msms.config.MySharedPreference;

/**
 * This Class stores the user settings in shared preferences.
 */
public class UserSettings implements Config {

	// user class to know whats #NAME#

	Context c;
	MySharedPreference ms;
	/**
	 * This static flag is separate from the persisted value behind setInit/getInit.
	 */
	public static boolean INIT = false;

	public UserSettings(Context c) {
		this.c = c;
		this.ms = new MySharedPreference(c);
	}

	// this function save #NAME#'s

	public String getUserFName() {
		return ms.getFname();
	}

	public String getUserLName() {
		return ms.getLname();
	}

	public String getUserFullName() {
		return ms.getFullname();
	}

	public void setUserFname(String s) {
		ms.setFname(s);
	}

	public void setUserLname(String s) {
		ms.setLname(s);
	}

	public void setUserFullname(String s) {
		ms.setFullname(s);
	}

	/**
	 * Stores the resource defaults for the three placeholders and the colour, each only when none
	 * is stored, so what the user saved in Settings stays.
	 */
	public void checkDefualtFnameAndLname() {
		if (getUserFName() == null)
			setUserFname(c.getResources().getString(R.string.send_fname));
		if (getUserLName() == null)
			setUserLname(c.getResources().getString(R.string.send_lname));
		if (getUserFullName() == null)
			setUserFullname(c.getResources().getString(R.string.send_fullname));
		if (color() == null)
			setColor("orange");
	}

	// User choice color

	public void setColor(String s) {
		ms.setColor(s);
	}

	public String color() {
		return ms.getColor();
	}

	public void setDraft(String s) {
		ms.setDraft(s);
	}

	public String getDraft() {
		return ms.getDraft();
	}

	public void clearDraft() {
		ms.clearDraft();
	}

	
	public void setCount( int c)
	{
		ms.setCount(c);
	}
	public int getCount() {
		return ms.getCount();
	}
	public void setInit(boolean b)
	{
		ms.setInit(b);
	}
	public boolean getInit()
	{
		return ms.getInit();
	}
	
}
