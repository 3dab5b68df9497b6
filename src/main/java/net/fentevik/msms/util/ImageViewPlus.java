/*
 * ImageView subclass whose three constructors, matching the standard View constructors, call
 * changeImage only at runtime, skipping it when the layout editor renders a preview
 * (isInEditMode).
 */
package net.fentevik.msms.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewPlus extends ImageView{

	public ImageViewPlus(Context context) {
		super(context);
		if(!isInEditMode())
		{
			changeImage();
		}
		
	}
	public ImageViewPlus(Context context,AttributeSet attrs) {
		super(context,attrs);
		if(!isInEditMode())
		{
			changeImage();
		}
	}
	public ImageViewPlus(Context context,AttributeSet attrs , int defStyle) {
		super(context,attrs,defStyle);
		if(!isInEditMode())
		{
			changeImage();
		}
	}
	private void changeImage()
	{
	}

}
