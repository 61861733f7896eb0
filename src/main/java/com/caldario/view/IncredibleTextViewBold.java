/*
 * TextView that draws in its own asset typeface, reapplies it after setTextAppearance, and cleans
 * String text through StringUtility before display; unlike IncredibleTextView, it leaves
 * setTypeface calls alone.
 */
package com.caldario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldario.util.StringUtility;

public class IncredibleTextViewBold extends TextView {

	public IncredibleTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(context);
	}

	private void applyCustomFont(Context context) {
		Typeface customTypeFace = Typeface.createFromAsset(context.getAssets(),
				"DroidSerif-Bold.ttf");
		setTypeface(customTypeFace);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		applyCustomFont(context);
	}
	
	/**
	 * TopBar.setTitle calls this with a String, so bar titles pass through this cleaning.
	 */
	public void setText(String text) {
		text=StringUtility.getContentWithoutJSONSpecialChar(text);
		super.setText(text, null);
	}
	
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}
}
