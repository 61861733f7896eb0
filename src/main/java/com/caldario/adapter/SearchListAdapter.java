/*
 * Shows mixed search results from a plain ArrayList, each with a bold title and a details line
 * chosen by item type. It uses the same pattern as the places list: backgrounds by parity, a
 * ViewHolder in the default tag and keyed tags for the views the click handler recolours. Clicking
 * a row turns both lines green and passes the item to the ListItemClickListener.
 */
package com.caldario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caldario.R;
import com.caldario.interfaces.ListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.TravelTrade;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.IncredibleTextViewBold;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list is shown directly, and getCount reads its size each time it is called.
	 */
	private ArrayList<BaseObject> listData;
	private ListItemClickListener listItemClickListener;

	public SearchListAdapter(Context mContext,
			ListItemClickListener listItemClickListener,
			ArrayList<BaseObject> listData) {
		super();
		this.listData = listData;
		this.listItemClickListener = listItemClickListener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The list reference is replaced. notifyDataSetChanged makes the view re-read getCount and
	 * rebind the visible rows.
	 */
	public void updateDataSet(ArrayList<BaseObject> listData) {
		this.listData = listData;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return listData.size();
	}

	public BaseObject getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_search_list_item,
					null);
			holder.search_list_main = (LinearLayout) convertView
					.findViewById(R.id.search_list_main);
			holder.search_list_details = (IncredibleTextView) convertView
					.findViewById(R.id.search_list_details);
			holder.search_list_title = (IncredibleTextViewBold) convertView
					.findViewById(R.id.search_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions use the main selector and odd positions use the alternative, as in the
		// places list.
		if (position == 0 || position % 2 == 0) {
			holder.search_list_main
					.setBackgroundResource(R.drawable.list_item_background_selector);
		} else if (position == 1 || position % 2 != 0) {
			holder.search_list_main
					.setBackgroundResource(R.drawable.list_item_background_selector_alternative);
		}

		// The details text depends on the type. A TravelTrade shows its type name, a Guide its
		// language id, a Hotel its category and type names on two lines, and a Place its city
		// name. The title is the name, or for a Guide the first and last name joined by a space.
		if (getItem(position) instanceof TravelTrade) {
			TravelTrade nAgency = (TravelTrade) getItem(position);
			holder.search_list_details.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nAgency.getTypeName()));
			holder.search_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nAgency.getName()));
		} else if (getItem(position) instanceof Guide) {
			Guide nGuide = (Guide) getItem(position);
			holder.search_list_details.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nGuide.getLanguageId()));
			holder.search_list_title
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(nGuide
									.getFirstName()
									+ " "
									+ nGuide.getLastname()));
		} else if (getItem(position) instanceof Hotel) {
			Hotel nHotel = (Hotel) getItem(position);
			holder.search_list_details.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nHotel
							.getCategoryName() + "\n" + nHotel.getTypeName()));
			holder.search_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nHotel.getName()));
		} else if (getItem(position) instanceof Place) {
			Place nPlace = (Place) getItem(position);
			holder.search_list_details.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nPlace.getCityName()));
			holder.search_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nPlace.getName()));
		}
		// Both views are stored under id keys, so onClick can recolour them through the clicked
		// row alone.
		convertView.setTag(R.id.search_list_title, holder.search_list_title);
		convertView.setTag(R.id.search_list_details, holder.search_list_details);
		// Both lines go back to blue on every bind, which undoes the green a click left on a
		// recycled row. The typeface is not changed here.
		holder.search_list_title.setTextColor(holder.search_list_title
				.getContext().getResources().getColor(R.color.text_blue));
		holder.search_list_details.setTextColor(holder.search_list_details
				.getContext().getResources().getColor(R.color.text_blue));
		// The handler captures this bind's position and reads the item at click time, so the
		// listener gets the entry now shown in this row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IncredibleTextViewBold title = (IncredibleTextViewBold) v
						.getTag(R.id.search_list_title);
				title.setTextColor(title.getContext().getResources()
						.getColor(R.color.text_green));
				IncredibleTextView details = (IncredibleTextView) v
						.getTag(R.id.search_list_details);
				details.setTextColor(details.getContext().getResources()
						.getColor(R.color.text_green));
				listItemClickListener.OnListItemClick(getItem(position));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private IncredibleTextViewBold search_list_title;
		private IncredibleTextView search_list_details;
		public LinearLayout search_list_main;
	}
}
