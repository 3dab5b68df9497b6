/*
 * Compose screen: one message sent to many recipients, each copy with the recipient's own names
 * in place of the user's placeholders (SendSmsUtil does the sending). The text comes from the
 * "msgContent" extra (About's invite) or else from the saved draft, and is kept as the draft when
 * the screen pauses. The recipients are the "names" and "phones" extras, from a group or from
 * SelectContacts. The counts of characters and SMS parts follow the text as it changes.
 */
package net.fentevik.msms.view;

import android.content.Intent;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;

import java.util.ArrayList;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.util.SendSmsUtil;
import net.fentevik.msms.util.UserSettings;

public class SendSms extends BaseActivity {

	private UserSettings us;
	private EditText msg;
	private ArrayList<String> names;
	private ArrayList<String> phones;

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.sendsms);
		setTitle(this);

		us = new UserSettings(this);
		aq = new AQuery(this);
		intent = getIntent();

		msg = getEdibale(aq, R.id.msg_content);
		setEText(intent.hasExtra("msgContent") ? intent.getStringExtra("msgContent")
				: us.getDraft(), msg);
		msg.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				count();
			}
		});
		count();

		names = intent.hasExtra("phones") ? intent.getStringArrayListExtra("names")
				: new ArrayList<String>();
		phones = intent.hasExtra("phones") ? intent.getStringArrayListExtra("phones")
				: new ArrayList<String>();
		aq.id(R.id.contacs_name).text(names.isEmpty() ? reS(R.string.msg_contact)
				: TextUtils.join(", ", names));

		aq.id(R.id.select_contacts).clicked(this, "selectContacts");
		aq.id(R.id.enter_fname).clicked(this, "placeholder");
		aq.id(R.id.enter_lname).clicked(this, "placeholder");
		aq.id(R.id.enter_fullname).clicked(this, "placeholder");
		aq.id(R.id.send_snd).clicked(this, "send");
	}

	/**
	 * Shows the number of characters and of SMS parts the text takes.
	 */
	private void count() {
		String text = getEText(msg);
		aq.id(R.id.total_chars).text(String.valueOf(text.length()));
		aq.id(R.id.total_messages).text(String.valueOf(text.length() == 0 ? 0
				: SmsManager.getDefault().divideMessage(text).size()));
	}

	public void selectContacts(View button) {
		Intent select = new Intent(this, SelectContacts.class);
		select.putStringArrayListExtra("phones", phones);
		select.putExtra("returnTomain", intent.getStringExtra("returnTomain"));
		startActivity(select);
	}

	/**
	 * Puts the user's placeholder for the first, last or full name in at the cursor.
	 */
	public void placeholder(View button) {
		String placeholder = us.getUserFullName();
		if (button.getId() == R.id.enter_fname)
			placeholder = us.getUserFName();
		else if (button.getId() == R.id.enter_lname)
			placeholder = us.getUserLName();
		int start = msg.getSelectionStart();
		int end = msg.getSelectionEnd();
		msg.getText().replace(Math.min(start, end), Math.max(start, end), placeholder);
	}

	public void send(View button) {
		String text = getEText(msg);
		if (phones.isEmpty()) {
			Disp(reS(R.string.have_to_select), this);
			return;
		}
		if (text.trim().length() == 0) {
			Disp(reS(R.string.short_msg), this);
			return;
		}
		new SendSmsUtil(this).sendSmsTo(text, phones);
		Disp(reS(R.string.msg_sent), this);
		setEText("", msg);
		us.clearDraft();
		// About finished itself before opening this screen, so the user is taken home
		if ("true".equals(intent.getStringExtra("returnTomain"))) {
			startActivity(new Intent(this, Main.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		us.setDraft(getEText(msg));
		super.onPause();
	}
}
