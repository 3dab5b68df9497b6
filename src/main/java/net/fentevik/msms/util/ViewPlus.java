/*
 * View subclass that sets its own background from the blue_base_color1 string resource in every
 * constructor. It skips that step in the layout editor preview, where isInEditMode returns true.
 */
package net.fentevik.msms.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import net.fentevik.msms.R;

public class ViewPlus extends View{
	
	public ViewPlus(Context context) {
		super(context);
		if(!isInEditMode())
		{
			setViewColor();
		}
	}
	public ViewPlus(Context context,AttributeSet attrs) {
		super(context,attrs);
		if(!isInEditMode())
		{
			setViewColor();
		}
	}
	public ViewPlus(Context context,AttributeSet attrs , int defStyle) {
		super(context,attrs,defStyle);
		if(!isInEditMode())
		{
			setViewColor();
		}
	}
	private void setViewColor()
	{
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for a string it cannot parse, which fails construction of the
		// view.
		this.setBackgroundColor(Color.parseColor(this.getResources().getString(R.string.blue_base_color1)));
	}

}
