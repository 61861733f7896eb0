/*
 * Builds a navigation drawer fragment with three expandable sections (places, hotels, travel
 * trades) and several plain links, and hands every item tap to the host activity through
 * SlidingMenuItemClickListener. onCreateView inflates the layout, and initViews binds every view
 * and attaches the click handlers. The public setSubMenu queries DbManager for the available place
 * types and hotel and travel categories, shows only the rows that have data, and sets the
 * isXMenuExpandable flags that the header taps read. onActivityCreated then reads the host
 * activity's current category and opens and highlights the matching section and row; the place
 * section only opens there if setSubMenu has already run and found types.
 */
package com.caldario.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.caldario.R;
import com.caldario.db.DbManager;
import com.caldario.sync.SyncManager;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.PlaceTypeView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The host activity must implement SlidingMenuItemClickListener; onAttach checks this and fails
 * fast with a ClassCastException otherwise.
 */
public class SlidingMenu extends Fragment{
	
	
	private  ImageView slidingmenu_ll_place_expand_icon;
	private  ImageView slidingmenu_ll_hotels_expand_icon;
	private  ImageView slidingmenu_ll_travel__trades_expand_icon;
	
	/**
	 * Rows created by inflatePlaceSubMenu, in the same sorted order as availablePlaceTypeList;
	 * setSlidingMenuViews walks them to highlight the host's place type. Null until
	 * inflatePlaceSubMenu has run.
	 */
	private ArrayList<PlaceTypeView> availablePlaceTypeViewList;
	/**
	 * Sorted place type names from DbManager; a null or empty list makes the places header
	 * non-expandable.
	 */
	private ArrayList<String>availablePlaceTypeList;
	/**
	 * Each expandable section keeps its own flag, so a header's tap opens or closes its own section.
	 */
	boolean isPlaceVisible = false;
	boolean isHotelVisible = false;
	boolean isTravelVisible = false;
	
    private  LinearLayout slidingmenu_ll_search;
	
	private  IncredibleTextView sliding_menu_tv_i_am_in;
	private  IncredibleTextView slidingmenu_tv_my_location;
	private  IncredibleTextView sliding_menu_tv_search;
	private  IncredibleTextView slidingmenu_tv_place_interest;
	private  IncredibleTextView slidingmenu_tv_hotel_resturant;
	private  IncredibleTextView slidingmenu_tv_travel_trade;
	private  IncredibleTextView slidingmenu_tv_guide;
	private  IncredibleTextView slidingmenu_tv_favourites;
	private  IncredibleTextView slidingmenu_tv_contact_us;
	private  IncredibleTextView slidingmenu_tv_change_location;
	private  IncredibleTextView slidingmenu_tv_setting;
	
	private  LinearLayout slidingmenu_ll_places_of_interest;
	private  LinearLayout slidingmenu_ll_hotels;
	private  LinearLayout slidingmenu_ll_travel_trades;
	private  LinearLayout slidingmenu_ll_guides;
	private  LinearLayout slidingmenu_ll_favourites;
	private  LinearLayout slidingmenu_ll_contact_us;
	private  LinearLayout slidingmenu_ll_change_location;
	private  LinearLayout slidingmenu_ll_settings;
	private  LinearLayout slidingmenu_ll_hotels_expand;
	private  LinearLayout slidingmenu_ll_places_expand;
	private  LinearLayout slidingmenu_ll_travel_trades_expand;
	private  LinearLayout slidingmenu_ll_places_container;
	private IncredibleTextView   slidingmenu_tv_apartment_hotel;
	private IncredibleTextView   slidingmenu_tv_bednbreakfast_hotel;
	private IncredibleTextView   slidingmenu_tv_heritage_hotel;
	private IncredibleTextView   slidingmenu_tv_restaurant_guest_house;
	private IncredibleTextView   slidingmenu_tv_resturant;
	private IncredibleTextView   slidingmenu_tv_timeshare_hotel;
	private IncredibleTextView   slidingmenu_tv_star_hotel;
	private IncredibleTextView   slidingmenu_tv_alone_aircatering;
	private IncredibleTextView   slidingmenu_tv_travel_agents;
	private IncredibleTextView   slidingmenu_tv_travel_tourist_trasport_op;
	private IncredibleTextView   slidingmenu_tv_travel_adventure_tour_operator;
	private IncredibleTextView   slidingmenu_tv_travel_transport_domestic_op;
	private IncredibleTextView   slidingmenu_tv_travel_inbound_tour_operators;
	private LinearLayout     slidingmenu_ll_hotels_heritage;
	private LinearLayout     slidingmenu_ll_hotels_star;
	private LinearLayout     slidingmenu_ll_hotels_apartment;
	private LinearLayout     slidingmenu_ll_hotels_time_share;
	private LinearLayout     slidingmenu_ll_hotels_bed_n_breakfast;
	private LinearLayout     slidingmenu_ll_hotels_stand_alone_aircat;
	private LinearLayout     slidingmenu_ll_hotels_restaurant_guest_house;
	private LinearLayout     slidingmenu_ll_hotels_resturant;
	private LinearLayout     slidingmenu_ll_travel_trades_inbound_tour_op;
	private LinearLayout     slidingmenu_ll_travel_agents;
	private LinearLayout     slidingmenu_ll_travel_tourist_trasport_op;
	private LinearLayout     slidingmenu_ll_travel_adventure_tour_operator;
	private LinearLayout     slidingmenu_ll_travel_transport_domestic_op;
	
	/**
	 * Category names from DbManager; a hotel or travel row is shown only when its exact,
	 * case-sensitive name is in the matching list.
	 */
	private ArrayList<String> availableHotelCategoryList;
	private ArrayList<String> availableTravelCategoryList;
	
	/**
	 * False until setSubMenu runs, so before that every header tap only shows a toast instead of
	 * expanding.
	 */
	private boolean          isHotelMenuExpandable;
	private boolean          isPlaceMenuExpandable;
	private boolean          isTravelMenuExpandable;
	private  ScrollView sliding_menu_scroll_view;
	
	final int animDelay=300;
	/**
	 * Reloaded on every expanding tap and shared by the three headers; it is only started on
	 * expand, and collapsing hides the section at once.
	 */
	Animation expandListAnimation;
	/**
	 * Set by getActivityNameCatagory to "HOTEL", "TRAVEL_TRADE" or "PLACE"; left empty for any
	 * other host, so setSlidingMenuViews then opens no section.
	 */
	String expandList="";
	/**
	 * Category or place type name read from the host activity, compared against row labels in
	 * setSlidingMenuViews.
	 */
	String typeName="";
	
	/**
	 * Assigned in onAttach and again in onActivityCreated; every item handler calls it, so it must
	 * be set before the first tap.
	 */
	private SlidingMenuItemClickListener menuItemClickListener;
	 

	/**
	 * The only data passed is the tapped view itself; for section rows it is the row layout, not
	 * its label.
	 */
	public interface SlidingMenuItemClickListener{		
		public void OnSlidingMenuItemClick(View view);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.fragment_sliding_menu, container, false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getActivity()!=null){
			// onAttach has already verified the cast, so this repeats it on the same kind of
			// activity and cannot newly fail.
			menuItemClickListener =(SlidingMenuItemClickListener) getActivity();
			// Must run before setSlidingMenuViews, which branches on the expandList and typeName
			// values filled in here.
			getActivityNameCatagory();
			setSlidingMenuViews();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// Turns a host that does not implement the listener into an immediate error with the
			// activity's name, rather than a failure at the first tap.
			menuItemClickListener =(SlidingMenuItemClickListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement ListItemClickListener");
		}
	} 
	
	/**
	 * Every view field is null until this runs, so setSubMenu and setSlidingMenuViews depend on
	 * onCreateView having completed.
	 */
	private void initViews(View view){
		
		sliding_menu_scroll_view = (ScrollView)view.findViewById(R.id.sliding_menu_scroll_view);
        slidingmenu_ll_search = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_search);
        slidingmenu_ll_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		/*place views*/
		slidingmenu_ll_places_of_interest  =(LinearLayout)view.findViewById(R.id.slidingmenu_ll_places_of_interest );
		slidingmenu_ll_places_container = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_places_container);
		slidingmenu_ll_place_expand_icon = (ImageView)view.findViewById(R.id.slidingmenu_ll_place_expand_icon);
		slidingmenu_ll_places_expand =(LinearLayout)view.findViewById(R.id.slidingmenu_ll_places_expand);
		
		
		slidingmenu_ll_places_of_interest.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// With types loaded, the first tap shows the minus icon, makes the section
				// visible, animates it in and sets isPlaceVisible; the next tap shows the plus
				// icon, hides it with GONE and clears the flag, so taps alternate.
				if(isPlaceMenuExpandable){
						expandListAnimation = AnimationUtils.loadAnimation(SlidingMenu.this.getActivity(), R.anim.drawer_slide_down_expan);
					if(!isPlaceVisible){
						slidingmenu_ll_place_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
						slidingmenu_ll_places_expand.setVisibility(View.VISIBLE); 
						slidingmenu_ll_places_expand.startAnimation(expandListAnimation);
						isPlaceVisible = true;
						
					}else if(isPlaceVisible){
						slidingmenu_ll_place_expand_icon.setImageResource(R.drawable.sliding_menu_plus);
						slidingmenu_ll_places_expand.setVisibility(View.GONE); 
						
						isPlaceVisible = false;
						
					}			
						
		}	
			else{
				// A non-expandable header means no data, and the message depends on sync state:
				// while SyncManager reports SYNC_SYNCING the user is told to wait, otherwise the
				// no_data_found string is shown.
				if(SyncManager.getInstance(getActivity().getApplicationContext()).getCurrentSyncStatus()==SyncManager.SYNC_SYNCING)
					Toast.makeText(getActivity(), "Sync is in progress. Please wait...", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getActivity(), getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();

			}}
		});
		
		/*Hotel View*/
		slidingmenu_tv_heritage_hotel = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_heritage_hotel);
		slidingmenu_tv_star_hotel = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_star_hotel);
		slidingmenu_tv_apartment_hotel = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_apartment_hotel);
		slidingmenu_tv_timeshare_hotel= (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_timeshare_hotel);
		slidingmenu_tv_bednbreakfast_hotel = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_bednbreakfast_hotel);
		slidingmenu_tv_alone_aircatering= (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_alone_aircatering);
		slidingmenu_tv_restaurant_guest_house= (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_restaurant_guest_house);
		slidingmenu_tv_resturant= (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_resturant);
		
		
		/*menu headings*/
		
		
		sliding_menu_tv_i_am_in = (IncredibleTextView)view.findViewById(R.id.sliding_menu_tv_i_am_in);
		// Section and link headings are forced bold here; row labels are bolded later by
		// viewSelected when highlighted.
		sliding_menu_tv_i_am_in.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_my_location = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_my_location);
		slidingmenu_tv_my_location.setTypeface(null, Typeface.BOLD);
		
		sliding_menu_tv_search = (IncredibleTextView)view.findViewById(R.id.sliding_menu_search);
		sliding_menu_tv_search.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_place_interest = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_place_interest);
		slidingmenu_tv_place_interest.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_hotel_resturant = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_hotel_resturant);
		slidingmenu_tv_hotel_resturant.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_travel_trade = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_travel_trade);
		slidingmenu_tv_travel_trade.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_guide = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_guide);
		slidingmenu_tv_guide.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_favourites = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_favourites);
		slidingmenu_tv_favourites.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_contact_us = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_contact_us);
		slidingmenu_tv_contact_us.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_change_location = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_change_location);
		slidingmenu_tv_change_location.setTypeface(null, Typeface.BOLD);
		
		slidingmenu_tv_setting = (IncredibleTextView)view.findViewById(R.id.slidingmenu_tv_setting);
		slidingmenu_tv_setting.setTypeface(null, Typeface.BOLD);
		
   /*facility views*/
		slidingmenu_ll_hotels = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels);
		slidingmenu_ll_hotels_expand = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_expand);
		slidingmenu_ll_hotels_expand_icon =(ImageView)view.findViewById(R.id.slidingmenu_ll_hotels_expand_icon);
		// Hotel rows; their visibility is decided per category in setHotelSubmenu.
		slidingmenu_ll_hotels_heritage = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_heritage);
		slidingmenu_ll_hotels_star = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_star);
		slidingmenu_ll_hotels_apartment = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_apartment);
		slidingmenu_ll_hotels_time_share = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_time_share);
		slidingmenu_ll_hotels_bed_n_breakfast = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_bed_n_breakfast);
		slidingmenu_ll_hotels_stand_alone_aircat = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_stand_alone_aircat);
		slidingmenu_ll_hotels_restaurant_guest_house = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_restaurant_guest_house);
		slidingmenu_ll_hotels_resturant = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_hotels_resturant);
		slidingmenu_ll_travel_trades = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_trades);
		slidingmenu_ll_travel_trades_expand = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_trades_expand);
		slidingmenu_ll_travel__trades_expand_icon =(ImageView)view.findViewById(R.id.slidingmenu_ll_travel__trades_expand_icon);
		// Travel trade rows; their visibility is decided per category in setTravelTradeSubMenu.
		slidingmenu_ll_travel_trades_inbound_tour_op=(LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_trades_inbound_tour_op);
		slidingmenu_ll_travel_agents=(LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_agents);
		slidingmenu_ll_travel_tourist_trasport_op=(LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_tourist_trasport_op);
		slidingmenu_ll_travel_adventure_tour_operator=(LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_adventure_tour_operator);
		slidingmenu_ll_travel_transport_domestic_op=(LinearLayout)view.findViewById(R.id.slidingmenu_ll_travel_transport_domestic_op);
		
		slidingmenu_tv_travel_inbound_tour_operators=(IncredibleTextView) view.findViewById(R.id.slidingmenu_tv_travel_inbound_tour_operators);
		slidingmenu_tv_travel_agents=(IncredibleTextView) view.findViewById(R.id.slidingmenu_tv_travel_agents);
		slidingmenu_tv_travel_tourist_trasport_op=(IncredibleTextView) view.findViewById(R.id.slidingmenu_tv_travel_tourist_trasport_op);
		slidingmenu_tv_travel_adventure_tour_operator=(IncredibleTextView) view.findViewById(R.id.slidingmenu_tv_travel_adventure_tour_operator);
		slidingmenu_tv_travel_transport_domestic_op=(IncredibleTextView) view.findViewById(R.id.slidingmenu_tv_travel_transport_domestic_op);
////////////hotels
		slidingmenu_ll_hotels.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as the places header, driven by isHotelMenuExpandable and the
				// section's own isHotelVisible flag.
				if(isHotelMenuExpandable){
					expandListAnimation = AnimationUtils.loadAnimation(SlidingMenu.this.getActivity(), R.anim.drawer_slide_down_expan);
				if(!isHotelVisible){
					slidingmenu_ll_hotels_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
					slidingmenu_ll_hotels_expand.setVisibility(View.VISIBLE);
					slidingmenu_ll_hotels_expand.startAnimation(expandListAnimation);
					isHotelVisible = true;
				}else if(isHotelVisible){
					slidingmenu_ll_hotels_expand_icon.setImageResource(R.drawable.sliding_menu_plus);
					slidingmenu_ll_hotels_expand.setVisibility(View.GONE); 
					isHotelVisible = false;				
				}
				}else{
					if(SyncManager.getInstance(getActivity().getApplicationContext()).getCurrentSyncStatus()==SyncManager.SYNC_SYNCING)
						Toast.makeText(getActivity(), "Sync is in progress. Please wait...", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getActivity(), getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
slidingmenu_ll_travel_trades.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		// Same toggle as the places header, driven by isTravelMenuExpandable and the
		// section's own isTravelVisible flag.
		if(isTravelMenuExpandable){
			expandListAnimation = AnimationUtils.loadAnimation(SlidingMenu.this.getActivity(), R.anim.drawer_slide_down_expan);
			if(!isTravelVisible){
				slidingmenu_ll_travel__trades_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
				slidingmenu_ll_travel_trades_expand.setVisibility(View.VISIBLE);
				slidingmenu_ll_travel_trades_expand.startAnimation(expandListAnimation);
				isTravelVisible = true;
         	 }else if(isTravelVisible){
		         slidingmenu_ll_travel__trades_expand_icon.setImageResource(R.drawable.sliding_menu_plus);
		         slidingmenu_ll_travel_trades_expand.setVisibility(View.GONE);
			    isTravelVisible = false;
			}
		}else{
			if(SyncManager.getInstance(getActivity().getApplicationContext()).getCurrentSyncStatus()==SyncManager.SYNC_SYNCING)
				Toast.makeText(getActivity(), "Sync is in progress. Please wait...", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(), getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
		} 
	}
});

		// Each hotel and travel row handler first highlights its own label in green bold, then
		// forwards the row view to the host.
		slidingmenu_ll_hotels_heritage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_heritage_hotel);
				menuItemClickListener.OnSlidingMenuItemClick(v);				
			}
		});
		
		slidingmenu_ll_hotels_star.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				viewSelected(slidingmenu_tv_star_hotel);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_hotels_apartment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_apartment_hotel);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_hotels_time_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_timeshare_hotel);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		
		slidingmenu_ll_hotels_bed_n_breakfast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_bednbreakfast_hotel);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
					
		slidingmenu_ll_hotels_stand_alone_aircat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_alone_aircatering);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
				
		slidingmenu_ll_hotels_restaurant_guest_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_restaurant_guest_house);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		
		slidingmenu_ll_hotels_resturant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_resturant);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		slidingmenu_ll_travel_trades_inbound_tour_op.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_travel_inbound_tour_operators);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		
		slidingmenu_ll_travel_agents.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_travel_agents);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_travel_tourist_trasport_op.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_travel_tourist_trasport_op);
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_travel_adventure_tour_operator.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_travel_adventure_tour_operator);
				menuItemClickListener.OnSlidingMenuItemClick(v);
				
			}
		});
		
		slidingmenu_ll_travel_transport_domestic_op.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSelected(slidingmenu_tv_travel_transport_domestic_op);
				menuItemClickListener.OnSlidingMenuItemClick(v);
				
			}
		});
		
		
		// Plain links forward the tap without any highlighting or expand state.
		slidingmenu_ll_guides = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_guides);
		slidingmenu_ll_guides.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);				
			}
		});
		
		slidingmenu_ll_favourites = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_favourites);
		slidingmenu_ll_favourites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_contact_us = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_contact_us);
		slidingmenu_ll_contact_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		slidingmenu_ll_change_location = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_change_location);
		slidingmenu_ll_change_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
		
		slidingmenu_ll_settings = (LinearLayout)view.findViewById(R.id.slidingmenu_ll_settings);
		slidingmenu_ll_settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.OnSlidingMenuItemClick(v);
			}
		});
		
	}
		
	/**
	 * Uses exact class comparison, so a subclass of one of these activities matches no branch and
	 * leaves expandList empty. typeName is assigned before expandList, so if a getter throws, the
	 * exception is printed and expandList stays empty, leaving every section collapsed.
	 */
	private void getActivityNameCatagory(){
		
		
		if(getActivity()!=null){
			try{
				if(getActivity().getClass()==HotelListActivity.class){
					typeName=((HotelListActivity)getActivity()).getHotelCategoryName();
					expandList="HOTEL";
				}
		
				else if(getActivity().getClass()==TravelTradeListActivity.class){
					typeName=((TravelTradeListActivity)getActivity()).getTravelTradeCategoryName();
					expandList="TRAVEL_TRADE";
				}
			
				else if(getActivity().getClass()==PlaceListActivity.class){
					typeName=((PlaceListActivity)getActivity()).getPlaceType();
					expandList="PLACE";
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	@SuppressLint("NewApi")
	private void setSlidingMenuViews(){
		
		// Opens the hotel section without animation and without checking isHotelMenuExpandable,
		// and sets isHotelVisible so the next header tap collapses it. Names match
		// case-insensitively; an unmatched typeName leaves the section open with nothing
		// highlighted.
		if(expandList.equalsIgnoreCase("HOTEL")){
			slidingmenu_ll_hotels_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
			slidingmenu_ll_hotels_expand.setVisibility(View.VISIBLE);
			isHotelVisible = true;
			// Each branch highlights one label and requests focus on it; for example typeName
			// "guest house" matches the "Guest House" branch and selects the
			// restaurant_guest_house label.
			if(typeName.equalsIgnoreCase("Heritage Hotel")){
				viewSelected(slidingmenu_tv_heritage_hotel);
				slidingmenu_tv_heritage_hotel.requestFocus();
				
			}else if(typeName.equalsIgnoreCase("Star Category Hotel")){
				viewSelected(slidingmenu_tv_star_hotel);
				slidingmenu_tv_star_hotel.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Apartment Hotel")){
				viewSelected(slidingmenu_tv_apartment_hotel); 
				slidingmenu_tv_apartment_hotel.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Time Share Resort")){
				viewSelected(slidingmenu_tv_timeshare_hotel);
				slidingmenu_tv_timeshare_hotel.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Bed & Breakfast")){
				viewSelected(slidingmenu_tv_bednbreakfast_hotel);
				slidingmenu_tv_bednbreakfast_hotel.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Stand Alone Air Catering Unit")){
				
				viewSelected(slidingmenu_tv_alone_aircatering);
				slidingmenu_tv_alone_aircatering.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Restaurant")){
				viewSelected(slidingmenu_tv_resturant);
				slidingmenu_tv_resturant.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Guest House")){
				
				viewSelected(slidingmenu_tv_restaurant_guest_house);
				slidingmenu_tv_restaurant_guest_house.requestFocus();
			}
		}else if((expandList.equalsIgnoreCase("TRAVEL_TRADE"))){
			slidingmenu_ll_travel__trades_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
			slidingmenu_ll_travel_trades_expand.setVisibility(View.VISIBLE);
			isTravelVisible = true;
			if(typeName.equalsIgnoreCase("Inbound Tour Operators")){
				viewSelected(slidingmenu_tv_travel_inbound_tour_operators);
				slidingmenu_tv_travel_inbound_tour_operators.requestFocus();
				
			}else if(typeName.equalsIgnoreCase("Travel Agents")){
				viewSelected(slidingmenu_tv_travel_agents);
				slidingmenu_tv_travel_agents.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Tourist Transport Operators")){
				viewSelected(slidingmenu_tv_travel_tourist_trasport_op);   
				slidingmenu_tv_travel_tourist_trasport_op.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Domestic Tour Operators")){
				viewSelected(slidingmenu_tv_travel_transport_domestic_op);
				slidingmenu_tv_travel_transport_domestic_op.requestFocus();
			}
			else if(typeName.equalsIgnoreCase("Adventure Tour Operators")){
				viewSelected(slidingmenu_tv_travel_adventure_tour_operator);
				slidingmenu_tv_travel_adventure_tour_operator.requestFocus();
			}
		} 
		else if(expandList.equalsIgnoreCase("PLACE")){
			// Only acts if inflatePlaceSubMenu has already run and found at least one type;
			// otherwise the place section stays closed even when the host is a PlaceListActivity.
			if(isPlaceMenuExpandable){ 
		    slidingmenu_ll_place_expand_icon.setImageResource(R.drawable.sliding_menu_minus);
		    slidingmenu_ll_places_expand.setVisibility(View.VISIBLE);
			isPlaceVisible = true;
			if(availablePlaceTypeViewList!=null){
			for(int i=0; i<availablePlaceTypeViewList.size();i++){
				// Uses case-sensitive equals, unlike the hotel and travel matching. The matching
				// row is selected and every other row is deselected, so exactly the rows whose
				// type equals typeName end up highlighted.
				if(typeName.equals(availablePlaceTypeViewList.get(i).getType())){
					availablePlaceTypeViewList.get(i).viewSelected();
					// Scrolls vertically to the matching row's bottom edge, which View.getBottom
					// measures relative to that row's parent container.
					sliding_menu_scroll_view.scrollTo(0, availablePlaceTypeViewList.get(i).getBottom());
				}else{
					availablePlaceTypeViewList.get(i).viewDeSelected();
					}
				}
			}
		}
	}
		
	}
		
	/**
	 * Two-argument variants also show or hide a sidebar RelativeLayout next to the label; the
	 * one-argument forms change only font weight and colour.
	 */
	void viewSelected(IncredibleTextView incView, RelativeLayout sidebar){
		
		incView.setTypeface(null,Typeface.BOLD);
		incView.setTextColor(getResources().getColor(R.color.text_green));
		sidebar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Selected state is bold text in the text_green colour.
	 */
	void viewSelected(IncredibleTextView incView){		
		incView.setTypeface(null,Typeface.BOLD);
		incView.setTextColor(getResources().getColor(R.color.text_green));
	}
	
	void viewDeselected(IncredibleTextView incView, RelativeLayout sidebar){
		
		incView.setTypeface(null,Typeface.NORMAL);
		incView.setTextColor(getResources().getColor(R.color.text_blue));
		sidebar.setVisibility(View.GONE);
	}
	
	/**
	 * Deselected state is normal weight in the text_blue colour.
	 */
	void viewDeselected(IncredibleTextView incView){		
		incView.setTypeface(null,Typeface.NORMAL);
		incView.setTextColor(getResources().getColor(R.color.text_blue));
	}
	
	
/**
 * The retrievals must run before the three setters, which read the lists they fill, and the whole
 * call must come after onCreateView because the setters touch bound views. Place types are read
 * with getActivity(), but categories with the passed context.
 */
public void setSubMenu(Context context){

		retrieveAvailablePlaceTypes(getActivity());
		
		retrieveAvailableHotelAndTravelCategories(context);
	setHotelSubmenu();
	setTravelTradeSubMenu();
	inflatePlaceSubMenu();
	
	
}
private void retrieveAvailablePlaceTypes(Context context){
	try {
		// If the query throws, this empty list remains and the place header becomes
		// non-expandable; if it returns null, the sort throws, the exception is printed and the
		// field stays null, which inflatePlaceSubMenu also treats as no data.
		availablePlaceTypeList=new ArrayList<>();
		availablePlaceTypeList = DbManager.getInstance().getDistinctPlaceTypes(context);	
		Collections.sort(availablePlaceTypeList);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * method to get the available hotel categories and travel trade categories
 */
private void retrieveAvailableHotelAndTravelCategories(Context context){

	try{
		// Each query has its own try, so a failed hotel query does not prevent the travel query.
		// On failure the field keeps whatever it held before, which is null on the first call.
		availableHotelCategoryList = DbManager.getInstance().getDistinctCategoryList(context, "HOTEL");
	}catch(Exception e){
		e.printStackTrace();
	}

	try{
		availableTravelCategoryList = DbManager.getInstance().getDistinctCategoryList(context, "TRAVEL_TRADE");
	}catch(Exception e){
		e.printStackTrace();
	}
}



/**
 * Replaces the container's rows with one PlaceTypeView per type. The tracking list is rebuilt, so
 * it only refers to views added by this call.
 */
private void inflatePlaceSubMenu(){
	// The tracking list is replaced before the container is cleared. For example, three types add
	// three PlaceTypeViews in sorted order and set the flag true; a null or empty list leaves the
	// container empty, hides the expand icon, and makes header taps show a toast.
	availablePlaceTypeViewList=new ArrayList<>();
	slidingmenu_ll_places_container.removeAllViews();
	if(availablePlaceTypeList!=null&&availablePlaceTypeList.size()>0){		
		isPlaceMenuExpandable=true;
		slidingmenu_ll_place_expand_icon.setVisibility(View.VISIBLE);
		for(int i=0;i<availablePlaceTypeList.size();i++){			
			PlaceTypeView mPlaceTypeView=new PlaceTypeView(getActivity());			   	
			mPlaceTypeView.setType(availablePlaceTypeList.get(i));
			slidingmenu_ll_places_container.addView(mPlaceTypeView);
			availablePlaceTypeViewList.add(mPlaceTypeView);
		}
	}else{
		isPlaceMenuExpandable=false;
		slidingmenu_ll_place_expand_icon.setVisibility(View.GONE);
	}
}




/**
 * Each of the five rows is shown only when its exact, case-sensitive name is in the list. For
 * example, a list holding only "Travel Agents" shows that row and hides the other four. When the
 * list is null or empty, the icon is hidden and the flag cleared, but row visibilities are left as
 * they were.
 */
private void setTravelTradeSubMenu(){
	if(availableTravelCategoryList!=null&&availableTravelCategoryList.size()>0){		
		isTravelMenuExpandable=true;
		slidingmenu_ll_travel__trades_expand_icon.setVisibility(View.VISIBLE);
		if(availableTravelCategoryList.contains("Inbound Tour Operators")){
			slidingmenu_ll_travel_trades_inbound_tour_op.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_travel_trades_inbound_tour_op.setVisibility(View.GONE);
		}
		
		if(availableTravelCategoryList.contains("Travel Agents")){
			slidingmenu_ll_travel_agents.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_travel_agents.setVisibility(View.GONE);
		}
		
		if(availableTravelCategoryList.contains("Tourist Transport Operators")){
			slidingmenu_ll_travel_tourist_trasport_op.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_travel_tourist_trasport_op.setVisibility(View.GONE);
		}
		
		if(availableTravelCategoryList.contains("Adventure Tour Operators")){
			slidingmenu_ll_travel_adventure_tour_operator.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_travel_adventure_tour_operator.setVisibility(View.GONE);
		}
		if(availableTravelCategoryList.contains("Domestic Tour Operators")){
			slidingmenu_ll_travel_transport_domestic_op.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_travel_transport_domestic_op.setVisibility(View.GONE);
		}
	}else{
		isTravelMenuExpandable=false;
		slidingmenu_ll_travel__trades_expand_icon.setVisibility(View.GONE);
	}
}

/**
 * Same rule as the travel submenu for eight hotel rows; note that the "Guest House" entry controls
 * the restaurant_guest_house row. With a null or empty list, only the icon and flag change, and
 * row visibilities are left as they were.
 */
private void setHotelSubmenu(){
	if(availableHotelCategoryList!=null&&availableHotelCategoryList.size()>0){
		isHotelMenuExpandable=true;
		slidingmenu_ll_hotels_expand_icon.setVisibility(View.VISIBLE);
		if(availableHotelCategoryList.contains("Heritage Hotel")){
			slidingmenu_ll_hotels_heritage.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_heritage.setVisibility(View.GONE);
		}
		
		if(availableHotelCategoryList.contains("Star Category Hotel")){
			slidingmenu_ll_hotels_star.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_star.setVisibility(View.GONE);
		}
		
		if(availableHotelCategoryList.contains("Apartment Hotel")){
			slidingmenu_ll_hotels_apartment.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_apartment.setVisibility(View.GONE);
		}
				
		if(availableHotelCategoryList.contains("Time Share Resort")){
			slidingmenu_ll_hotels_time_share.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_time_share.setVisibility(View.GONE);
		}
		
		if(availableHotelCategoryList.contains("Bed & Breakfast")){
			slidingmenu_ll_hotels_bed_n_breakfast.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_bed_n_breakfast.setVisibility(View.GONE);
		}
		
		if(availableHotelCategoryList.contains("Stand Alone Air Catering Unit")){
			slidingmenu_ll_hotels_stand_alone_aircat.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_stand_alone_aircat.setVisibility(View.GONE);
		}
		
		// The name checked here, "Guest House", is the same string setSlidingMenuViews uses to
		// highlight slidingmenu_tv_restaurant_guest_house.
		if(availableHotelCategoryList.contains("Guest House")){
			slidingmenu_ll_hotels_restaurant_guest_house.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_restaurant_guest_house.setVisibility(View.GONE);
		}
		
		if(availableHotelCategoryList.contains("Restaurant")){
			slidingmenu_ll_hotels_resturant.setVisibility(View.VISIBLE);
		}else{
			slidingmenu_ll_hotels_resturant.setVisibility(View.GONE);
		}
		
	}else{
		isHotelMenuExpandable=false;
		slidingmenu_ll_hotels_expand_icon.setVisibility(View.GONE);
	}
}




}
