/*
 * Binds a list of Type, Language or City objects to rows that show each item's name and a
 * selectable indicator, and keeps at most one item checked. getView hands each row's indicator
 * view to its model object and sets the indicator from the model's checked flag. A row tap flips
 * the indicator and calls setTypeSelected, which unchecks every item, checks the tapped one when
 * selecting, redraws the list and reports the tapped item to the FilterListItemClickListener. The
 * checked flags live in the model objects, so the selection survives view recycling.
 */
package com.caldario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.R;
import com.caldario.interfaces.FilterListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.City;
import com.caldario.model.Language;
import com.caldario.model.Type;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextViewBold;

import java.util.ArrayList;

public class TypeListAdapter extends BaseAdapter {

    private ArrayList<BaseObject> typeList;
    private LayoutInflater mInflater;
    private FilterListItemClickListener itemClickListener;

    public TypeListAdapter(ArrayList<BaseObject> typeList, Context mContext, FilterListItemClickListener itemClickListener) {
        super();
        this.typeList = typeList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public BaseObject getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id does not stay with its item once updateDataSet
        // replaces or reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.adapter_type_list_item, null);
            holder.filter_popup_tv_type_title = (IncredibleTextViewBold) convertView
                    .findViewById(R.id.filter_popup_tv_type_title);
            holder.filter_popup_radio_button = (TextView) convertView
                    .findViewById(R.id.filter_popup_radio_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Each branch stores the row's indicator on the model object, then sets the indicator
            // from the model's checked flag, because a recycled indicator may still show the
            // previous item's state. Items of any other BaseObject subclass get neither text nor
            // state here.
            if (getItem(position) instanceof Type) {
                ((Type) typeList.get(position)).setmCheckBoxImageButton(holder.filter_popup_radio_button);
                ((Type) typeList.get(position)).getmCheckBoxImageButton().setSelected(((Type) typeList.get(position)).isChecked());
                holder.filter_popup_tv_type_title.setText(StringUtility.getContentWithoutJSONSpecialChar(((Type) typeList.get(position)).getTypeName()));
            } else if (getItem(position) instanceof Language) {
                ((Language) typeList.get(position)).setmCheckBoxImageButton(holder.filter_popup_radio_button);
                ((Language) typeList.get(position)).getmCheckBoxImageButton().setSelected(((Language) typeList.get(position)).isChecked());
                holder.filter_popup_tv_type_title.setText(StringUtility.getContentWithoutJSONSpecialChar(((Language) typeList.get(position)).getName()));
            } else if (getItem(position) instanceof City) {
                ((City) typeList.get(position)).setmCheckBoxImageButton(holder.filter_popup_radio_button);
                ((City) typeList.get(position)).getmCheckBoxImageButton().setSelected(((City) typeList.get(position)).isChecked());
                holder.filter_popup_tv_type_title.setText(StringUtility.getContentWithoutJSONSpecialChar(((City) typeList.get(position)).getCityName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A keyed tag lets onClick reach the indicator from the clicked row without touching the
        // ViewHolder tag.
        convertView.setTag(R.id.filter_popup_radio_button, holder.filter_popup_radio_button);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping a selected row deselects it and calls setTypeSelected(position,
                    // false), which leaves nothing checked. Tapping an unselected row selects it
                    // and makes it the only checked item.
                    if (((TextView) v.getTag(R.id.filter_popup_radio_button)).isSelected()) {
                        ((TextView) v.getTag(R.id.filter_popup_radio_button)).setSelected(false);
                        setTypeSelected(position, false);
                    } else {
                        ((TextView) v.getTag(R.id.filter_popup_radio_button)).setSelected(true);
                        setTypeSelected(position, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * Enforces single selection. The loop casts every item to the tapped item's class, so the list
     * is expected to hold one kind of object. Example: item 0 is checked and item 3 is tapped, so
     * every item is unchecked, item 3 is checked, and the redraw turns item 0's indicator off.
     */
    private void setTypeSelected(int position, boolean isSelected) {
        try {
            for (int i = 0; i < typeList.size(); i++) {
                if (getItem(position) instanceof Type) {
                    ((Type) typeList.get(i)).setChecked(false);
                } else if (getItem(position) instanceof Language) {
                    ((Language) typeList.get(i)).setChecked(false);
                } else if (getItem(position) instanceof City) {
                    ((City) typeList.get(i)).setChecked(false);
                }
            }
            if (getItem(position) instanceof Type) {
                if (isSelected)
                    ((Type) typeList.get(position)).setChecked(true);
                else ((Type) typeList.get(position)).setChecked(false);
            } else if (getItem(position) instanceof Language) {
                if (isSelected)
                    ((Language) typeList.get(position)).setChecked(true);
                else ((Language) typeList.get(position)).setChecked(false);
            } else if (getItem(position) instanceof City) {
                if (isSelected)
                    ((City) typeList.get(position)).setChecked(true);
                else ((City) typeList.get(position)).setChecked(false);
            }

            // The redraw has to come after the flags change, because getView reads the checked
            // flags to set each indicator.
            notifyDataSetChanged();
            // This is called on both check and uncheck with the tapped item, so only the item's
            // checked flag tells the two cases apart.
            itemClickListener.OnFilterListItemClick(typeList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the backing list and redraws; the selection then comes from the new list's own
     * checked flags.
     */
    public void updateDataSet(ArrayList<BaseObject> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private IncredibleTextViewBold filter_popup_tv_type_title;
        private TextView filter_popup_radio_button;
    }
}
