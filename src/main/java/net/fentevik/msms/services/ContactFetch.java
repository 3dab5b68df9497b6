/*
 * Started service that copies the contacts Contact lists into the local contacts table and then
 * stops itself. onCreate runs the copy on a worker thread, which calls stopSelf when done, so
 * onDestroy follows. onDestroy shows a toast if the SHOWUPDATE extra asked for one. While
 * UserSettings.getInit() is false, it also sends a broadcast whose action is this class's full
 * name, with extra "done".
 */
package net.fentevik.msms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.list.ContactData;
import net.fentevik.msms.util.Contact;
import net.fentevik.msms.util.UserSettings;

public class ContactFetch extends Service {

    /**
     * Set from the intent extra and read in onDestroy, where it is cleared after the toast shows.
     */
    public boolean SHOWUPDATE;
    public boolean UPDATE=false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Contact contact = new Contact(ContactFetch.this, null);
                List<ContactData> contacts = contact.getList();
                GroupsDataSource db = new GroupsDataSource(ContactFetch.this);
                db.open();
                for (int i = 0; i < contacts.size(); i++) {
                    // addContact skips phones that are already stored.
                    db.addContact(contacts.get(i).getName(), contacts.get(i).getPhone(),contacts.get(i).getPhoto());
                }
                db.close();
                stopSelf();
            }
        }).start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY a restarted service may receive a null intent, which carries no extras.
        if (intent != null && intent.hasExtra("SHOWUPDATE")) {
            SHOWUPDATE = intent.getExtras().getBoolean("SHOWUPDATE");
            intent.removeExtra("SHOWUPDATE");
        }
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (SHOWUPDATE) {
            SHOWUPDATE = false;
            Toast.makeText(ContactFetch.this, getResources().getString(R.string.refresh_done), Toast.LENGTH_SHORT).show();
        }
        UserSettings us = new UserSettings(ContactFetch.this);
        if (!us.getInit()) {
            Intent intent = new Intent();
            intent.setAction(ContactFetch.class.getName());
            intent.putExtra("done", "done");
            ContactFetch.this.sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
