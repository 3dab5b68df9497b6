/*
 * Checks how the contact cache is filled. The first launch passes through the First import screen
 * before Main. Later refreshes each add only the contacts that are new since the last run: from
 * boot, from Main's repeating alarm, from the splash's IntentService, from a sticky restart and
 * from the picker's menu. Host starts each service the app asks for and waits until it stops
 * itself, so the cache can be read right after host.run. Host.contacts reads the cache back as
 * "name phone" strings, and Host.openFrom shows what a class left unclosed.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.services.ContactFetch;
import net.fentevik.msms.services.ContactPuller;
import net.fentevik.msms.util.UserSettings;
import net.fentevik.msms.view.First;
import net.fentevik.msms.view.Main;
import net.fentevik.msms.view.SelectContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	/**
	 * Simple class names of the screens, in the order Host reached them.
	 */
	private static List<String> screens(Host host) {
		return host.reached.stream().map(a -> a.getClass().getSimpleName()).toList();
	}

	@Test
	public void firstRunImportsEveryNumberThenGoesHome() {
		Host host = new Host();
		host.addressBook.add("yossi cohen", "052-765-4321");
		// One contact has no number and one has two. The expected cache holds one entry per
		// number, none for the contact without one, and each name with its first letter
		// upper-cased.
		host.addressBook.add("Ruth");
		host.addressBook.add("dana levi", "050-123-4567", "054-111-2233");

		Activity home = host.home();
		assertEquals(Arrays.asList("Splash", "First", "Main"), screens(host));
		// Entries are sorted by name, not kept in the order the address book was filled.
		assertEquals(Arrays.asList("Dana levi 050-123-4567", "Dana levi 054-111-2233",
				"Yossi cohen 052-765-4321"), Host.contacts(home));
		// the last progress: the third of three contacts, counted from zero
		First first = (First) host.reached.get(1);
		assertEquals("2 of 3", ((TextView) first.findViewById(R.id.number_in_first)).getText().toString());
		// The saved init flag is what lets the second launch below skip First.
		assertTrue(new UserSettings(home).getInit());
		// The import leaves nothing open that GroupsDataSource acquired.
		assertEquals(Collections.emptyList(), Host.openFrom(GroupsDataSource.class));

		host.reached.clear();
		host.home();
		// A second launch goes from the splash straight to Main, and the cache still holds three
		// entries, not six.
		assertEquals(Arrays.asList("Splash", "Main"), screens(host));
		assertEquals(3, Host.contacts(home).size());
	}

	@Test
	public void refreshPathsAddOnlyTheNewContacts() {
		Host host = new Host();
		host.addressBook.add("Dana Levi", "050-123-4567");
		Main home = (Main) host.home();

		host.addressBook.add("Avi Mizrahi", "054-987-6543");
		// The boot broadcast starts a refresh, which host.run runs until the service stops itself.
		home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run();
		assertEquals(Arrays.asList("Avi Mizrahi 054-987-6543", "Dana Levi 050-123-4567"), Host.contacts(home));

		// Main's alarm reruns ContactFetch every five minutes
		host.addressBook.add("Noa Katz", "052-000-1111");
		ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
		assertEquals(300000L, alarm.getIntervalMs());
		try {
			// Fires the alarm's PendingIntent by hand, as the alarm manager would. The checked
			// CanceledException that send can throw becomes a test failure.
			alarm.operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		host.run();
		assertEquals(3, Host.contacts(home).size());

		// the IntentService variant, started from the splash
		host.addressBook.add("Eli Bar", "053-222-3333");
		((Splash) host.reached.get(0)).refreshContactsNew();
		host.run();
		assertEquals(4, Host.contacts(home).size());
		// The IntentService path leaves no database resource open either.
		assertEquals(Collections.emptyList(), Host.openFrom(ContactPuller.class));

		// the system restarts the sticky ContactFetch with no intent
		host.addressBook.add("Tal Ben", "050-777-8888");
		// Calling onStartCommand with a null intent acts as the system's restart of a sticky
		// service; the returned value keeps the service sticky, and host.run completes the refresh
		// it begins.
		assertEquals(Service.START_STICKY,
				Robolectric.buildService(ContactFetch.class).create().get().onStartCommand(null, 0, 1));
		host.run();
		assertEquals(5, Host.contacts(home).size());

		// on request, from the contact picker's menu, with a toast when done
		host.addressBook.add("Gil Or", "058-444-5555");
		SelectContacts picker = (SelectContacts) host.start(new Intent(home, SelectContacts.class));
		shadowOf(picker).clickMenuItem(R.id.menu_all);
		host.run();
		// The menu's intent carries SHOWUPDATE, which asks for the refresh_done toast. Each of the
		// five refresh paths added exactly one contact to the first one, so the count is six.
		assertEquals(home.getString(R.string.refresh_done), ShadowToast.getTextOfLatestToast());
		assertEquals(6, Host.contacts(home).size());
	}
}
