/*
 * Common base for the app's activities: onCreate saves the restored state and hands control to the
 * subclass's init, which sets up the screen. It adds helpers for banner ads, a title bar that
 * differs before and after Honeycomb, resource and EditText shortcuts, debug logging and toasts.
 * It also reports each start and stop to EasyTracker, and implementing Config gives subclasses its
 * constants.
 */
package net.fentevik.msms.config;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.fentevik.msms.R;
import net.fentevik.msms.util.TextViewPlus;
import net.fentevik.stuff.IsShabbat;

public abstract class BaseActivity extends Activity implements Config {
	protected Intent intent;
	protected AQuery aq;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = savedInstanceState;
		// init runs after super.onCreate, so subclasses can call setContentView and look up views
		// there; getBundle returns null on a fresh launch.
		init();
	}

	/**
	 * The activity's layout must contain R.id.adView; when IsShabbat.isit() is true the banner is
	 * hidden and no request is made.
	 */
	protected void loadAd(Activity activity) {
		// Look up the AdView as a resource and load a request.
		if (IsShabbat.isit()) {
			AdView adView = (AdView) activity.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		} else {
			AdView adView = (AdView) activity.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("TEST_DEVICE_ID")
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}

	}

	public abstract void init();

	@SuppressLint("InlinedApi")
	public void req(Activity ac) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ac.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else
			ac.requestWindowFeature(Window.FEATURE_ACTION_BAR);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	public void setTitle(Activity ac) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ac.getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

			TextViewPlus tvp = (TextViewPlus) findViewById(R.id.title);

			PackageManager pm = ac.getPackageManager();
			ComponentName cn = ac.getComponentName();

			View view = this.findViewById(R.id.title_bar);
			view.setBackgroundColor(getResources().getColor(
					R.color.orange_base_color));

			String title = "Msms";
			try {
				ActivityInfo info = pm.getActivityInfo(cn,
						PackageManager.GET_ACTIVITIES);
				title = info.loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			tvp.setText(title);
		} else {
			ac.getWindow().setFeatureInt(Window.FEATURE_ACTION_BAR,
					R.layout.title);
			ActionBar ab = getActionBar();
			// blue_base_color1 must hold a color string that Color.parseColor accepts, such as
			// "#RRGGBB", or this throws IllegalArgumentException.
			ab.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(reS(R.string.blue_base_color1))));
		}
	}

	public Bundle getEx() {
		// Null when the starting intent carried no extras.
		return getIntent().getExtras();
	}

	protected EditText getEdibale(AQuery aqp, int id) {
		return (EditText) aqp.id(id).getEditText();
	}

	/**
	 * Retrieve the value of the editText view as string. Return it
	 */
	protected String getEText(EditText editText) {
		return editText.getText().toString();
	}

	/**
	 * Set the string value to the text view.
	 */
	protected void setEText(String message, EditText editText) {
		editText.setText(message);
	}

	/**
	 * Retrieve the value of some string from the application resources
	 */
	protected String reS(int id) {
		return getResources().getString(id);
	}

	/**
	 * Throws NumberFormatException unless the string resource holds an integer; for example, "42"
	 * gives 42.
	 */
	protected int reStoInt(int id) {
		return Integer.parseInt(getResources().getString(id));
	}

	/**
	 * in-built function of logging. Uses the "debug-remove-before-publish" tag
	 */
	public void log(String string) {
		Log.d("debug-remove-before-publish", string);
	}

	/**
	 * in-built function of display information as a short toast
	 */
	public void Dlog(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * in-built function of display information
	 */
	public void Disp(String string, Activity ac) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps the soft keyboard hidden.
	 */
	public void hideKeyboard(Activity ac) {
		ac.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void Log(String string) {
		Log.d("debug-remove-before-publish", string);
	}

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Get int of color
	 */
	public int color(int id) {
		// Same rule as the action bar color: the string resource must be a parseable color.
		return Color.parseColor(reS(id));
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are paired in onStart and onStop, so each visible period
		// is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
