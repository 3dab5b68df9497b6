/*
 * Drives the About screen under Robolectric through Host: each test reaches About from the home
 * screen, presses a button and checks what it asked Android to start. Intents for other apps stay
 * queued in the shadow application, where press reads them back, while Host starts the app's own
 * activities. The invite test follows the invite text from About through SendSms and
 * SelectContacts, and checks the body of the SMS recorded on the content resolver.
 */
package net.fentevik.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.widget.EditText;

import net.fentevik.msms.view.About;
import net.fentevik.msms.view.Main;
import net.fentevik.msms.view.SendSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * A new Host per test gives each test its own address book and an empty screen stack.
	 */
	private final Host host = new Host();
	/**
	 * Shadow of the application, where started intents that Host leaves in the queue can still be
	 * read.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * Clicks the home screen's invite button and lets Host start what it asks for, so the activity
	 * returned is About.
	 */
	private About about() {
		host.home().findViewById(R.id.invite).performClick();
		return (About) host.run();
	}

	/** Presses the button and returns what it asked Android to open. */
	private Intent press(Activity about, int button) {
		// No host.run here, so the intent this click produced is still in the shadow's queue when
		// it is taken off below.
		about.findViewById(button).performClick();
		return app.getNextStartedActivity();
	}

	@Test
	public void buttonsStartTheirIntents() {
		About about = about();
		// The same invite text is expected on each share path: invite_b and invite_link joined by
		// a newline.
		String invite = about.getString(R.string.invite_b) + "\n" + about.getString(R.string.invite_link);
		assertEquals("market://details?id=net.fentevik.msms", press(about, R.id.about_rate).getDataString());

		Intent sms = press(about, R.id.about_sms);
		assertEquals("sms:", sms.getDataString());
		assertEquals(invite, sms.getStringExtra("sms_body"));

		// The share buttons wrap the real intent in EXTRA_INTENT, as a chooser intent does, so the
		// checks read the inner intent.
		Intent facebook = press(about, R.id.about_facebook).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(invite, facebook.getStringExtra(Intent.EXTRA_TEXT));
		Intent mail = press(about, R.id.about_mail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(about.getString(R.string.invite_c), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent bug = press(about, R.id.about_bug).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", bug.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// With no activity registered for ACTION_SEND, the press only shows the no_twitter toast.
		about.findViewById(R.id.about_twitter).performClick();
		assertEquals(about.getString(R.string.no_twitter), ShadowToast.getTextOfLatestToast());
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.composer.twitterComposer";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter";
		// Registers one activity for ACTION_SEND of any type; the next press must target exactly
		// that component.
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), twitter);
		assertEquals("com.twitter.composer.twitterComposer", press(about, R.id.about_twitter).getComponent().getClassName());
	}

	@Test
	public void msmsInviteIsComposedSentAndReturnsHome() {
		// A single contact, so row 0 of the picker is that contact.
		host.addressBook.add("Dana Levi", "050-123-4567");
		About about = about();
		about.findViewById(R.id.about_msms).performClick();
		SendSms send = (SendSms) host.run();
		// The composed text adds a greeting and the first-name placeholder, #first# here, in front
		// of the invite.
		String invite = "Hi #first# " + about.getString(R.string.invite_b) + "\n" + about.getString(R.string.invite_link);
		assertEquals(invite, ((EditText) send.findViewById(R.id.msg_content)).getText().toString());

		send.findViewById(R.id.select_contacts).performClick();
		SelectContactsTest.tap(host.run(), 0);
		host.run().findViewById(R.id.contact_save).performClick();
		host.run().findViewById(R.id.send_snd).performClick();
		// The sent body has the placeholder replaced by the first word of the contact's name.
		assertEquals(invite.replace("#first#", "Dana"), shadowOf(about.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString("body"));
		// SendSms opens Main after the send because the compose screen was opened with
		// returnTomain set.
		assertTrue(host.run() instanceof Main);
	}

	@Test
	public void optionsMenuOpensAbout() {
		Main home = (Main) host.home();
		Menu menu = shadowOf(home).getOptionsMenu();
		assertEquals(home.getString(R.string.about), menu.findItem(R.id.main_about).getTitle().toString());
		// Selecting the item by hand is enough for Host to start About on the next run.
		home.onOptionsItemSelected(menu.findItem(R.id.main_about));
		assertTrue(host.run() instanceof About);
	}
}
