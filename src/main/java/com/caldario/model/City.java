/*
 * Filter item holding one city name, its checked state and the view that shows that state; setting
 * the name also sets the comparable field, with null taken as "".
 */
package com.caldario.model;

import android.widget.TextView;

public class City extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as "", so the getter returns null only after setCityName(null).
	 */
	private String cityName = "";
	private boolean checked = false;
	/** The filter row's view that shows this item's selected state; not serialized. */
	private transient TextView mCheckBoxImageButton;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
		setComparableField(cityName == null ? "" : cityName);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public TextView getmCheckBoxImageButton() {
		return mCheckBoxImageButton;
	}

	public void setmCheckBoxImageButton(TextView mCheckBoxImageButton) {
		this.mCheckBoxImageButton = mCheckBoxImageButton;
	}
}
