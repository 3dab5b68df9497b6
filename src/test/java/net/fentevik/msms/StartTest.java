/*
 * Checks the app's first screens. A start through Host ends on Main with its buttons visible and
 * the default placeholders and orange theme stored. The history activity and its fragment both
 * show the history string.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fentevik.msms.fragments.MessagesSent;
import net.fentevik.msms.util.UserSettings;
import net.fentevik.msms.view.GroupHandler;
import net.fentevik.msms.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashStoresTheDefaultsAndReachesMain() {
		Activity home = new Host().home();
		assertTrue(home instanceof Main);
		for (int id : new int[] { R.id.main_send, R.id.main_history, R.id.invite,
				R.id.main_send_button, R.id.main_history_button })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		// Read back after the start, so the defaults were written during it.
		UserSettings us = new UserSettings(home);
		assertEquals("#first#", us.getUserFName());
		assertEquals("#last#", us.getUserLName());
		assertEquals("#fullname#", us.getUserFullName());
		assertEquals("orange", us.color());
	}

	@Test
	public void historyScreenAndFragmentShowTheHistoryMessage() {
		Activity handler = Robolectric.setupActivity(GroupHandler.class);
		// The cast requires the first child of the content frame to be a TextView.
		View shown = ((ViewGroup) handler.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(handler.getString(R.string.history), ((TextView) shown).getText().toString());

		MessagesSent fragment = new MessagesSent();
		// commitNow runs the add at once, so the fragment's view exists for the next check.
		handler.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertEquals(handler.getString(R.string.history), ((TextView) fragment.getView()).getText().toString());
	}
}
