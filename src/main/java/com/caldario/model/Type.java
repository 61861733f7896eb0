/*
 * Filter item for one type name, holding its checked state and the view that shows it; setting the
 * name also sets the comparable field, with null taken as "".
 */
package com.caldario.model;

import android.widget.TextView;

public class Type extends BaseObject {
	private static final long serialVersionUID = 1L;
	private String typeName = "";
	private boolean checked = false;
	/** The filter row's view that shows this item's selected state; not serialized. */
	private transient TextView mCheckBoxImageButton;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
		setComparableField(typeName == null ? "" : typeName);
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
