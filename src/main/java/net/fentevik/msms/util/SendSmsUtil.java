package net.fentevik.msms.util;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.fentevik.msms.R;
import net.fentevik.msms.database.Read;

/**
 * This class are Send message our one or more number
 */
public class SendSmsUtil {

	Read read;
	Activity activity;
	UserSettings us;

	public SendSmsUtil(Activity activity) {
		this.activity = activity;
		this.read = new Read(activity);
		this.us = new UserSettings(activity);
	}

	/**
	 * @param msg
	 *            - thats the message. normal message
	 * @param to
	 *            - thats a contact or list of contact.
	 */
	public void sendSmsTo(String msg, ArrayList<String> to) {
		boolean isSuccess = false;
		String firstname;
		String lastname;
		String fullname;

		String fName;
		String lName;
		String fullName;

		// The division is integer before widening to float. 120 recipients give 2.0, and anything
		// under 50 gives 0.
		float step = to.size() / 50;
		// never changes, so the progress advances for every recipient
		float current = step;
		int pr = 0;
		ProgressBar pg = (ProgressBar) activity.findViewById(R.id.progressBar1);
		for (int i = 0; i < to.size(); i++) {
			if (current == step) {
				pr++;
				// The share of recipients reached so far, so the last one reaches 100.
				pg.setProgress(pr * 100 / to.size());
			}

			firstname = read.getContactFName(to.get(i));
			lastname = read.getContactLName(to.get(i));
			fullname = read.getContactFullName(to.get(i));
			fName = us.getUserFName();
			lName = us.getUserLName();
			fullName = us.getUserFullName();

			// The user's stored placeholder texts are swapped for this recipient's names. First
			// name is replaced first, then last name, then full name.
			String finalMsg = msg.replace(fName, firstname);
			finalMsg = finalMsg.replace(lName, lastname);
			finalMsg = finalMsg.replace(fullName, fullname);
			
			// Only the result of the last recipient is kept.
			isSuccess = sendSms(finalMsg, to.get(i));

		}

		if (isSuccess == true) {
		}

	}

	/**
	 * Splits the text into SMS-sized parts. It returns false only when the send throws
	 * IllegalArgumentException. No sent or delivery intents are passed, so true means handed off,
	 * not delivered.
	 */
	public boolean sendSms(String msg, String to) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> parts = smsManager.divideMessage(msg);
		try {
			smsManager.sendMultipartTextMessage(to, null, parts, null, null);

		} catch (IllegalArgumentException e) {
			return false;
		}
		// if sms was send successfully,
		// save it into database
		ContentValues values = new ContentValues();
		values.put("address", to); // phone number to send
		values.put("body", msg); // message to send
		// Writes a copy into the system sent box so it shows in messaging apps.
		activity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		// put it in the DB as SENT
		return true;
	}

}
