/*
 * EditText, inflated from XML, that shows its text in a typeface loaded from an asset file.
 */
package com.caldario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class IncredibleEditText extends EditText {

	public IncredibleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(context);
	}

	private void applyCustomFont(Context context) {
		Typeface customTypeFace = Typeface.createFromAsset(context.getAssets(),
				"DroidSerif-Regular.ttf");
		setTypeface(customTypeFace);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Reapplied after super so the asset typeface replaces any typeface the appearance style
		// sets.
		applyCustomFont(context);
	}
}
