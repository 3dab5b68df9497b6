/*
 * Home screen, with buttons that open the group list, the message composer and the about and
 * invite screen. `init` keeps the launching intent in `intent`. Each navigation method changes
 * only that object's target class before starting it, so the original extras are passed on. Back
 * sends the whole task to the background instead of closing. Any options menu item opens `About`.
 */
package net.fentevik.msms.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;

import java.util.Calendar;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.services.ContactFetch;
import net.fentevik.msms.util.UserSettings;

public class Main extends BaseActivity {

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.main);
		setTitle(this);

		aq = new AQuery(this);
		intent = getIntent();
		changeColors();
		refreshContacts();

		aq.id(R.id.main_history).clicked(this, "history");
		aq.id(R.id.main_send).clicked(this, "send");
		aq.id(R.id.invite).clicked(this, "invite");

	}

	protected void refreshContacts() {

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, ContactFetch.class);
		// With request code 0 and no flags, repeated calls refer to the same pending service
		// intent.
		PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
		Calendar cal = Calendar.getInstance();
		// refetch contacts every five minutes
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				300000L, pintent);
	}

	public void about(View button) {
		// `setClass` changes the shared `intent`; each navigation call sets its own target first,
		// so the order of earlier calls does not matter.
		intent.setClass(this, About.class);
		startActivity(intent);
	}

	public void send(View button) {
		intent.setClass(this, SendSms.class);
		startActivity(intent);
	}

	public void invite(View button) {
		intent.setClass(this, About.class);
		startActivity(intent);
	}

	public void settings(View button) {
		intent.setClass(this, Settings.class);
		startActivity(intent);
	}

	public void history(View button) {
		intent.setClass(this, Group.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeColors();
	}

	@Override
	public void onBackPressed() {
		// The activity is not finished; the task just goes to the background and comes back here
		// when reopened.
		moveTaskToBack(true);
	}

	/**
	 * Gives the two main buttons the drawable button_<colour> of the stored theme colour.
	 */
	public void changeColors() {
		int button = getResources().getIdentifier("button_" + new UserSettings(this).color(),
				"drawable", getPackageName());
		aq.id(R.id.main_send_button).background(button);
		aq.id(R.id.main_history_button).background(button);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, whatever it is, opens `About` before the default handling runs.
		about(null);
		return super.onOptionsItemSelected(item);
	}
}
