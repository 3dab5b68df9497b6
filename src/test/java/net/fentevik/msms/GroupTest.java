/*
 * Walks a saved group through Group's list and the dialog its row opens. Each test starts Group
 * the way SelectContacts does after a save, with createGroup, a group name and the parallel names
 * and phones lists, on top of a home screen whose cache holds three contacts. In the row's dialog,
 * the neutral button edits the group in the picker, the positive button deletes it and the
 * negative button opens SendSms with its members. The list, tap and text helpers come from
 * SelectContactsTest.
 */
package net.fentevik.msms;

import static net.fentevik.msms.SelectContactsTest.list;
import static net.fentevik.msms.SelectContactsTest.tap;
import static net.fentevik.msms.SelectContactsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fentevik.msms.view.Group;
import net.fentevik.msms.view.SelectContacts;
import net.fentevik.msms.view.SendSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

	private final Host host = new Host();

	/** Group opened as the picker opens it for a new group of Yossi and Dana. */
	private Group family() {
		return family(Arrays.asList("Yossi Cohen", "Dana Levi"), Arrays.asList("052-765-4321", "050-123-4567"));
	}

	private Group family(List<String> names, List<String> phones) {
		// The cache is filled first, so the picker opened for editing has rows to tap.
		Activity home = SelectContactsTest.home(host);
		// The extras match those SelectContacts.save sends for a new group.
		return (Group) host.start(new Intent(home, Group.class).putExtra("createGroup", true)
				.putExtra("groupName", "Family")
				.putStringArrayListExtra("names", new ArrayList<String>(names))
				.putStringArrayListExtra("phones", new ArrayList<String>(phones)));
	}

	private static View row(Group group, int position) {
		// Builds the row view straight from the adapter, so its text can be read without laying
		// out the list.
		return list(group).getAdapter().getView(position, null, list(group));
	}

	/** Taps the group's row and presses a button of the dialog it opens. */
	private static void choose(Group group, int button) {
		// The shadow list has child rows only after populateItems, and performItemClick needs
		// them.
		shadowOf(list(group)).populateItems();
		shadowOf(list(group)).performItemClick(0);
		// The latest dialog is the one the row tap just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void groupIsListedEditedAndDeleted() {
		Group group = family();
		assertEquals("Family", text(row(group, 0), R.id.group_name));
		// Each member name is followed by a separator, the last one included.
		assertEquals("Yossi Cohen, Dana Levi, ", text(row(group, 0), R.id.group_names));

		choose(group, AlertDialog.BUTTON_NEUTRAL);
		SelectContacts picker = (SelectContacts) host.run();
		// The picker opens in edit mode with the group's name filled in and its members checked,
		// so each tap below flips a row's check.
		assertEquals("Family", ((EditText) picker.findViewById(R.id.grp_name)).getText().toString());
		tap(picker, 0, 2); // Avi in, Yossi out
		((EditText) picker.findViewById(R.id.grp_name)).setText("Close family");
		picker.findViewById(R.id.contact_save).performClick();

		group = (Group) host.run();
		// The save with editGroup updates the existing row rather than adding a second one.
		assertEquals(1, list(group).getAdapter().getCount());
		assertEquals("Close family", text(row(group, 0), R.id.group_name));
		// Members come back in the picker's sorted order, not in the order they were first given.
		assertEquals("Avi Mizrahi, Dana Levi, ", text(row(group, 0), R.id.group_names));

		choose(group, AlertDialog.BUTTON_POSITIVE);
		group = (Group) host.run();
		// After the delete, the top screen is a Group showing the grp_on_delete toast and an empty
		// list.
		assertEquals(group.getString(R.string.grp_on_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(group).getAdapter().getCount());
	}

	@Test
	public void dialogSendOpensTheComposeScreenWithTheGroupsRecipients() {
		// the dialog lists the members after the first sorted; names and phones go on in step
		Group group = family(Arrays.asList("Yossi Cohen", "Dana Levi", "Avi Mizrahi"),
				Arrays.asList("052-765-4321", "050-123-4567", "054-987-6543"));
		choose(group, AlertDialog.BUTTON_NEGATIVE);
		// Each member line ends with a newline, the last one included.
		assertEquals("Yossi Cohen\nAvi Mizrahi\nDana Levi\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		SendSms send = (SendSms) host.run();
		// SendSms receives the phones in the group's saved order, not the dialog's order.
		assertEquals(Arrays.asList("052-765-4321", "050-123-4567", "054-987-6543"), send.getIntent().getStringArrayListExtra("phones"));
		// The compose screen joins the names with commas and no trailing separator.
		assertEquals("Yossi Cohen, Dana Levi, Avi Mizrahi", text(send.getWindow().getDecorView(), R.id.contacs_name));
	}
}
