/*
 * Tests the contact picker through Host. Opened to create a group, it needs a checked contact and
 * a group name of at most 30 characters, and it ends in Group. Opened from SendSms, it returns the
 * checked recipients, and reopening shows them checked again. Its search keeps names by prefix,
 * and each row closes the photo stream it opens. The static helpers home, list, text and tap are
 * shared with GroupTest and AboutTest; home fills the cache with three contacts that the picker
 * lists sorted by name.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.view.Group;
import net.fentevik.msms.view.SelectContacts;
import net.fentevik.msms.view.SendSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectContactsTest {

	private final Host host = new Host();

	/** The home screen, with three cached contacts: Avi, Dana and Yossi in the picker's order. */
	static Activity home(Host host) {
		host.addressBook.add("Dana Levi", "050-123-4567");
		host.addressBook.add("Avi Mizrahi", "054-987-6543");
		host.addressBook.add("Yossi Cohen", "052-765-4321");
		// host.home launches the app, lets the splash delay pass and runs the import, so the cache
		// holds the three contacts on return.
		return host.home();
	}

	static ListView list(Activity activity) {
		// The picker and Group both use listView1 for their list, so one helper serves both.
		return (ListView) activity.findViewById(R.id.listView1);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the rows, as a user does. */
	static void tap(Activity picker, int... rows) {
		// populateItems lays out the child rows that performItemClick acts on; each tap flips that
		// row's check.
		shadowOf(list(picker)).populateItems();
		for (int row : rows)
			shadowOf(list(picker)).performItemClick(row);
	}

	/** The filter runs on its own thread, then shows its result on the main one. */
	private static void awaitCount(ListView list, int count) throws InterruptedException {
		// Polls up to 100 times at 20 ms each, about two seconds, idling the main looper so the
		// filter's result can be posted. On timeout it returns quietly and the caller's assert
		// fails.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static List<String> shownNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.row_name));
		return names;
	}

	@Test
	public void twoTappedContactsBecomeANewGroup() {
		home(host).findViewById(R.id.main_history).performClick();
		// Reaches the picker the user's way: home's history button, then that screen's creatGroup
		// button.
		host.run().findViewById(R.id.creatGroup).performClick();
		SelectContacts picker = (SelectContacts) host.run();
		// Opened to create a group, the picker shows the name field.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.grp_name).getVisibility());
		tap(picker, 0, 2);
		((EditText) picker.findViewById(R.id.grp_name)).setText("Friends");
		picker.findViewById(R.id.contact_save).performClick();

		Group group = (Group) host.run();
		assertEquals(1, list(group).getAdapter().getCount());
		View row = list(group).getAdapter().getView(0, null, list(group));
		assertEquals("Friends", text(row, R.id.group_name));
		// The two checked rows, the first and third in sorted order, become the members in that
		// order.
		assertEquals("Avi Mizrahi, Yossi Cohen, ", text(row, R.id.group_names));
	}

	@Test
	public void searchKeepsTheNamesThatStartWithThePrefix() throws InterruptedException {
		SelectContacts picker = (SelectContacts) host.start(new Intent(home(host), SelectContacts.class));
		EditText search = (EditText) picker.findViewById(R.id.search);
		// The prefix "a" keeps only the name that starts with A. Case is ignored, and names with
		// an "a" inside are dropped.
		search.setText("a");
		awaitCount(list(picker), 1);
		assertEquals(Arrays.asList("Avi Mizrahi"), shownNames(list(picker)));
		search.setText("");
		// Clearing the search brings back all three rows in sorted order.
		awaitCount(list(picker), 3);
		assertEquals(Arrays.asList("Avi Mizrahi", "Dana Levi", "Yossi Cohen"), shownNames(list(picker)));
	}

	@Test
	public void saveNeedsACheckedContactAndAGroupNameOfAtMost30Characters() {
		SelectContacts picker = (SelectContacts) host.start(
				new Intent(home(host), SelectContacts.class).putExtra("createGroup", true));
		EditText name = (EditText) picker.findViewById(R.id.grp_name);
		name.setText("Friends");
		picker.findViewById(R.id.contact_save).performClick();
		// With nothing checked the save is refused, even though a name was given.
		assertEquals(picker.getString(R.string.have_to_select), ShadowToast.getTextOfLatestToast());

		tap(picker, 1);
		// A blank name trims to empty and is refused.
		name.setText(" ");
		picker.findViewById(R.id.contact_save).performClick();
		assertEquals(picker.getString(R.string.grp_name_most), ShadowToast.getTextOfLatestToast());

		// 26 letters and 5 digits make 31 characters, one over the limit, so the picker stays
		// open.
		name.setText("abcdefghijklmnopqrstuvwxyz12345");
		picker.findViewById(R.id.contact_save).performClick();
		assertEquals(picker.getString(R.string.grp_name_most30), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// 30 characters passes and opens Group.
		name.setText("abcdefghijklmnopqrstuvwxyz1234");
		picker.findViewById(R.id.contact_save).performClick();
		assertTrue(host.run() instanceof Group);
	}

	@Test
	public void pickedRecipientsGoBackToTheComposeScreenAndComeBackChecked() {
		home(host).findViewById(R.id.main_send).performClick();
		host.run().findViewById(R.id.select_contacts).performClick();
		SelectContacts picker = (SelectContacts) host.run();
		// Opened from SendSms, the picker hides the group name field.
		assertEquals(View.GONE, picker.findViewById(R.id.grp_name).getVisibility());
		tap(picker, 1, 2);
		picker.findViewById(R.id.contact_save).performClick();

		SendSms send = (SendSms) host.run();
		// Names and phones go back as parallel lists in the picker's order.
		assertEquals(Arrays.asList("Dana Levi", "Yossi Cohen"), send.getIntent().getStringArrayListExtra("names"));
		assertEquals(Arrays.asList("050-123-4567", "052-765-4321"), send.getIntent().getStringArrayListExtra("phones"));
		assertEquals("Dana Levi, Yossi Cohen", text(send.getWindow().getDecorView(), R.id.contacs_name));

		send.findViewById(R.id.select_contacts).performClick();
		// SendSms passes its phones to the reopened picker, so exactly the rows saved before start
		// checked.
		picker = (SelectContacts) host.run();
		shadowOf(list(picker)).populateItems();
		boolean[] checked = new boolean[3];
		for (int i = 0; i < 3; i++)
			checked[i] = ((CheckBox) list(picker).getChildAt(i).findViewById(R.id.row_checked)).isChecked();
		assertTrue(Arrays.equals(new boolean[] { false, true, true }, checked));
	}

	@Test
	public void aRowClosesThePhotoStreamItOpens() {
		Activity home = home(host);
		Uri photo = Uri.parse("content://com.android.contacts/contacts/4/photo");
		GroupsDataSource gds = new GroupsDataSource(home);
		gds.open();
		// A cached contact with a photo URI, added straight to the cache after the import.
		gds.addContact("Noa Katz", "052-000-1111", photo.toString());
		gds.close();
		final int[] streams = new int[2]; // opened, closed
		// The shadow resolver serves every read of that URI and counts each stream it hands out.
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(photo, () -> {
			streams[0]++;
			// An empty stream whose close counts its calls instead of closing.
			return new ByteArrayInputStream(new byte[0]) {
				@Override
				public void close() {
					streams[1]++;
				}
			};
		});
		shadowOf(list(host.start(new Intent(home, SelectContacts.class)))).populateItems();
		// At least one row read the photo, and every stream that was opened was closed.
		assertTrue(streams[0] > 0);
		assertEquals(streams[0], streams[1]);
	}
}
