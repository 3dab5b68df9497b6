/*
 * Starts the ContactFetch service on every broadcast it receives, whatever the intent's action.
 */
package net.fentevik.msms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent pushIntent = new Intent(context, ContactFetch.class);
        context.startService(pushIntent);
	}
}
