/*
 * One row of a list of place types: it inflates a row layout and labels it with its type. Once
 * setType has been called, a click highlights the row, opens PlaceListActivity with the type under
 * "place_type" and finishes the current activity. viewSelected and viewDeSelected switch the label
 * between a bold green look and a normal blue look.
 */
package com.caldario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.R;
import com.caldario.ui.PlaceListActivity;

import java.security.InvalidParameterException;

public class PlaceTypeView extends LinearLayout {

	private String mType;

	public PlaceTypeView(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then added as a child that spans the full width and wraps its
		// content height.
		View view = li.inflate(R.layout.sliding_menu_sub_type, null);
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);

		initViews();
	}

	private void initViews() {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before setType are ignored. The context is cast to Activity, so this view
				// needs an Activity context.
				if (mType != null) {
					viewSelected();
					Intent nIntent = new Intent(getContext(),
							PlaceListActivity.class);
					Bundle args = new Bundle();
					args.putSerializable("place_type", mType);
					nIntent.putExtras(args);
					getContext().startActivity(nIntent);
					((Activity) getContext()).finish();
				}
			}
		});
	}

	/**
	 * setTypeface(null, BOLD) relies on IncredibleTextView turning a null typeface into its asset
	 * typeface in bold; the label also takes focus.
	 */
	public void viewSelected() {
		((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
				.setTypeface(null, Typeface.BOLD);
		((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
				.setTextColor(getResources().getColor(R.color.text_green));
		setFocus(true);
	}

	/**
	 * Restores the normal style and blue color but leaves focus where it is.
	 */
	public void viewDeSelected() {
		((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
				.setTypeface(null, Typeface.NORMAL);
		((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
				.setTextColor(getResources().getColor(R.color.text_blue));
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
		// Null throws InvalidParameterException; an empty string is kept as the type but shown as
		// "All".
		if (mType == null)
			throw new InvalidParameterException("Type can not be null");
		((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
				.setText((TextUtils.isEmpty(mType) ? "All" : mType));
	}

	/**
	 * false does nothing; focus is never cleared here.
	 */
	public void setFocus(boolean doFocus) {
		if (doFocus)
			((IncredibleTextView) findViewById(R.id.sliding_menu_scroll_sub_type_tv))
					.requestFocus();
	}
}
