/*
 * Exercises the Settings screen, opened from the home screen's settings button: saving the three
 * name placeholders, the checks that reject a save, restoring defaults and picking a theme colour.
 * Effects are checked in the views, the latest toast, UserSettings, a SendSms send and the home
 * buttons.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import net.fentevik.msms.button.ButtonPlus;
import net.fentevik.msms.util.UserSettings;
import net.fentevik.msms.view.SendSms;
import net.fentevik.msms.view.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Host host = new Host();

	/** Opens Settings with the home screen's settings button, the last one of its layout. */
	private Settings settings() {
		// The invite button's parent holds the home buttons; the settings one is its last child.
		ViewGroup buttons = (ViewGroup) host.home().findViewById(R.id.invite).getParent();
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		// The cast relies on host.run() returning the Settings activity that the click started.
		return (Settings) host.run();
	}

	private static void type(Activity settings, String fname, String lname, String fullname) {
		((EditText) settings.findViewById(R.id.fname_value)).setText(fname);
		((EditText) settings.findViewById(R.id.lname_value)).setText(lname);
		((EditText) settings.findViewById(R.id.allname_value)).setText(fullname);
		settings.findViewById(R.id.settings_save_button).performClick();
	}

	@Test
	public void savedPlaceholdersAreUsedBySendsAfterARestart() {
		host.addressBook.add("Dana Levi", "050-123-4567");
		Settings settings = settings();
		assertEquals("#first#", ((EditText) settings.findViewById(R.id.fname_value)).getText().toString());
		type(settings, "{f}", "{l}", "{all}");
		assertEquals(settings.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());

		Activity home = host.home();
		// A fresh home screen and then a send to one contact show that the saved placeholders
		// outlive the Settings screen.
		SendSms send = (SendSms) host.start(new Intent(home, SendSms.class)
				.putStringArrayListExtra("names", new ArrayList<String>(Arrays.asList("Dana Levi")))
				.putStringArrayListExtra("phones", new ArrayList<String>(Arrays.asList("050-123-4567"))));
		((EditText) send.findViewById(R.id.msg_content)).setText("{f}/{l}/{all}");
		send.findViewById(R.id.send_snd).performClick();
		// Each custom placeholder is replaced: {f} by the first name, {l} by the last, {all} by
		// the full name.
		assertEquals("Dana/Levi/Dana Levi", shadowOf(send.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString("body"));
	}

	@Test
	public void saveNeedsThreeFilledDifferentPlaceholdersAndDefaultsComeBack() {
		Settings settings = settings();
		// Created before the saves; its getters are called later and return what was stored by
		// then.
		UserSettings us = new UserSettings(settings);
		type(settings, "{f}", "", "{all}");
		assertEquals(settings.getString(R.string.settings_all_filleds), ShadowToast.getTextOfLatestToast());
		// The same placeholder for the first and full name gives the same-fields toast.
		type(settings, "{f}", "{l}", "{f}");
		assertEquals(settings.getString(R.string.settings_same_filleds), ShadowToast.getTextOfLatestToast());
		// Neither rejected save stored anything, so the first-name default is still in place.
		assertEquals("#first#", us.getUserFName());

		type(settings, "{f}", "{l}", "{all}");
		// Restoring defaults after a valid save resets both the fields and the stored values.
		settings.findViewById(R.id.settings_defualt_button).performClick();
		assertEquals(settings.getString(R.string.settings_set_defualt), ShadowToast.getTextOfLatestToast());
		assertEquals("#last#", ((EditText) settings.findViewById(R.id.lname_value)).getText().toString());
		assertEquals(Arrays.asList("#first#", "#last#", "#fullname#"),
				Arrays.asList(us.getUserFName(), us.getUserLName(), us.getUserFullName()));
	}

	@Test
	public void chosenThemeColourShowsOnTheHomeScreen() {
		Settings settings = settings();
		// The home screen is the activity reached just before Settings.
		Activity home = host.reached.get(host.reached.size() - 2);
		settings.findViewById(R.id.settings_theme_select_green).performClick();
		assertEquals("green", new UserSettings(settings).color());

		settings.finish();
		// Leaving Settings brings the same home screen back to the front, and its buttons now use
		// the green drawable.
		assertEquals(home, host.run());
		assertEquals(R.drawable.button_green, ((ButtonPlus) home.findViewById(R.id.main_send_button)).getCurrentBackground());
		assertEquals(R.drawable.button_green, ((ButtonPlus) home.findViewById(R.id.main_history_button)).getCurrentBackground());
	}
}
