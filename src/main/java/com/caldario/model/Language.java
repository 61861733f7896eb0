/*
 * Filter item for one language, holding its id, its name and its checked state, plus the view that
 * shows that state. The comparable field follows the name, with null taken as "".
 */
package com.caldario.model;

import android.widget.TextView;

public class Language extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as "", so the getter returns null only after setId(null).
	 */
	private String id = "";
	private String name = "";
	private boolean checked = false;
	/** The filter row's view that shows this item's selected state; not serialized. */
	private transient TextView mCheckBoxImageButton;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setComparableField(name == null ? "" : name);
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
