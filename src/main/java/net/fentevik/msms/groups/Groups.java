package net.fentevik.msms.groups;

import org.json.JSONObject;

/**
 * One saved group: its row id, its name and its members as a JSON object of name to phone.
 */
public class Groups {
	private long id;
	private String groupName;
	private JSONObject nameAndPhonesJson;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public JSONObject getNameAndPhonesJson() {
		return nameAndPhonesJson;
	}

	public void setNameAndPhonesJson(JSONObject nameAndPhonesJson) {
		this.nameAndPhonesJson = nameAndPhonesJson;
	}
}
