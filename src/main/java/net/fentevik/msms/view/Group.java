/*
 * Lists the saved contact groups and lets the user create, edit, send to or delete them. On
 * launch, `createNewGroups` reads the start intent: a "createGroup" extra inserts a new group and
 * an "editGroup" extra updates an existing one, each built from parallel "names" and "phones"
 * lists. In every case the list is then reloaded. Tapping a row opens a dialog that starts
 * `SendSms`, starts `SelectContacts` in edit mode, or deletes the group and restarts this
 * activity. `GroupsDataSource` is opened in `init` and `onResume` and closed in `onPause`.
 */
package net.fentevik.msms.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.groups.GroupModfier;
import net.fentevik.msms.groups.Groups;

import org.json.JSONObject;

public class Group extends BaseActivity {

	/**
	 * Shared by the click listener and the adapter. Row positions index straight into this list,
	 * so it must be reassigned before `showGroupList` builds a new adapter.
	 */
	private List<Groups> groups;
	private GroupsDataSource gds;
	boolean set;

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.history);
		setTitle(this);

		gds = new GroupsDataSource(this);
		gds.open();

		intent = getIntent();
		createNewGroups();

		onClicks();

		loadAd(this);

		aq = new AQuery(this);
		aq.id(R.id.creatGroup).clicked(new View.OnClickListener() {

			public void onClick(final View arg0) {
				creatGroup();

			}
		});
	}

	private void onClicks() {
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					final View viewClicked, final int position, long id) {

				// The position matches `groups` because the adapter was built from that same list.
				Groups groupClicked = groups.get(position);
				checkIfEditOrSendTo(groupClicked);


			}


		});

	}

	protected void checkIfEditOrSendTo(final Groups g) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		final ArrayList<String> names = GroupModfier.jsonParse(
				g.getNameAndPhonesJson(), false);
		alert.setTitle(g.getGroupName());
		StringBuffer sb = new StringBuffer();
		// `tmpNames` is a copy of `names`, so the sort leaves the names that the send button passes
		// on to `SendSms` in the same order as their phones.
		ArrayList<String> tmpNames = new ArrayList<String>(names);
		// the first entry stays in place, the rest are sorted
		Collections.sort(tmpNames.subList(1, tmpNames.size()));
		// With names ["Ann", "Dan", "Ben"], the first name stays in place, "Ben" and "Dan" are
		// sorted, and the message lists Ann, Ben, Dan on separate lines.
		for (int i = 0; i < names.size(); i++) {
			sb.append(tmpNames.get(i)).append("\n");
		}

		alert.setMessage(sb.toString());
		alert.setNegativeButton(reS(R.string.grp_send_msms),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						ArrayList<String> phones = GroupModfier
								.jsonParse(g.getNameAndPhonesJson(), true);
						Intent i = new Intent(Group.this, SendSms.class);
						i.putExtra("createGroup", true);
						i.putStringArrayListExtra("names", names);
						i.putStringArrayListExtra("phones", phones);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});

		alert.setNeutralButton(reS(R.string.grp_edit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ArrayList<String> names = GroupModfier.jsonParse(
								g.getNameAndPhonesJson(), false);
						ArrayList<String> phones = GroupModfier.jsonParse(
								g.getNameAndPhonesJson(), true);
						Intent i = new Intent(Group.this, SelectContacts.class);
						i.putExtra("editGroup", true);
						i.putStringArrayListExtra("names", names);
						i.putStringArrayListExtra("phones", phones);
						i.putExtra("groupId", g.getId());
						i.putExtra("groupName", g.getGroupName());
						startActivity(i);
					}
				});

		alert.setPositiveButton(reS(R.string.grp_delete),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// After the delete, the activity restarts with its own intent so the list
						// is rebuilt from the database.
						gds.delete(Long.toString(g.getId()));
						Disp(reS(R.string.grp_on_delete), Group.this);
						intent = getIntent();
						finish();
						startActivity(intent);
					}
				});

		alert.show();

	}

	private void createNewGroups() {
		if (intent.hasExtra("createGroup")) {
			// The extra is removed so that the restart after a delete, which reuses this same
			// intent, does not insert the group a second time.
			getIntent().removeExtra("createGroup");
			JSONObject j = GroupModfier.createJsonGroup(
					intent.getStringArrayListExtra("names"),
					intent.getStringArrayListExtra("phones"));
			Groups group = new Groups();
			group.setGroupName(intent.getStringExtra("groupName"));
			group.setNameAndPhonesJson(j);
			gds.insert(group);
			groups = gds.findAll();
			showGroupList();
		} else if (intent.hasExtra("editGroup")) {
			JSONObject j = GroupModfier.createJsonGroup(
					intent.getStringArrayListExtra("names"),
					intent.getStringArrayListExtra("phones"));
			Groups group = new Groups();
			group.setGroupName(intent.getStringExtra("groupName"));
			group.setNameAndPhonesJson(j);
			// The row id is taken from the extras so that `update` overwrites the existing row
			// instead of adding a new one.
			group.setId(getEx().getLong("groupId"));
			gds.update(group, Long.toString(group.getId()));
			groups = gds.findAll();
			showGroupList();

		} else {
			groups = gds.findAll();
			showGroupList();

		}
	}

	@Override
	protected void onPause() {
		// Closing here and reopening in `onResume` keeps the data source open only while the
		// screen is in the foreground; dialog actions that call `gds` rely on it being open.
		gds.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		gds.open();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void creatGroup() {
		intent = new Intent(Group.this, SelectContacts.class);
		intent.putExtra("createGroup", true);
		startActivity(intent);
	}

	private void showGroupList() {
		ArrayAdapter<Groups> adapter = new MyListAdapter();
		ListView list = (ListView) findViewById(R.id.listView1);

		list.setAdapter(adapter);

	}

	private class MyListAdapter extends ArrayAdapter<Groups> {

		GroupObj holder = null;

		public MyListAdapter() {
			// The adapter is backed by the `groups` list itself, not a copy.
			super(Group.this, R.layout.group_row, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View groupRow = convertView;
			if (groupRow == null) {
				LayoutInflater rowInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				groupRow = rowInflater.inflate(R.layout.group_row, null);
				// `holder` is an adapter field that is set again on every `getView` call. It
				// always points to the holder of the row being bound.
				holder = new GroupObj();
				holder.groupName = (TextView) groupRow
						.findViewById(R.id.group_name);
				holder.names = (TextView) groupRow
						.findViewById(R.id.group_names);
				groupRow.setTag(holder);
			} else {
				holder = (GroupObj) groupRow.getTag();
			}

			Groups g = groups.get(position);
			holder.groupName.setText(g.getGroupName());

			ArrayList<String> names = GroupModfier.jsonParse(
					g.getNameAndPhonesJson(), false);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < names.size(); i++) {
				// Every name gets a trailing ", ", including the last one.
				sb.append(names.get(i) + ", ");
			}

			// long member lists are cut short in the row
			String sbfinal = "";
			// A 90-character string is cut to its first 75 characters, and "..." brings it to 78.
			// A string of 80 characters or fewer is shown whole.
			if (sb.length() > 80) {
				sbfinal = sb.substring(0, 75);
				sbfinal += "...";
			} else {
				sbfinal = sb.toString();
			}

			holder.names.setText(sbfinal);

			return groupRow;

		}

		private class GroupObj {
			TextView groupName;
			TextView names;
		}
	}
}
