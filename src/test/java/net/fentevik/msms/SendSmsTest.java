/*
 * Drives the SMS compose screen under Robolectric. Each test builds a SendSms activity through the
 * shared Host, optionally with recipient numbers as extras, then edits the message and clicks
 * buttons. Results are read from views, the latest toast, the rows written to the SMS provider and
 * the shadow SmsManager's last multipart send.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fentevik.msms.view.SendSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {

	/**
	 * JUnit makes a new instance per test, so each test has its own Host.
	 */
	private final Host host = new Host();

	/** Opens the compose screen from a home screen, with the given recipients. */
	private SendSms compose(String... phones) {
		// Added on every call, so the numbers passed as recipients match these contacts.
		host.addressBook.add("Dana Levi", "050-123-4567");
		host.addressBook.add("Yossi Cohen", "052-765-4321");
		Activity home = host.home();
		Intent intent = new Intent(home, SendSms.class);
		if (phones.length > 0) {
			// The names extra holds the numbers too, yet the first test expects each body to carry
			// the address-book name for that number.
			intent.putStringArrayListExtra("names", new ArrayList<String>(Arrays.asList(phones)));
			intent.putStringArrayListExtra("phones", new ArrayList<String>(Arrays.asList(phones)));
		}
		return (SendSms) host.start(intent);
	}

	private static List<String> sent(Activity activity) {
		List<String> sent = new ArrayList<String>();
		for (InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements())
			if (insert.getUri().toString().equals("content://sms/sent"))
				sent.add(insert.getContentValues().getAsString("address") + ": "
						+ insert.getContentValues().getAsString("body"));
		return sent;
	}

	@Test
	public void eachRecipientGetsTheMessageWithTheirOwnName() {
		SendSms send = compose("050-123-4567", "052-765-4321");
		EditText msg = (EditText) send.findViewById(R.id.msg_content);
		msg.setText("Hi , from ");
		// Cursor after "Hi ", so the first-name button inserts its placeholder there; after the
		// cursor is moved to the end, the full-name button appends.
		msg.setSelection(3);
		send.findViewById(R.id.enter_fname).performClick();
		msg.setSelection(msg.length());
		send.findViewById(R.id.enter_fullname).performClick();
		assertEquals("Hi #first#, from #fullname#", msg.getText().toString());

		send.findViewById(R.id.send_snd).performClick();
		assertEquals(Arrays.asList("050-123-4567: Hi Dana, from Dana Levi",
				"052-765-4321: Hi Yossi, from Yossi Cohen"), sent(send));
		// The last multipart send went to the second number, so messages go out in recipient
		// order.
		assertEquals("052-765-4321", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
				.getDestinationAddress());
		assertEquals(send.getString(R.string.msg_sent), ShadowToast.getTextOfLatestToast());
		// A successful send clears the message field.
		assertEquals("", msg.getText().toString());
	}

	@Test
	public void noRecipientOrAnEmptyMessageSendsNothing() {
		SendSms send = compose();
		((EditText) send.findViewById(R.id.msg_content)).setText("Hello");
		assertEquals(send.getString(R.string.msg_contact),
				((TextView) send.findViewById(R.id.contacs_name)).getText().toString());
		send.findViewById(R.id.send_snd).performClick();
		assertEquals(send.getString(R.string.have_to_select), ShadowToast.getTextOfLatestToast());

		send = compose("050-123-4567");
		((EditText) send.findViewById(R.id.msg_content)).setText("  ");
		send.findViewById(R.id.send_snd).performClick();
		assertEquals(send.getString(R.string.short_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(sent(send).isEmpty());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void countsFollowTheTextAndTheDraftIsKept() {
		SendSms send = compose();
		EditText msg = (EditText) send.findViewById(R.id.msg_content);
		TextView chars = (TextView) send.findViewById(R.id.total_chars);
		TextView parts = (TextView) send.findViewById(R.id.total_messages);
		assertEquals("0", chars.getText().toString());
		assertEquals("0", parts.getText().toString());
		msg.setText("Hello");
		assertEquals("5", chars.getText().toString());
		assertEquals("1", parts.getText().toString());
		// Two hundred 'a' characters, made by replacing the zero chars of a fresh array; they need
		// two parts where five characters need one.
		msg.setText(new String(new char[200]).replace('\0', 'a'));
		assertEquals("200", chars.getText().toString());
		assertEquals("2", parts.getText().toString());

		// the draft is kept when the screen is left and shown when it opens again
		send.finish();
		// Opened again without extras, the field comes back holding the 200-character draft.
		send = (SendSms) host.start(new Intent(send, SendSms.class));
		assertEquals(200, ((EditText) send.findViewById(R.id.msg_content)).length());
	}
}
