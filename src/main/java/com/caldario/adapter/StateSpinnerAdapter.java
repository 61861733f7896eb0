/*
 * Lists state names in a spinner. Each closed-spinner row is inflated from adapter_spinner_item,
 * and the name is written into its android.R.id.text1 TextView.
 */
package com.caldario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldario.R;
import com.caldario.model.State;

import java.util.ArrayList;

public class StateSpinnerAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private LayoutInflater nInflater;

	public StateSpinnerAdapter(Context context, int resource,
			ArrayList<String> stateNameList, ArrayList<State> mStateList) {
		// The shown strings come from stateNameList, so getItem(position) returns the entry at
		// that index.
		super(context, resource, stateNameList);

		this.mContext = context;
		this.nInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only the selected-item view is customised here. Drop-down rows use ArrayAdapter's default
	 * with the resource passed to the constructor.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call without using convertView, so nothing carries over
		// from an earlier row.
		View view = nInflater.inflate(R.layout.adapter_spinner_item, parent,
				false);
		ViewHolder holder = new ViewHolder();

		holder.name = (TextView) view.findViewById(android.R.id.text1);
		String stateName = getItem(position);
		holder.name.setText(stateName);

		// The tag holds the position as an Integer, not the holder.
		view.setTag(position);
		return view;
	}

	private static class ViewHolder {
		private TextView name;
	}

}
