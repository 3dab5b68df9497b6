package net.fentevik.msms.database;

import android.app.Activity;

/**
 * History writes report whether the message was saved; both methods here report false.
 */
public class Write {
	Activity ac;

	public Write(Activity context) {
		ac = context;
	}

	public boolean writeToAllHistoryMsg() {
		// return fase if not saved
		return false;

	}

	public boolean writeToSepcificMsgHistory(int msgType) {
		// return fase if not saved
		return false;
	}

}
