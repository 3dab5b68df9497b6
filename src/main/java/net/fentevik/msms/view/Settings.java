/*
 * Settings screen: the three placeholders the user types for a recipient's first, last and full
 * name (all filled and all different before they are saved), the defaults again, and the theme
 * colour that Main gives its buttons.
 */
package net.fentevik.msms.view;

import android.view.View;

import com.androidquery.AQuery;

import net.fentevik.msms.R;
import net.fentevik.msms.button.ButtonPlus;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.util.UserSettings;

public class Settings extends BaseActivity {

	private UserSettings us;

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.settings);
		setTitle(this);

		us = new UserSettings(this);
		aq = new AQuery(this);
		showPlaceholders();

		aq.id(R.id.settings_save_button).clicked(this, "save");
		aq.id(R.id.settings_defualt_button).clicked(this, "defaults");
		// each theme button shows its own colour
		aq.id(R.id.settings_theme_select_orange).background(R.drawable.button_orange).clicked(this, "theme");
		aq.id(R.id.settings_theme_select_blue).background(R.drawable.button_blue).clicked(this, "theme");
		aq.id(R.id.settings_theme_select_green).background(R.drawable.button_green).clicked(this, "theme");
		aq.id(R.id.settings_theme_select_purple).background(R.drawable.button_purple).clicked(this, "theme");
	}

	private void showPlaceholders() {
		aq.id(R.id.fname_value).text(us.getUserFName());
		aq.id(R.id.lname_value).text(us.getUserLName());
		aq.id(R.id.allname_value).text(us.getUserFullName());
	}

	public void save(View button) {
		String fname = getEText(getEdibale(aq, R.id.fname_value)).trim();
		String lname = getEText(getEdibale(aq, R.id.lname_value)).trim();
		String fullname = getEText(getEdibale(aq, R.id.allname_value)).trim();
		if (fname.length() == 0 || lname.length() == 0 || fullname.length() == 0) {
			Disp(reS(R.string.settings_all_filleds), this);
			return;
		}
		if (fname.equals(lname) || fname.equals(fullname) || lname.equals(fullname)) {
			Disp(reS(R.string.settings_same_filleds), this);
			return;
		}
		us.setUserFname(fname);
		us.setUserLname(lname);
		us.setUserFullname(fullname);
		Disp(reS(R.string.settings_saved), this);
	}

	public void defaults(View button) {
		us.setUserFname(reS(R.string.send_fname));
		us.setUserLname(reS(R.string.send_lname));
		us.setUserFullname(reS(R.string.send_fullname));
		showPlaceholders();
		Disp(reS(R.string.settings_set_defualt), this);
	}

	public void theme(View button) {
		if (((ButtonPlus) button).colorButtons()) {
			// the colour is the last word of the button's id, as in settings_theme_select_green
			String name = getResources().getResourceEntryName(button.getId());
			us.setColor(name.substring(name.lastIndexOf('_') + 1));
		}
	}
}
