/*
 * Converts parallel lists of contact names and phones into the JSON object a group stores, with
 * each name as a key and its phone as the value, and reads either list back out.
 */
package net.fentevik.msms.groups;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupModfier {

	public static JSONObject createJsonGroup(ArrayList<String> contactsName,
			ArrayList<String> contactsPhones) {

		JSONObject obj = new JSONObject();

		for (int i = 0; i < contactsName.size(); i++) {
			try {
				// A repeated name overwrites its earlier entry, keeping only the last phone.
				obj.put(contactsName.get(i), contactsPhones.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return obj;
	}

	public static ArrayList<String> jsonParse(JSONObject json, boolean isPhones) {

		ArrayList<String> arrayList = new ArrayList<String>();

		try {

			JSONArray names = json.names();

			if (!isPhones) {

				for (int i = 0; i < names.length(); i++) {
					arrayList.add(names.getString(i));
				}

			} else {

				// Values come out in the order of names, so phone i matches name i.
				JSONArray jsonPhones = json.toJSONArray(names);

				for (int i = 0; i < jsonPhones.length(); i++) {
					arrayList.add(jsonPhones.getString(i));
				}

			}
		} catch (Exception e) {

		}

		return arrayList;

	}

}
