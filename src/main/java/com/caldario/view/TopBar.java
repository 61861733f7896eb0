/*
 * Custom title bar that inflates its layout, wires the home, favourite, share and filter buttons
 * to one registered listener, and runs a filter drop-down with show and hide animations. setTopBar
 * maps a screen code from AppConstants to the home icon, the visible option buttons and sometimes
 * the title, through setDisplayHomeAsBackEnabled, setOptionMenu and setTitle. The public field
 * isFilterDropDownVisible follows the drop-down animations. Button clicks reach code outside only
 * after registerClickListener.
 */
package com.caldario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldario.AppConstants;
import com.caldario.R;

public class TopBar extends RelativeLayout {
	
	/**
	 * Kept for resource strings in setTopBar and for loading animations in the drop-down methods.
	 */
	private Context mContext;
	private IncredibleTextViewBold tvTitle;
	private LinearLayout llHome;
	private ImageView llHomeIv;

	private LinearLayout topbar_option_item_ll_filter, topbar_option_item_ll_share;
	/**
	 * Set true as soon as the show animation starts and false only when the hide animation ends,
	 * so it stays true while the panel slides away.
	 */
	public boolean isFilterDropDownVisible = false;
	private RelativeLayout filter_rl_box,filter_rl_box_bg;

	private LinearLayout topbar_ll_dummy;
	private ImageView topbar_iv_divider;
	private LinearLayout topbar_option_item_ll_favourite;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added as a child with match-parent width and wrap-content
		// height.
		View view = li.inflate(R.layout.topbar, null);
		addView(view, new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initViews();
	}

	private void initViews() {
		filter_rl_box=(RelativeLayout)findViewById(R.id.filter_rl_box);
		
		filter_rl_box_bg=(RelativeLayout)findViewById(R.id.filter_rl_box_bg);
		// Tapping the background layer behind the filter box closes the drop-down.
		filter_rl_box_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				animHideList();
			}
		});
		llHome = (LinearLayout) findViewById(R.id.topbar_home);
		llHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so registering it after construction still
				// works; with none registered, the click is dropped.
				if (itemClickListener != null)
					itemClickListener.OnTopBarItemSelected(v);
			}
		});
		llHomeIv=(ImageView)findViewById(R.id.topbar_home_iv);
		tvTitle = (IncredibleTextViewBold) findViewById(R.id.topbar_title);
		// A TextView marquee scrolls only while the view is selected, so this keeps a
		// marquee-ellipsized title moving.
		tvTitle.setSelected(true);

		topbar_ll_dummy = (LinearLayout) findViewById(R.id.topbar_ll_dummy);
		topbar_option_item_ll_favourite = (LinearLayout) findViewById(R.id.topbar_option_item_ll_favourite);
		topbar_option_item_ll_favourite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option button passes its own view, so the listener tells the buttons apart
				// by view or id.
				if (itemClickListener != null)
					itemClickListener.OnTopBarItemSelected(v);
			}
		});

		topbar_option_item_ll_share = (LinearLayout) findViewById(R.id.topbar_option_item_ll_share);
		topbar_option_item_ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.OnTopBarItemSelected(v);
			}
		});

		topbar_option_item_ll_filter = (LinearLayout) findViewById(R.id.topbar_option_item_ll_filter);
		topbar_option_item_ll_filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.OnTopBarItemSelected(v);
			}
		});
		
		topbar_iv_divider=(ImageView)findViewById(R.id.topbar_iv_divider);
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Receives the clicked home, favourite, share or filter view.
	 */
	public static interface TopBarItemClickListener {
		public void OnTopBarItemSelected(View item);
	}

	private TopBarItemClickListener itemClickListener;
	/**
	 * Replaces any earlier listener; one listener serves all four buttons.
	 */
	public void registerClickListener(TopBarItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * true shows the back icon, false the drawer icon; either way the click goes to the same
	 * listener.
	 */
	public void setDisplayHomeAsBackEnabled(boolean isHomeDisplayAsBack) {
		if(isHomeDisplayAsBack) llHomeIv.setImageResource(R.drawable.topbar_back);
		else llHomeIv.setImageResource(R.drawable.topbar_drawer);
	}

	/**
	 * Besides showing or hiding each button, it adjusts dividers and a spacer. Example (false,
	 * true, true): filter GONE, favourite and share visible, divider visible, spacer INVISIBLE,
	 * favourite-only divider GONE.
	 */
	public void setOptionMenu(boolean isShowFilterIcon, boolean isShowFavouriteMenu, boolean isShowShareMenu) {

		if(isShowFilterIcon) topbar_option_item_ll_filter.setVisibility(View.VISIBLE);
		else topbar_option_item_ll_filter.setVisibility(View.GONE);

		if(isShowFavouriteMenu) topbar_option_item_ll_favourite.setVisibility(View.VISIBLE);
		else topbar_option_item_ll_favourite.setVisibility(View.GONE);

		if(isShowShareMenu) topbar_option_item_ll_share.setVisibility(View.VISIBLE);
		else topbar_option_item_ll_share.setVisibility(View.GONE);

		if(isShowFilterIcon || isShowFavouriteMenu || isShowShareMenu) topbar_iv_divider.setVisibility(View.VISIBLE);
		else {
			// With no buttons, the filter is made INVISIBLE rather than GONE, so it still takes up
			// its space.
			topbar_iv_divider.setVisibility(View.GONE);
			topbar_option_item_ll_filter.setVisibility(View.INVISIBLE);
		}
		
		// The spacer holds space (INVISIBLE) only when favourite and share both show.
		if(isShowFavouriteMenu&&isShowShareMenu) topbar_ll_dummy.setVisibility(View.INVISIBLE);
		else topbar_ll_dummy.setVisibility(View.GONE);
		
		// With favourite alone, the favourite-only divider takes the place of the normal one.
		if(isShowFavouriteMenu && !isShowFilterIcon && !isShowShareMenu) {
			((ImageView)findViewById(R.id.topbar_iv_favourite_only_divider)).setVisibility(View.VISIBLE);
			topbar_iv_divider.setVisibility(View.GONE);
		} else ((ImageView)findViewById(R.id.topbar_iv_favourite_only_divider)).setVisibility(View.GONE);
	}

	/**
	 * Unlisted codes leave the bar untouched. Cases without setTitle keep whatever title was set
	 * before. Example: VIEW_TYPE_PLACE_DETAILS shows back, favourite only, and the favourite-only
	 * divider.
	 */
	public void setTopBar(int currentViewType) {
		// The travel trade, guide, hotel and place lists get the drawer icon and the filter; the
		// four detail screens and the search result get the back icon.
		switch (currentViewType) {
		case AppConstants.VIEW_TYPE_TRAVEL_TRADE_LIST:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(true, false, false);
			break;
		case AppConstants.VIEW_TYPE_GUIDE_LIST:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(true, false, false);
			setTitle(mContext.getResources().getString(R.string.title_guide_list));
			break;
		case AppConstants.VIEW_TYPE_HOTEL_LIST:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(true, false, false);
			break;
		case AppConstants.VIEW_TYPE_PLACE_LIST:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(true, false, false);
			setTitle(mContext.getResources().getString(R.string.title_place_of_interest_list));
			break;
		case AppConstants.VIEW_TYPE_SEARCH:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(false, false, false);
			setTitle(mContext.getResources().getString(R.string.title_search));
			break;
		case AppConstants.VIEW_TYPE_FAVOURITES:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(false, false, false);
			setTitle(mContext.getResources().getString(R.string.title_favourites));
			break;
		case AppConstants.VIEW_TYPE_CONTACT_US:
			setDisplayHomeAsBackEnabled(false);
			setOptionMenu(false, false, false);
			setTitle(mContext.getResources().getString(R.string.title_contact_us));
			break;
		case AppConstants.VIEW_TYPE_TRAVEL_TRADE_DETAILS:
			setDisplayHomeAsBackEnabled(true);
			setOptionMenu(false, true, true);
			break;
		case AppConstants.VIEW_TYPE_GUIDE_DETAILS:
			setDisplayHomeAsBackEnabled(true);
			setOptionMenu(false, true, true);
			break;
		case AppConstants.VIEW_TYPE_HOTEL_DETAILS:
			setDisplayHomeAsBackEnabled(true);
			setOptionMenu(false, true, true);
			break;
		case AppConstants.VIEW_TYPE_PLACE_DETAILS:
			setDisplayHomeAsBackEnabled(true);
			setOptionMenu(false, true, false);
			break;
		case AppConstants.VIEW_TYPE_SEARCH_RESULT:
			setDisplayHomeAsBackEnabled(true);
			setOptionMenu(false, false, false);
			setTitle(mContext.getResources().getString(R.string.title_search_result));
			break;
		}
	}

	// Animation for filter drop-down
	public void animShowList() {
		Animation popup_show_down = AnimationUtils.loadAnimation(mContext,
				R.anim.popup_show_down);
		// 300 ms overrides whatever duration the animation resource defines.
		popup_show_down.setDuration(300);
		filter_rl_box.startAnimation(popup_show_down);
		filter_rl_box_bg.setVisibility(View.VISIBLE);
		filter_rl_box.setVisibility(View.VISIBLE);
		
		isFilterDropDownVisible = true;
	}

	public void animHideList() {
		Animation popup_hide_up = AnimationUtils.loadAnimation(mContext,
				R.anim.popup_hide_up);
		popup_hide_up.setDuration(300);
		// Stops any running show animation before the hide one starts.
		filter_rl_box.clearAnimation();
		filter_rl_box.startAnimation(popup_hide_up);
		// The views are hidden and the flag cleared only at the end, so the panel stays on screen
		// while it slides up.
		popup_hide_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				filter_rl_box_bg.setVisibility(View.GONE);
				filter_rl_box.setVisibility(View.GONE);
				isFilterDropDownVisible = false;
			}
		});

	}

	/**
	 * Sets only the selected state of the favourite icon image; nothing else in the bar changes.
	 */
	public void setFevouriteButton(boolean b) {
		((ImageView)(findViewById(R.id.topbar_option_item_iv_favourite))).setSelected(b);
	}

}
