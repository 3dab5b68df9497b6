package net.fentevik.msms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a user would: the launcher activity, the splash delay, the
 * first run's contact import from the stand-in address book, then the home screen. Prints each
 * screen reached with its visible texts. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		host.addressBook.load("stubs/addressbook.txt");
		host.home();
		for (Activity screen : host.reached) {
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
		}
		System.out.println("contacts in the app's table: " + Host.contacts(host.reached.get(0)).size());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
