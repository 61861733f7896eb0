/*
 * Holds four separate result lists of BaseObject, for places, hotels, travel trades and guides.
 * Each list starts null, so its create method must run before its set method, which appends one
 * item, or the append throws NullPointerException. Each getter returns null until its list is
 * created.
 */
package com.caldario.model;

import java.util.ArrayList;

public class SearchObject {

	private ArrayList<BaseObject> placeList = null;
	private ArrayList<BaseObject> hotelList = null;
	private ArrayList<BaseObject> travelTradeList = null;
	private ArrayList<BaseObject> guideList = null;

	/**
	 * Calling a create method again discards any items already added to that list.
	 */
	public void createPlaceList(){
		placeList = new ArrayList<BaseObject>();
	}
	public ArrayList<BaseObject> getPlaceList(){
		return placeList;
	}
	public void setPlaceList(Place place){
		placeList.add(place);
	}

	public void createHotelList(){
		hotelList = new ArrayList<BaseObject>();
	}
	public ArrayList<BaseObject> getHotelList(){
		return hotelList;
	}
	public void setHotelList(Hotel hotel){
		hotelList.add(hotel);
	}

	public void createTravelTradeList(){
		travelTradeList = new ArrayList<BaseObject>();
	}
	public ArrayList<BaseObject> getTravelTradeList(){
		return travelTradeList;
	}
	public void setTravelTradeList(TravelTrade travelTrade){
		travelTradeList.add(travelTrade);
	}

	public void createGuideList(){
		guideList = new ArrayList<BaseObject>();
	}
	public ArrayList<BaseObject> getGuideList(){
		return guideList;
	}
	public void setGuideList(Guide guide){
		guideList.add(guide);
	}
}
