/*
 * Splash screen that starts a full contact fetch and waits for it to finish. `init` registers two
 * receivers and then starts `ContactFetch` with `UPDATE` set. `ContactReceiver` copies each
 * "NewContact" progress string into the screen. `Receiver` listens on the service's action and
 * opens `Main` once it reports done. `onDestroy` unregisters both receivers and marks setup as
 * done in `UserSettings`.
 */
package net.fentevik.msms.view;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.androidquery.AQuery;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.services.ContactFetch;
import net.fentevik.msms.util.UserSettings;

public class First extends BaseActivity {

	Receiver receiver;
	ContactReceiver cReceiver;
	AlarmManager am;
	UserSettings us;

	@Override
	public void init() {

		receiver = new Receiver();
		cReceiver = new ContactReceiver();
		us = new UserSettings(this);

		setContentView(R.layout.first);
		IntentFilter intentFilter = new IntentFilter(
				"net.fentevik.msms.services.ContactFetch");
		// Both receivers are registered before `check()` starts the service, so no broadcast from
		// the fetch can be missed.
		registerReceiver(receiver, intentFilter);

		IntentFilter contactFilter = new IntentFilter("NewContact");
		registerReceiver(cReceiver, contactFilter);

		check();
	}

	private void check() {
		// Only the `startService` call runs on this thread; the fetch itself runs in the service.
		new Thread(new Runnable() {
			public void run() {
				intent = new Intent(First.this, ContactFetch.class);
				intent.putExtra("UPDATE", true);
				startService(intent);
			}
		}).start();
	}

	private class ContactReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each "NewContact" broadcast replaces the text in `number_in_first`; earlier values
			// are not kept.
			String update = intent.getExtras().getString("update");
			aq = new AQuery(First.this);
			aq.id(R.id.number_in_first).text(update);

		}
	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String mess = intent.getExtras().getString("done");

			// Any other value of the "done" extra leaves the screen open and waiting.
			if (mess.equalsIgnoreCase("done")) {

				intent = new Intent(First.this, Main.class);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Both receivers must be unregistered here, because each was registered once in `init`.
		unregisterReceiver(receiver);
		unregisterReceiver(cReceiver);
		us.setInit(true);
		super.onDestroy();
	}
}
