/*
 * Shows one group per Contact, titled with its state name. Under each group is one child that
 * shows the same contact's person, office, address, phone and email. Groups and children both read
 * the BaseObjectList entry at the group position and cast it to Contact. Group rows change their
 * indicator icon, typeface, colour and background by expanded state. updateDataSet swaps the list
 * and asks the view to redraw, and views are reused through a ViewContainer kept as the row tag.
 */
package com.caldario.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldario.R;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.Contact;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.IncredibleTextViewBold;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	/**
	 * Every entry is cast to Contact in getChildView and getGroupView, so any other BaseObject
	 * type throws ClassCastException.
	 */
	private BaseObjectList listData;
	private Context mContext;

	public ContactExpandableListAdapter(Context context,
			BaseObjectList listData) {
		super();
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The reference is replaced, not copied. notifyDataSetChanged makes the list re-read the
	 * counts and rebuild the visible rows.
	 */
	public void updateDataSet(BaseObjectList listData) {
		this.listData = listData;
		this.notifyDataSetChanged();
	}

	// Each group has a single child showing that group's contact
	public BaseObject getChild(int groupPosition, int childPosititon) {
		// childPosititon is not read, so every child index gives back the group's own entry.
		return listData.getDataList().get(groupPosition);
	}

	/**
	 * Each group has one child, so this id is always 0.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewContainer view;
		if (convertView == null) {
			view = new ViewContainer();
			convertView = mInflater
					.inflate(R.layout.contact_list_child_item, null);
			view.contact_list_name = (IncredibleTextViewBold) convertView
					.findViewById(R.id.contact_list_name);
			view.contact_list_office_name = (IncredibleTextView) convertView
					.findViewById(R.id.contact_list_office_name_value);
			view.contact_list_address = (IncredibleTextView) convertView
					.findViewById(R.id.contact_list_address);
			view.contact_list_phone = (IncredibleTextView) convertView
					.findViewById(R.id.contact_list_phone);
			view.contact_list_email = (IncredibleTextView) convertView
					.findViewById(R.id.contact_list_email);
			convertView.setTag(view);
		} else {
			view = (ViewContainer) convertView.getTag();
		}

		// Every field passes through getContentWithoutJSONSpecialChar before it is shown.
		Contact contact = (Contact) listData.getDataList().get(groupPosition);
		view.contact_list_name.setText(StringUtility
				.getContentWithoutJSONSpecialChar(contact.getContactPersons()));
		view.contact_list_office_name.setText(StringUtility
				.getContentWithoutJSONSpecialChar(contact.getOfficeName()));
		view.contact_list_address.setText(StringUtility
				.getContentWithoutJSONSpecialChar(contact.getAddress()));
		view.contact_list_phone.setText(StringUtility
				.getContentWithoutJSONSpecialChar(contact.getContactNo()));
		view.contact_list_email.setText(StringUtility
				.getContentWithoutJSONSpecialChar(contact.getEmail()));
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// This is fixed at 1 to match getChild, which returns the group's own entry.
		return 1;
	}

	public BaseObject getGroup(int groupPosition) {
		return listData.getDataList().get(groupPosition);
	}

	public int getGroupCount() {
		// An empty list gives zero groups. listData and its data list must not be null here.
		return listData.getDataList().size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewContainer view;
		if (convertView == null) {
			view = new ViewContainer();
			convertView = mInflater.inflate(R.layout.contact_list_group_item,
					null);
			view.contact_list_group_tv_title = (IncredibleTextView) convertView
					.findViewById(R.id.contact_list_group_tv_title);
			view.contact_list_group_view_indicator_next = (ImageView) convertView
					.findViewById(R.id.contact_list_group_view_indicator_next);
			view.contact_list_group_view_indicator_down = (ImageView) convertView
					.findViewById(R.id.contact_list_group_view_indicator_down);
			view.contact_list_ll_group = (RelativeLayout) convertView
					.findViewById(R.id.contact_list_ll_group);
			convertView.setTag(view);
		} else {
			view = (ViewContainer) convertView.getTag();
		}

		// Both branches set every indicator, typeface, colour and background, so a recycled row
		// keeps nothing from the state it showed before. The collapsed branch passes resource 0,
		// which clears the background.
		if (isExpanded) {
			view.contact_list_group_view_indicator_down
					.setVisibility(View.VISIBLE);
			view.contact_list_group_view_indicator_next
					.setVisibility(View.GONE);
			view.contact_list_group_tv_title.setTypeface(null, Typeface.BOLD);
			view.contact_list_group_tv_title
					.setTextColor(mContext.getResources().getColor(
							R.color.text_green));
			view.contact_list_ll_group
					.setBackgroundResource(R.drawable.contact_list_select_bar);
		} else {
			view.contact_list_group_view_indicator_down.setVisibility(View.GONE);
			view.contact_list_group_view_indicator_next
					.setVisibility(View.VISIBLE);
			view.contact_list_group_tv_title.setTypeface(null, Typeface.NORMAL);
			view.contact_list_group_tv_title
					.setTextColor(mContext.getResources().getColor(
							R.color.text_blue));
			view.contact_list_ll_group.setBackgroundResource(0);
		}
		Contact contact = (Contact) listData.getDataList().get(groupPosition);
		// The group title is set as is, without the special-character cleanup the child fields
		// get.
		view.contact_list_group_tv_title.setText(contact.getStateName());
		return convertView;
	}

	public boolean hasStableIds() {
		// Ids are plain positions, so after updateDataSet an id no longer stays tied to a
		// particular contact.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group and child rows share this holder, and each row type fills only its own fields. In a
	 * child row the group fields stay null, and in a group row the contact fields stay null.
	 */
	private static class ViewContainer {
		IncredibleTextView contact_list_group_tv_title;
		ImageView contact_list_group_view_indicator_next;
		ImageView contact_list_group_view_indicator_down;
		RelativeLayout contact_list_ll_group;
		IncredibleTextViewBold contact_list_name;
		IncredibleTextView contact_list_office_name;
		IncredibleTextView contact_list_address;
		IncredibleTextView contact_list_phone;
		IncredibleTextView contact_list_email;

		public ViewContainer() {

		}
	}
}
