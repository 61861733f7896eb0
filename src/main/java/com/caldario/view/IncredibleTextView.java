/*
 * TextView that draws in an asset typeface and cleans String text before showing it.
 */
package com.caldario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldario.util.StringUtility;

public class IncredibleTextView extends TextView {
	Context mContext;
	Typeface customTypeFace;
	public IncredibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		applyCustomFont(context);
	}

	private void applyCustomFont(Context context) {
		customTypeFace = Typeface.createFromAsset(context.getAssets(),
				"DroidSerif-Regular.ttf");
		setTypeface(customTypeFace);
	}
	/**
	 * Only a null typeface gets through, and it is replaced by the stored asset typeface in the
	 * given style; a non-null typeface is dropped.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		if(tf == null)
			super.setTypeface(customTypeFace, style);
	}
	
	/**
	 * An overload, so only calls typed as String are cleaned here.
	 */
	public void setText(String text) {
		text=StringUtility.getContentWithoutJSONSpecialChar(text);
		super.setText(text, null);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		applyCustomFont(context);
	}
}
