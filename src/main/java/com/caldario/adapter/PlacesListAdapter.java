/*
 * Shows one title line per entry of a BaseObjectList. The title text is chosen by the item's type:
 * TravelTrade, Guide, Hotel or Place. Rows alternate between two background selectors by position
 * parity. Clicking a row turns its title bold and green, then forwards the item to the
 * ListItemClickListener given at construction. The ViewHolder sits in the row's default tag, and
 * the title view is also stored under a keyed tag for the click handler.
 */
package com.caldario.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.caldario.R;
import com.caldario.interfaces.ListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.TravelTrade;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextView;

public class PlacesListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private BaseObjectList listData;
	private ListItemClickListener listItemClickListener;

	public PlacesListAdapter(Context mContext,
			ListItemClickListener listItemClickListener,
			BaseObjectList listData) {
		super();
		this.listData = listData;
		this.listItemClickListener = listItemClickListener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateDataSet(BaseObjectList listData) {
		this.listData = listData;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return listData.getDataList().size();
	}

	public BaseObject getItem(int position) {
		return listData.getDataList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_list_item, null);
			holder.places_list_title = (IncredibleTextView) convertView
					.findViewById(R.id.places_list_title);
			holder.places_list_layout = (RelativeLayout) convertView
					.findViewById(R.id.places_list_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions (0, 2, 4…) get the main selector and odd positions get the alternative.
		if (position == 0 || position % 2 == 0) {
			holder.places_list_layout
					.setBackgroundResource(R.drawable.list_item_background_selector);
		} else if (position == 1 || position % 2 != 0) {
			holder.places_list_layout
					.setBackgroundResource(R.drawable.list_item_background_selector_alternative);
		}

		// Only these four types set the title text. For a Guide the title is the first and last
		// name joined by a space.
		if (getItem(position) instanceof TravelTrade) {
			TravelTrade nAgency = (TravelTrade) getItem(position);
			holder.places_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nAgency.getName()));
		} else if (getItem(position) instanceof Guide) {
			Guide nGuide = (Guide) getItem(position);
			holder.places_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nGuide.getFirstName()
							+ " " + nGuide.getLastname()));
		} else if (getItem(position) instanceof Hotel) {
			Hotel nHotel = (Hotel) getItem(position);
			holder.places_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nHotel.getName()));
		} else if (getItem(position) instanceof Place) {
			Place nPlace = (Place) getItem(position);
			holder.places_list_title.setText(StringUtility
					.getContentWithoutJSONSpecialChar(nPlace.getName()));
		}

		// The keyed tag lets onClick reach the title from the clicked row without disturbing the
		// holder in the default tag.
		convertView.setTag(R.id.places_list_title, holder.places_list_title);

		// The title is reset to normal blue on every bind, so a recycled row that was clicked
		// loses its bold green look.
		holder.places_list_title.setTypeface(null, Typeface.NORMAL);
		holder.places_list_title.setTextColor(holder.places_list_title
				.getContext().getResources().getColor(R.color.text_blue));

		// A new listener is attached on each bind and captures this call's position. A recycled
		// row therefore reports the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IncredibleTextView incView = (IncredibleTextView) v
						.getTag(R.id.places_list_title);
				incView.setTypeface(null, Typeface.BOLD);
				incView.setTextColor(incView.getContext().getResources()
						.getColor(R.color.text_green));
				// getItem runs at click time, so the captured position indexes whatever list is
				// current, including one set later by updateDataSet.
				listItemClickListener.OnListItemClick(getItem(position));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private IncredibleTextView places_list_title;
		private RelativeLayout places_list_layout;
	}
}
