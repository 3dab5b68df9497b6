/*
 * Contact picker: lists the cached contacts with checkboxes, those in the "phones" extra already
 * checked, and filters them by a name prefix as the user types. Opened with "createGroup" or
 * "editGroup" it also asks for the group's name and hands the checked contacts on to Group;
 * otherwise it hands them on to SendSms as the recipients. Its options menu refreshes the
 * contact cache.
 */
package net.fentevik.msms.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.atapter.MyListAdapter;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.list.ContactData;
import net.fentevik.msms.services.ContactFetch;

public class SelectContacts extends BaseActivity {

	private List<ContactData> contacts;
	private MyListAdapter adapter;
	private boolean forGroup;

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.select_contacts);
		setTitle(this);

		intent = getIntent();
		GroupsDataSource gds = new GroupsDataSource(this);
		gds.open();
		contacts = gds.getAllContacts();
		gds.close();
		ArrayList<String> phones = intent.getStringArrayListExtra("phones");
		for (ContactData contact : contacts) {
			contact.setSelected(phones != null && phones.contains(contact.getPhone()));
		}

		aq = new AQuery(this);
		// The adapter looks up listView1 when it is built, so the layout is already set.
		adapter = new MyListAdapter(this, R.layout.row, contacts, this);
		aq.id(R.id.listView1).adapter(adapter);

		forGroup = intent.hasExtra("createGroup") || intent.hasExtra("editGroup");
		aq.id(R.id.grp_name).visibility(forGroup ? View.VISIBLE : View.GONE)
				.text(intent.getStringExtra("groupName"));

		getEdibale(aq, R.id.search).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				adapter.getFilter().filter(s);
			}
		});

		aq.id(R.id.contact_save).clicked(this, "save");
		aq.id(R.id.contact_cacnel).clicked(this, "cancel");
	}

	public void save(View button) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> phones = new ArrayList<String>();
		for (ContactData contact : contacts) {
			if (contact.isSelected()) {
				names.add(contact.getName());
				phones.add(contact.getPhone());
			}
		}
		if (names.isEmpty()) {
			Disp(reS(R.string.have_to_select), this);
			return;
		}
		Intent next = new Intent(this, SendSms.class);
		if (forGroup) {
			String groupName = getEText(getEdibale(aq, R.id.grp_name)).trim();
			if (groupName.length() == 0) {
				Disp(reS(R.string.grp_name_most), this);
				return;
			}
			if (groupName.length() > 30) {
				Disp(reS(R.string.grp_name_most30), this);
				return;
			}
			next.setClass(this, Group.class);
			next.putExtra(intent.hasExtra("editGroup") ? "editGroup" : "createGroup", true);
			next.putExtra("groupId", intent.getLongExtra("groupId", 0));
			next.putExtra("groupName", groupName);
		} else {
			// the compose screen opened by About's invite still goes home after the send
			next.putExtra("returnTomain", intent.getStringExtra("returnTomain"));
		}
		next.putStringArrayListExtra("names", names);
		next.putStringArrayListExtra("phones", phones);
		next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
		finish();
	}

	public void cancel(View button) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contacts, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_all) {
			// ContactFetch shows refresh_done when it is done
			Intent refresh = new Intent(this, ContactFetch.class);
			refresh.putExtra("SHOWUPDATE", true);
			startService(refresh);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
