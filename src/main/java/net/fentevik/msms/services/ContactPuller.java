/*
 * IntentService that copies the contacts Contact lists into the local contacts table on its own
 * worker thread, skipping phones already stored.
 */
package net.fentevik.msms.services;

import android.app.IntentService;
import android.content.Intent;

import java.util.List;

import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.list.ContactData;
import net.fentevik.msms.util.Contact;

public class ContactPuller extends IntentService {

    /**
     * Static, so all instances share it; setRefresh sets it and each completed run clears it.
     */
    public static boolean fromRefresh = false;

    public ContactPuller() {
        super("ContactPuller");
    }

    @Override
    protected void onHandleIntent(Intent arg) {

        Contact contact = new Contact(ContactPuller.this, null);
        List<ContactData> contacts = contact.getList();
        GroupsDataSource db = new GroupsDataSource(ContactPuller.this);
        // The database opened here is closed once the contacts are stored.
        db.open();
        for (int i = 0; i < contacts.size(); i++) {
            db.addContact(contacts.get(i).getName(), contacts.get(i).getPhone(), contacts.get(i).getPhoto());
        }
        db.close();

        if (fromRefresh) {
            fromRefresh = false;
        }

    }

    public void setRefresh(boolean val) {

        fromRefresh = val;
    }
}
