/*
 * Binds contacts to rows showing a name, phone, photo and a checkbox that mirrors each contact's
 * selected flag, and filters them by name prefix. realList keeps the full set, while list holds
 * the rows on screen. getCount, getView and the item click listener all index into list, so
 * positions refer to the visible, filtered rows. Ticking the box or tapping the row writes the
 * selection back into the ContactData, so selections survive scrolling and filtering.
 */
package net.fentevik.msms.atapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.list.ContactData;

@SuppressLint("DefaultLocale")
public class MyListAdapter extends ArrayAdapter<ContactData> {
	List<ContactData> list;
	Context context;
	/**
	 * Scratch reference shared across getView calls: either a fresh holder or the recycled row's
	 * tag, valid only within the current call.
	 */
	ContactObj holder = null;
	List<ContactData> realList;
	String[] sections;
	HashMap<String, Integer> alphaIndexer;
	MyFilter filter;
	private Activity ac;

	@SuppressLint("DefaultLocale")
	public MyListAdapter(Context context, int resource, List<ContactData> list,
			Activity ac) {
		super(context, resource, list);
		this.context = context;
		this.ac = ac;
		this.list = list;
		// Both start as the same list object; filtering assigns a new list to list and leaves
		// realList as the unfiltered source.
		this.realList = list;
		// Needs the activity's layout already set, because it looks up R.id.listView1 in ac, so
		// build the adapter after setContentView.
		registerClickCallback();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row, null);

			holder = new ContactObj();
			holder.name = (TextView) row.findViewById(R.id.row_name);
			holder.phone = (TextView) row.findViewById(R.id.row_phone);
			holder.image = (ImageView) row.findViewById(R.id.row_img);
			holder.checkbox = (CheckBox) row.findViewById(R.id.row_checked);

			row.setTag(holder);

			// Added once per inflated row, the listener reads the contact from the checkbox tag,
			// so it follows whichever contact the recycled row currently shows.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					ContactData contact = (ContactData) cb.getTag();
					contact.setSelected(cb.isChecked());
				}
			});
		} else {
			holder = (ContactObj) row.getTag();
		}
		ContactData contact = list.get(position);
		holder.name.setText(contact.getName());
		holder.phone.setText(contact.getPhone());

		// A null photo path makes parsing throw, so the literal "null" is parsed instead; opening
		// it fails and the default picture is used.
		Uri uri = null;
		try {
			uri = Uri.parse(contact.getPhoto());
		} catch (NullPointerException e) {
			uri = Uri.parse("null");
		}

		// Probe the image URI; fall back to the default contact picture if it can't be opened
		ContentResolver cr = context.getContentResolver();
		try {
			// Only probes that the URI can be opened, and closes the stream at once.
			cr.openInputStream(uri).close();

			holder.image.setImageURI(uri);

		} catch (IOException e) {
			holder.image.setImageResource(R.drawable.contact_blue);

		}

		// setChecked does not fire the click listener, so restoring the box never changes the
		// contact; the tag is refreshed so the next click targets this row's contact.
		holder.checkbox.setChecked(contact.isSelected());
		holder.checkbox.setTag(contact);
		return row;
	}

	private class ContactObj {
		TextView name;
		TextView phone;
		CheckBox checkbox;
		ImageView image;
	}

	/**
	 * Counts the filtered list rather than the constructor's list, so the ListView sizes itself to
	 * the visible rows.
	 */
	public int getCount() {
		return list.size();
	}

	public Filter getFilter() {

		if (filter == null)
			filter = new MyFilter();
		return filter;

	}

	private class MyFilter extends Filter {

		@SuppressLint("DefaultLocale")
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// performFiltering runs on a worker thread; a null or empty constraint restores the
			// full realList.
			if (constraint == null || constraint.length() == 0) {
				Log.d("here", "ffffffffff");
				results.values = realList;
				results.count = realList.size();
			} else {

				List<ContactData> nHolderList = new ArrayList<ContactData>();
				for (ContactData h : realList) {

					// Case-insensitive prefix match on the name: constraint "da" keeps "David"
					// because "DAVID" starts with "DA", but drops "Adam".
					if (h.getName().toUpperCase()
							.startsWith(constraint.toString().toUpperCase()))
						nHolderList.add(h);
				}
				results.values = nHolderList;
				results.count = nHolderList.size();

			}
			return results;
		}

		protected void publishResults(CharSequence arg0, FilterResults results) {
			if (results.count == 0) {
				notifyDataSetInvalidated();
			} else {
				// publishResults runs on the UI thread, so swapping list and notifying here keeps
				// getCount and getView consistent.
				list = (ArrayList<ContactData>) results.values;
				notifyDataSetChanged();

			}
		}
	}

	private void registerClickCallback() {
		ListView listView = (ListView) ac.findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {

				CheckBox cb = (CheckBox) viewClicked
						.findViewById(R.id.row_checked);

				ContactData clickedContact = list.get(position);

				Log.d("dss", clickedContact.getName());

				// Toggles the selection and the row's checkbox together; for example, an
				// unselected contact becomes selected and its box is checked.
				if (clickedContact.isSelected()) {
					clickedContact.setSelected(false);
					cb.setChecked(false);
				} else {
					clickedContact.setSelected(true);
					cb.setChecked(true);
				}

			}

		});

	}

}
