/*
 * RadioButton, inflated from XML, whose label uses a typeface loaded from an asset file, a
 * different asset from the one the text views in this package load.
 */
package com.caldario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IncredibleRadioButton extends RadioButton {

	public IncredibleRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(context);
	}

	/**
	 * Each call reads the asset again and builds a new Typeface object.
	 */
	private void applyCustomFont(Context context) {
		Typeface customTypeFace = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_lt_std_th_cn_37_thin.otf");
		setTypeface(customTypeFace);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Runs after super so the appearance style cannot leave its own typeface in place.
		applyCustomFont(context);
	}
}
