/*
 * A Button that, when inflated from XML, gets a bundled font chosen from the device's display
 * language, white text and the button_blue background. It remembers the last resource passed to
 * setBackgroundResource so callers can read it back.
 */
package net.fentevik.msms.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Locale;

import net.fentevik.msms.R;

public class ButtonPlus extends Button {
	Context mContext;

	/**
	 * A button created from code skips setCustomFont, so it keeps the default typeface, text color
	 * and background.
	 */
	public ButtonPlus(Context context) {
		super(context);
		mContext = context;
	}

	public ButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
		mContext = context;

	}

	int currentBackground;

	/**
	 * Overridden so currentBackground tracks the resource id; backgrounds set by other means are
	 * not recorded.
	 */
	public void setBackgroundResource(int resid) {
		currentBackground = resid;
		super.setBackgroundResource(resid);
	}

	public int getCurrentBackground() {
		return currentBackground;
	}

	public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
		mContext = context;
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs,
				R.styleable.TextViewPlus);
		String customFont = typedArray.getString(R.styleable.TextViewPlus_customFont);
		setCustomFont(ctx, customFont);
		typedArray.recycle();
	}

	public boolean setCustomFont(Context ctx, String asset) {
		String font = "thin.ttf";
		Locale loc = Locale.getDefault();
		String lng = loc.getDisplayLanguage();
		// heb_thin.ttf is used when the display language name matches either string, otherwise
		// thin.ttf; if createFromAsset throws, the method returns false with nothing changed.
		if (lng.equalsIgnoreCase("iw") || lng.equalsIgnoreCase("עברית")) {
			font = "heb_thin.ttf";
		}
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(ctx.getAssets(), font);
		} catch (Exception e) {
			return false;

		}
		setTypeface(tf);
		setTextColor(Color.WHITE);
		setBackgroundResource(R.drawable.button_blue);
		return true;
	}

	/**
	 * True only for the four theme-selection button ids.
	 */
	public boolean colorButtons() {
		return ((getId() == R.id.settings_theme_select_blue)
				|| (getId() == R.id.settings_theme_select_green)
				|| (getId() == R.id.settings_theme_select_orange) || (getId() == R.id.settings_theme_select_purple));
	}
}
