/*
 * Reads and writes a local SQLite travel database holding states, places, hotels, guides,
 * travel-trade entries, contacts, languages and a favourites table, and maps cursor rows onto
 * model objects. Most reads pick between a region filter and a state filter by comparing the
 * stored sync type with "n_sync_by_location", then build SQL either here or through QueryManager.
 * Every method follows the same order: build the query, open the database through a DbHelper, walk
 * the cursor, close the cursor, and close the helper in a finally block. Package-private methods
 * take a DbHelper from the caller, while the public ones build their own from a Context. The only
 * shared state is the lazily created singleton; each call otherwise works on its own helper.
 */
package com.caldario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.caldario.model.BaseObject;
import com.caldario.model.BaseObjectList;
import com.caldario.model.City;
import com.caldario.model.Contact;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Language;
import com.caldario.model.Place;
import com.caldario.model.SearchObject;
import com.caldario.model.State;
import com.caldario.model.TravelTrade;
import com.caldario.model.Type;
import com.caldario.util.PrefUtils;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Stateless apart from the singleton, so every method depends only on its arguments, the
 * preferences and the database contents.
 */
public class DbManager {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DbManager instance = null;
	
	protected DbManager() {
		
	}
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DbManager getInstance(){
		
		if(instance == null)
			instance = new DbManager();
		return instance;
	}
	
	/**
	 * Escapes single quotes so a value can be placed inside a quoted SQL literal.
	 * @param value
	 * @return escaped value, or null for null
	 */
	private static String escapeSql(String value){
		// Doubling each quote keeps a value inside its SQL literal, for example O'Neil becomes
		// O''Neil. It does not touch LIKE wildcards such as % or _.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * This method is used to create and open the local database.
	 * @param context
	 */
	public void initDatabase(Context context){
		// Declared outside the try so the finally block can reach it.
		DbHelper mDbHelper = null;
		try{
			mDbHelper = new DbHelper(context);
			// createDataBase runs before openDataBase so the open step has a database to work on;
			// the helper is closed again right after, so this call only prepares the database.
			mDbHelper.createDataBase();
			mDbHelper.openDataBase();
			
		} catch(Exception e){
			// Errors are logged and not rethrown, so callers get no signal that initialisation
			// failed.
			Log.e("DbManager: initDatabase", String.valueOf(e.getLocalizedMessage()));
		} finally{
			mDbHelper.close();
		}
		
	}
	
	/**
	 * This method is used to fetch data from STATE table.
	 * @param mDbHelper
	 * @return
	 */
	BaseObjectList fetchDataFromStateTable(DbHelper mDbHelper)throws Exception{
			
		// The query is built before the try, so a failure while building it skips the catch and
		// the finally.
		String query = QueryManager.getSqlForFetchAllFromTable("STATE");
		try {
			mDbHelper.openDataBase();
			BaseObjectList mData = new BaseObjectList();
			
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			// The loop runs exactly getCount() times from the first row, so an empty table yields
			// an empty list and not null.
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				State state = new State();
				state.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				state.setStateName(cursor.getString(cursor.getColumnIndex("STATE_NAME")));
				mData.setDataList(state);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager : fetchDataFromStateTable: ", String.valueOf(ex.getLocalizedMessage()));
			// The exception is logged with the method name and rethrown unchanged, so the caller
			// still sees the failure.
			throw ex;
		}			
		finally{
			// Runs on both success and failure, so every call releases the helper the caller
			// passed in.
			mDbHelper.close();
		}
	}
	
	
	/**
	 * This method is used to fetch data from PLACE table.
	 * @param mDbHelper
	 * @param mPrefUtils
	 * @param strCategoryIn type name filter, may be empty
	 * @param strCityIn
	 * @return
	 */
	BaseObjectList fetchDataFromPlaceTable(DbHelper mDbHelper, PrefUtils mPrefUtils,String strCategoryIn, String strCityIn)throws Exception{
		
		String query = "";
		// "n_sync_by_location" filters by the current region ids; any other sync type filters by
		// the preferred state id. The same choice appears in most read methods below.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
		{
			if(TextUtils.isEmpty(strCategoryIn)){
				// With an empty category only the city filter applies; QueryManager receives the
				// city as given.
				query = QueryManager.getSqlForFetchByRegionId("PLACE", mPrefUtils.getCurrentRegionId(),strCityIn);
			} else{
				// The category filter wraps the base query as a subquery and matches by substring,
				// so "Beach" also matches a TYPE_NAME of "Beach Resort".
				query = "SELECT * FROM (" + QueryManager.getSqlForFetchByRegionId("PLACE", mPrefUtils.getCurrentRegionId(),strCityIn)+ ") WHERE TYPE_NAME LIKE '%" + escapeSql(strCategoryIn) + "%'";
			}
			
		}
		else
		{
				
			if(TextUtils.isEmpty(strCategoryIn)){
				query = QueryManager.getSqlForFetchByStateId("PLACE", mPrefUtils.getPreferedStateIdToSync(),strCityIn);
			} else{
				query = "SELECT * FROM (" + QueryManager.getSqlForFetchByStateId("PLACE", mPrefUtils.getPreferedStateIdToSync(),strCityIn)+ ") WHERE TYPE_NAME LIKE '%" + escapeSql(strCategoryIn) + "%'";
			}
			
		}
			
		try {
			mDbHelper.openDataBase();
			// Each row becomes one Place, added in cursor order.
			BaseObjectList mData = new BaseObjectList();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				Place place = new Place();
				place.setPlaceId(cursor.getString(cursor.getColumnIndex("PLACE_ID")));
				place.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
				place.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				place.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				place.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
				place.setImagePath(cursor.getString(cursor.getColumnIndex("IMAGE_PATH")));
				place.setCityName(cursor.getString(cursor.getColumnIndex("CITY_NAME")));
				place.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")));
				place.setTypeName(cursor.getString(cursor
						.getColumnIndex("TYPE_NAME")));
				// TYPE_NAME is read from the row, so a filtered result keeps the same columns as
				// the unfiltered one.
				mData.setDataList(place);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager : fetchDataFromPlaceTable ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}			
		finally{
			mDbHelper.close();
		}
	}
	
	
/**
 * This method is used to fetch data from HOTEL table.
 * @param mDbHelper
 * @param mPrefUtils
 * @param strPageNumber hotel category
 * @param strHotelType
 * @return
 */
	BaseObjectList fetchDataFromHotelTable(DbHelper mDbHelper, PrefUtils mPrefUtils,String strPageNumber, String strHotelType)throws Exception{
			
		String query = "";
		// Both extra arguments go to QueryManager unchanged; the hotel filtering itself is done
		// there.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getHotelListForFetchByRegionId("HOTEL", mPrefUtils.getCurrentRegionId(), strPageNumber, strHotelType);
		else
			query = QueryManager.getHotelListForFetchByStateId("HOTEL", mPrefUtils.getPreferedStateIdToSync(), strPageNumber, strHotelType);
			
		try {
			mDbHelper.openDataBase();
			BaseObjectList mData = new BaseObjectList();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				// Fifteen columns are copied into each Hotel; any of them missing from the result
				// makes getColumnIndex return -1 and the read fail.
				Hotel hotel = new Hotel();
				hotel.setHotelId(cursor.getString(cursor.getColumnIndex("HOTEL_ID")));
				hotel.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
				hotel.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				hotel.setCategoryId(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
				hotel.setCategoryName(cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));
				hotel.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")) );
				hotel.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")) );
				hotel.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				hotel.setState(cursor.getString(cursor.getColumnIndex("STATE")));
				hotel.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
				hotel.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				hotel.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
				hotel.setFax(cursor.getString(cursor.getColumnIndex("FAX")));
				hotel.setWebsite(cursor.getString(cursor.getColumnIndex("WEBSITE")));
				hotel.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				mData.setDataList(hotel);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager : fetchDataFromHotelTable ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}			
		finally{
			mDbHelper.close();
		}
	}
	
	/**
	 * This method is used to fetch data from GUIDE table.
	 * @param mDbHelper
	 * @param mPrefUtils
	 * @param strPageNumber language
	 * @return
	 */
	BaseObjectList fetchDataFromGuideTable(DbHelper mDbHelper, PrefUtils mPrefUtils,String strPageNumber)throws Exception{
			
		String query = "";
		// The third argument is passed on to the same QueryManager helpers that the place query
		// uses with a city.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getSqlForFetchByRegionId("GUIDE", mPrefUtils.getCurrentRegionId(), strPageNumber);
		else
			query = QueryManager.getSqlForFetchByStateId("GUIDE", mPrefUtils.getPreferedStateIdToSync(), strPageNumber);
			
		try {
			mDbHelper.openDataBase();
			BaseObjectList mData = new BaseObjectList();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				Guide guide = new Guide();
				
				guide.setGuideId(cursor.getString(cursor.getColumnIndex("GUIDE_ID")));
				guide.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
				guide.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				guide.setFirstName(cursor.getString(cursor.getColumnIndex("FIRST_NAME")));
				guide.setLastname(cursor.getString(cursor.getColumnIndex("LAST_NAME")));
				guide.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
				guide.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				guide.setLanguageId(cursor.getString(cursor.getColumnIndex("LANGUAGE_ID")));
				mData.setDataList(guide);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager : fetchDataFromGuideTable ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}			
		finally{
			mDbHelper.close();
		}
	}

	/**
	 * This method is used to fetch data from TRAVEL_TRADE table.
	 * @param mDbHelper
	 * @param mPrefUtils
	 * @param strTypeId category
	 * @param strCity
	 * @return
	 */
	BaseObjectList fetchDataFromTrabelTradeTable(DbHelper mDbHelper, PrefUtils mPrefUtils,String strTypeId, String strCity)throws Exception{
			
		String query = "";
		// Region or state id, type and city all go to QueryManager; this method only picks which
		// builder to use.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getTravelListForFetchByRegionId(mPrefUtils.getCurrentRegionId(), strTypeId, strCity);
		else
			query = QueryManager.getTravelListForFetchByStateId(mPrefUtils.getPreferedStateIdToSync(), strTypeId, strCity);
		
		try {
			mDbHelper.openDataBase();
			BaseObjectList mData = new BaseObjectList();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				// Rows are copied into TravelTrade objects one by one, in cursor order, with no
				// further filtering.
				TravelTrade travelTrade = new TravelTrade();
				travelTrade.setTravelTradeId(cursor.getString(cursor.getColumnIndex("TRAVEL_TRADE_ID")));
				travelTrade.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
				travelTrade.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				travelTrade.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")));
				travelTrade.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")));
				travelTrade.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				travelTrade.setState(cursor.getString(cursor.getColumnIndex("STATE")));
				travelTrade.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				travelTrade.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
				travelTrade.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
				travelTrade.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				travelTrade.setWebsite(cursor.getString(cursor.getColumnIndex("WEBSITE")));
				mData.setDataList(travelTrade);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager : fetchDataFromTrabelTradeTable: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}			
		finally{
			mDbHelper.close();
		}
	}
	
	
	BaseObjectList fetchDataFromContactTable(DbHelper mDbHelper)throws Exception{
			
		// Contacts ignore the sync preference and always return every row of CONTACT_US.
		String query = "SELECT * FROM CONTACT_US";
		try {
			mDbHelper.openDataBase();
			BaseObjectList mData = new BaseObjectList();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				Contact contact = new Contact();
				// The contact id comes from the column "ID", not a table-specific id column as in
				// the other tables.
				contact.setContactId(cursor.getString(cursor.getColumnIndex("ID")));
				contact.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
				contact.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				contact.setStateName(cursor.getString(cursor.getColumnIndex("STATE_NAME")));
				contact.setContactPersons(cursor.getString(cursor.getColumnIndex("CONTACT_PERSON")));
				contact.setOfficeName(cursor.getString(cursor.getColumnIndex("OFFICE_NAME")));
				contact.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				contact.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
				contact.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				mData.setDataList(contact);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			return mData;
		} catch(Exception ex){
			Log.e("DbManager: fetchDataFromTrabelTradeTable: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}			
		finally{
			mDbHelper.close();
		}
	}
	
	/**
	 * Returns true when the FAVOURITES query built for this id and table returns at least one row.
	 */
	Boolean checkFavourite(DbHelper mDbHelper, String id, String table) throws Exception{
		
		Boolean result = false;
		String query = QueryManager.getQueryForCheckFavourite(id, table);
		try {
			mDbHelper.openDataBase();
			try{
				// The read runs inside a transaction that is marked successful only after the
				// cursor is closed; endTransaction in the inner finally always runs before the
				// helper is closed.
				mDbHelper.MyDB().beginTransaction();
				
				Cursor cursor = QueryManager.getCursor(mDbHelper, query); 
				if(cursor.getCount()>0){
					result = true;
				}else{
					result = false;
				}
				cursor.close();
				mDbHelper.MyDB().setTransactionSuccessful();
			} catch(Exception ex2){
				Log.e("DbManager :checkFavourite: transaction bloc: ", String.valueOf(ex2.getLocalizedMessage()));
				// Rethrown so the outer catch logs it a second time and the caller receives it.
				throw ex2;
			}finally{
				mDbHelper.MyDB().endTransaction();
			}
		} catch(Exception ex){
			Log.e("DbManager :checkFavourite: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}finally{
			mDbHelper.close();
		}
		
		return result;
	}
	
	/**
	 * Stores the pair (table name, item id) as one favourite row.
	 */
	boolean insertIntoFavouritesTable(DbHelper mDbHelper, String id, String table)throws Exception{
		long result = -1;		
		
		try {
			mDbHelper.openDataBase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("TABLE_NAME", table);
			contentValues.put("FAVOURITES_ID", id);

			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			result = mDbHelper.MyDB().insert("FAVOURITES", null, contentValues);
		} catch(Exception ex){
			Log.e("DbManager :insertIntoFavouritesTable: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally{
			mDbHelper.close();
		}
		
		// A positive row id counts as success; -1 gives false.
		return result > 0; 
	}

	
	Boolean removeFromFavouritesTable(DbHelper mDbHelper, String idEqualTo, String tableNameEqualTo) throws Exception{
		
		Boolean result = false;
		// The delete statement comes from QueryManager and is run through getCursor, the same call
		// used for selects.
		String query = QueryManager.getDeleteFromFavourites(idEqualTo, tableNameEqualTo);
		try {
			mDbHelper.openDataBase();
			// Any delete that runs without an exception reaches this check and returns true.
			Cursor cursor = QueryManager.getCursor(mDbHelper, query); 
			if(cursor.getCount()>=0){
				result = true;
			}else{
				result = false;
			}
			cursor.close();
		} catch(Exception ex){
			Log.e("DbManager :removeFromFavouritesTable: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}finally{
			mDbHelper.close();
		}
		
		return result;
	}

	/**
	 * Collects favourites into one SearchObject in four passes, hotels, travel trades, guides and
	 * places. Each pass first reads the ids stored in FAVOURITES for that table and then loads
	 * each row by id.
	 */
	SearchObject getFavouriteList(DbHelper mDbHelper) throws Exception{
		Cursor cursor = null;
		try {
			mDbHelper.openDataBase();
			SearchObject mSearchObject = new SearchObject();
			
			// Ids of the favourite items of the table currently processed.
			ArrayList<String> idList = new ArrayList<String>();
			String query = "";
			
			try{
				// Get HOTEL ids.
				query = QueryManager.querySelectBySingleColumnValue("FAVOURITES", "TABLE_NAME", "HOTEL");
				cursor = QueryManager.getCursor(mDbHelper, query);
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++){
					idList.add(cursor.getString(cursor.getColumnIndex("FAVOURITES_ID")));
					cursor.moveToNext();
				}
				cursor.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Get HOTEL data based on HOTEL ids.
			try{
				// A table's list in the SearchObject is created only when that table has at least
				// one favourite id.
				if(idList!=null && idList.size()>0){
					mSearchObject.createHotelList();
					for(String id : idList){
						// One query per id; an id whose row no longer exists gives an empty cursor
						// and adds nothing.
						query = QueryManager.getRowById("HOTEL", "HOTEL_ID", id);
						cursor = null;
						// The shared cursor variable always holds the latest cursor, so the outer
						// finally can close it if a stage stops before its own close.
						cursor = QueryManager.getCursor(mDbHelper, query);
					cursor.moveToFirst();
					for(int i=0; i<cursor.getCount(); i++){
						Hotel mHotel = new Hotel();
						mHotel.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
						mHotel.setCategoryId(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
						mHotel.setCategoryName(cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));
						mHotel.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
						mHotel.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
						mHotel.setFax(cursor.getString(cursor.getColumnIndex("FAX")));
						mHotel.setHotelId(cursor.getString(cursor.getColumnIndex("HOTEL_ID")));
						mHotel.setName(cursor.getString(cursor.getColumnIndex("NAME")));
						mHotel.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
						mHotel.setState(cursor.getString(cursor.getColumnIndex("STATE")));
						mHotel.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
						mHotel.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")));
						mHotel.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")));
						mHotel.setWebsite(cursor.getString(cursor.getColumnIndex("WEBSITE")));
						mHotel.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
						// Rows are appended in the order of the stored ids, so two ids give two
						// lookups, for example ids 4 and 9 produce the hotel for 4 then the one
						// for 9.
						mSearchObject.setHotelList(mHotel);
						
						cursor.moveToNext();
					}
					cursor.close();
					}
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			//FINISH HOTEL
			
			
			// Get Travel Trade ids.
			try{
				// Clearing here drops the hotel ids before the travel-trade ids are read.
				idList.clear();
				query = QueryManager.querySelectBySingleColumnValue("FAVOURITES", "TABLE_NAME", "TRAVEL_TRADE");
				cursor = QueryManager.getCursor(mDbHelper, query);
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++){
					idList.add(cursor.getString(cursor.getColumnIndex("FAVOURITES_ID")));
					cursor.moveToNext();
				}
				cursor.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Get TRAVEL TRADE data based on TRAVEL TRADE ids.
			try{
				// Same two-step load as hotels, using TRAVEL_TRADE_ID as the key column.
				if(idList!=null && idList.size()>0){
					mSearchObject.createTravelTradeList();
					for(String id : idList){
						query = QueryManager.getRowById("TRAVEL_TRADE", "TRAVEL_TRADE_ID", id);
						cursor = null;
						cursor = QueryManager.getCursor(mDbHelper, query);
					cursor.moveToFirst();
					for(int i=0; i<cursor.getCount(); i++){
						TravelTrade mTravelTrade = new TravelTrade();
						
						mTravelTrade.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
						mTravelTrade.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
						mTravelTrade.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
						mTravelTrade.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
						mTravelTrade.setName(cursor.getString(cursor.getColumnIndex("NAME")));
						mTravelTrade.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
						mTravelTrade.setState(cursor.getString(cursor.getColumnIndex("STATE")));
						mTravelTrade.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
						mTravelTrade.setTravelTradeId(cursor.getString(cursor.getColumnIndex("TRAVEL_TRADE_ID")));
						mTravelTrade.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")));
						mTravelTrade.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")));						
						mTravelTrade.setWebsite(cursor.getString(cursor.getColumnIndex("WEBSITE")));
						mSearchObject.setTravelTradeList(mTravelTrade);
						
						cursor.moveToNext();
					}
					cursor.close();
					}
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			//FINISH TRAVEL TRADE
			
			// Get GUIDE ids.
			try{
				// Clears the travel-trade ids before the guide ids are read.
				idList.clear();
				query = QueryManager.querySelectBySingleColumnValue("FAVOURITES", "TABLE_NAME", "GUIDE");
				cursor = QueryManager.getCursor(mDbHelper, query);
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++){
					idList.add(cursor.getString(cursor.getColumnIndex("FAVOURITES_ID")));
					cursor.moveToNext();
				}
				cursor.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Get GUIDE data based on GUIDE ids.
			try{
				// Guides follow the same pattern, keyed by GUIDE_ID.
				if(idList!=null && idList.size()>0){
					mSearchObject.createGuideList();
					for(String id : idList){
						query = QueryManager.getRowById("GUIDE", "GUIDE_ID", id);
						cursor = null;
						cursor = QueryManager.getCursor(mDbHelper, query);
					cursor.moveToFirst();
					for(int i=0; i<cursor.getCount(); i++){
						Guide mGuide = new Guide();
						mGuide.setContactNo(cursor.getString(cursor.getColumnIndex("CONTACT_NO")));
						mGuide.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
						mGuide.setFirstName(cursor.getString(cursor.getColumnIndex("FIRST_NAME")));
						mGuide.setGuideId(cursor.getString(cursor.getColumnIndex("GUIDE_ID")));
						mGuide.setLanguageId(cursor.getString(cursor.getColumnIndex("LANGUAGE_ID")));
						mGuide.setLastname(cursor.getString(cursor.getColumnIndex("LAST_NAME")));
						mGuide.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
						mGuide.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
						mSearchObject.setGuideList(mGuide);
						
						cursor.moveToNext();
					}
					cursor.close();
					}
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			//FINISH GUIDE
			
			// Get Place ids.
			try{
				// Clears the guide ids before the place ids, the last table read.
				idList.clear();
				query = QueryManager.querySelectBySingleColumnValue("FAVOURITES", "TABLE_NAME", "PLACE");
				cursor = QueryManager.getCursor(mDbHelper, query);
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++){
					idList.add(cursor.getString(cursor.getColumnIndex("FAVOURITES_ID")));
					cursor.moveToNext();
				}
				cursor.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Get PLACE data based on PLACE ids.
			try{
				// Places are loaded by PLACE_ID and include the image path and description.
				if(idList!=null && idList.size()>0){
					mSearchObject.createPlaceList();
					for(String id : idList){
						query = QueryManager.getRowById("PLACE", "PLACE_ID", id);
						cursor = null;
						cursor = QueryManager.getCursor(mDbHelper, query);
					cursor.moveToFirst();
					for(int i=0; i<cursor.getCount(); i++){
						Place mPlace = new Place();
						
						mPlace.setPlaceId(cursor.getString(cursor.getColumnIndex("PLACE_ID")));
						mPlace.setName(cursor.getString(cursor.getColumnIndex("NAME")));
						mPlace.setRegionId(cursor.getString(cursor.getColumnIndex("REGION_ID")));
						mPlace.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
						mPlace.setImagePath(cursor.getString(cursor.getColumnIndex("IMAGE_PATH")));
						mPlace.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
						mPlace.setCityName(cursor.getString(cursor.getColumnIndex("CITY_NAME")));
						mPlace.setTypeId(cursor.getString(cursor.getColumnIndex("TYPE_ID")));
						mPlace.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")));
						mSearchObject.setPlaceList(mPlace);
						
						cursor.moveToNext();
					}
					cursor.close();
					}
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
			//FINISH PLACE
			
			return mSearchObject;
			
		} catch(Exception ex){
			Log.e("DbManager :getFavouriteList: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		}finally{
			// Closes whichever cursor was assigned last, in case a stage stopped before closing
			// it, and then releases the helper.
			if(cursor != null) cursor.close();
			mDbHelper.close();
		}
	}

	/**
	 * Inserts baseObject into the table that QueryManager maps it to, but only if the presence
	 * check finds no matching row. Returns the new row id, or -1 when the item already exists or
	 * nothing was inserted.
	 */
	long insertItemIfNotExist(DbHelper mDbHelper, BaseObject baseObject) throws Exception {

		long insertStatus = -1;
		boolean isItemExists = false;

		// The presence query and, later, the table name and values all come from QueryManager,
		// based on the object's type.
		String query = QueryManager.getQueryForCheckIsItemPresent(baseObject);
		try {
			mDbHelper.openDataBase();
			try {

				// A failure in the presence check is only logged, so isItemExists stays false and
				// the insert is still tried.
				Cursor cursor = QueryManager.getCursor(mDbHelper, query);

				if (cursor.getCount() > 0) {
					isItemExists = true;
				} else {
					isItemExists = false;
				}
				cursor.close();
			} catch (Exception ex2) {
				Log.e("DbManager :insertItemIfNotExist: transaction bloc: ",
						ex2.getLocalizedMessage());
			}

			// Only a row count of zero lets the insert run; a duplicate leaves insertStatus at -1.
			if (isItemExists == false) {
				try {
					ContentValues values = QueryManager
							.getContentValues(baseObject);
					// Uses the same helper connection opened above, so it must run before the
					// finally closes it.
					insertStatus = mDbHelper.MyDB().insert(
							QueryManager.getTableName(baseObject), null, values);
				} catch (Exception e) {

				}
			}

		} catch (Exception ex) {
			Log.e("DbManager :checkFavourite: dbHelper Block: ",
					ex.getLocalizedMessage());
			throw ex;
		} finally {
			mDbHelper.close();
		}
		// Callers can tell a new row (its id) from a skipped or failed one (-1).
		return insertStatus;

	}

	/**
	 * Selects all rows from the LANGUAGE table.
	 * 
	 * @param context
	 * @return list of all available languages, or null when there are none
	 * @throws Exception
	 */
	public ArrayList<BaseObject> getLanguageList(Context context)
			throws Exception {
		// Builds its own helper from the context instead of taking one from the caller.
		DbHelper mDbHelper = new DbHelper(context);
		
		String query = QueryManager.getSqlForFetchAllFromTable("LANGUAGE");
		try {
			// Stays null when the table is empty, so callers must check for null and not for an
			// empty list.
			ArrayList<BaseObject> languageList = null;

			mDbHelper.openDataBase();
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);

			// Only LANGUAGE_NAME is read; each row becomes one Language with just its name set.
			if (cursor.getCount() > 0) {
				languageList = new ArrayList<BaseObject>();
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					Language language = new Language();
					language.setName(cursor.getString(cursor
							.getColumnIndex("LANGUAGE_NAME")));
					languageList.add(language);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return languageList;
		} catch (Exception ex) {
			Log.e("DbFetchTask : getLanguageList: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}
	
	/**
	 * Builds a hotel query over the comma-separated region ids, sorted by TYPE_NAME descending and
	 * filtered by category and type. It returns null for any table other than HOTEL, and also when
	 * both category and type are empty.
	 */
	private String getHotelListForFetchByRegionIdOrderByType(String strTableName, String currentRegionIds, String strCategoryId, String strHotelTypeId)
	{
		String query = null;
		if(strTableName.equalsIgnoreCase("HOTEL"))
		{
			// The category alone is used when the type is empty. For "Star Category Hotel" it
			// gives SELECT * FROM (SELECT * FROM HOTEL WHERE REGION_ID = '1' ORDER BY TYPE_NAME
			// DESC) WHERE CATEGORY_NAME = 'Star Category Hotel'.
			if(TextUtils.isEmpty(strHotelTypeId) && !TextUtils.isEmpty(strCategoryId))
			{
				query = "SELECT * FROM ("+selectByMultipleIdsOrderByType(strTableName, "REGION_ID", currentRegionIds) + ") WHERE CATEGORY_NAME = '" + escapeSql(strCategoryId) + "'";
			} else 	if(!TextUtils.isEmpty(strHotelTypeId)) {
				// Any non-empty type adds a TYPE_NAME match on top of the category match, and the
				// category is used even when it is empty.
				query = "SELECT * FROM ("+selectByMultipleIdsOrderByType(strTableName, "REGION_ID", currentRegionIds) + ") WHERE CATEGORY_NAME = '" + escapeSql(strCategoryId) + "' AND TYPE_NAME = '" + escapeSql(strHotelTypeId) + "'";
			}
		}	
		return query;
	}
	
	/**
	 * @param strTableName
	 * @param columnName
	 * @param currentRegionIds -comma seperated, eg: 1,2,3,4
	 * @return
	 */
	private static String selectByMultipleIdsOrderByType(String strTableName, String columnName, String currentRegionIds) {
		// Holds the clause text; its length tells whether a condition has been added yet.
		String whr = " WHERE ";
		
		
		String [] regionIds = null;
		if(!TextUtils.isEmpty(currentRegionIds)){
			// An empty string leaves regionIds null, so no condition is added.
			regionIds = currentRegionIds.split(",");
		}
		
		if (regionIds != null && regionIds.length > 0) {
			for(int i=0; i<regionIds.length; i++){				
				// " WHERE " is 7 characters long; anything more means a condition was already added
				if (whr.length() > 7)
					whr += " OR ";
				
				// Each id is quoted and escaped; "1,2" gives WHERE REGION_ID = '1' OR REGION_ID =
				// '2'.
				whr += columnName+" = '"+escapeSql(regionIds[i])+"'";
			}
		}
		// The descending TYPE_NAME sort is applied to the full region selection, before any outer
		// filter wraps it.
		return "SELECT * FROM " + strTableName + whr + " ORDER BY TYPE_NAME DESC";
	}
	
	
	/**
	 * State version of the hotel query: it always filters on STATE_ID and appends the category and
	 * type conditions directly instead of using a subquery.
	 */
	public static String getHotelListForFetchByStateIdOrderByType(String strTableName, String strPreferedStateId, String strCategoryId, String strHotelTypeId)
	{
		String query = "SELECT * FROM " + strTableName + " WHERE STATE_ID = '" + escapeSql(strPreferedStateId) +"'";
		if(strTableName.equalsIgnoreCase("HOTEL"))
		{
			// The branches mirror the region version: category alone when the type is empty,
			// category and type when a type is given, only the state filter when both are empty.
			if(TextUtils.isEmpty(strHotelTypeId) && !TextUtils.isEmpty(strCategoryId))
			{
				query += " AND CATEGORY_NAME = '"+escapeSql(strCategoryId)+"'";
			} else if(!TextUtils.isEmpty(strHotelTypeId))
			{
				query += " AND CATEGORY_NAME = '"+escapeSql(strCategoryId)+"'"+" AND TYPE_NAME = '"+escapeSql(strHotelTypeId)+"'";
			}
			
			// Only HOTEL queries get the sort. Other tables return just the STATE_ID filter, for
			// example SELECT * FROM GUIDE WHERE STATE_ID = '5'.
			query += " ORDER BY TYPE_NAME DESC";
		}
		
		
		return query;
	}
	
	
	
	/**
	 * Selects the distinct type names from the HOTEL table for the given category,
	 * depending on the syncing preference-value.
	 * 
	 * @param hotelCategoryName
	 * @param context
	 * @return list of hotel types, or null when there are none
	 */
	public ArrayList<BaseObject> getDistinctTypesFromHotelTable(String hotelCategoryName, Context context) throws Exception {
		// Reads the sync preference from its own PrefUtils built from the same context.
		DbHelper mDbHelper = new DbHelper(context);
		PrefUtils mPrefUtils = new PrefUtils(context);
		
		String query = "";
		
		// Only the exact name "Star Category Hotel" uses the local TYPE_NAME-sorted builders; the
		// null type always sends them to the category-only branch.
		if(!TextUtils.isEmpty(hotelCategoryName) && hotelCategoryName.equals("Star Category Hotel"))
		{
			if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location") )
				query = getHotelListForFetchByRegionIdOrderByType("HOTEL", mPrefUtils.getCurrentRegionId(), hotelCategoryName, null);
			else
				query = getHotelListForFetchByStateIdOrderByType("HOTEL", mPrefUtils.getPreferedStateIdToSync(), hotelCategoryName, null);
				
		}else
		{
			// Other categories, including an empty one, use the QueryManager hotel builders with a
			// null type.
			if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location") )
				query = QueryManager.getHotelListForFetchByRegionId("HOTEL", mPrefUtils.getCurrentRegionId(), hotelCategoryName, null);
			else
				query = QueryManager.getHotelListForFetchByStateId("HOTEL", mPrefUtils.getPreferedStateIdToSync(), hotelCategoryName, null);
				
		}
		
		// QueryManager wraps the chosen query to select distinct hotel types; the rows are read
		// below from the TYPE_NAME column.
		query = QueryManager.getSqlForFetchDistinctTypes(query, "HOTEL");

		try {
			ArrayList<BaseObject> typeList = null;

			mDbHelper.openDataBase();
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);

			// Returns null instead of an empty list when no type matches.
			if (cursor.getCount() > 0) {
				typeList = new ArrayList<BaseObject>();
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					Type type = new Type();
					type.setTypeName(cursor.getString(cursor.getColumnIndex("TYPE_NAME")));
					typeList.add(type);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return typeList;
		} catch (Exception ex) {
			Log.e("DbFetchTask : fetchDataFromHotelTable: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}

	
	/**
	 * Reads all states into a plain ArrayList; an empty table gives an empty list, not null.
	 */
	public ArrayList<State> getStateList(Context context) throws Exception {
		DbHelper mDbHelper = new DbHelper(context);
		String query = QueryManager.getSqlForFetchAllFromTable("STATE");
		try {
			mDbHelper.openDataBase();
			ArrayList<State> mStates = new ArrayList<State>();
			
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				State state = new State();
				state.setStateId(cursor.getString(cursor.getColumnIndex("STATE_ID")));
				state.setStateName(cursor.getString(cursor.getColumnIndex("STATE_NAME")));
				mStates.add(state);
				cursor.moveToNext();
			}
			
			cursor.close();
			return mStates;
		} catch (Exception ex) {
			Log.e("DbFetchTask : fetchDataFromHotelTable: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}

	
	/**
	 * Looks up a single STATE_NAME for an escaped state id.
	 */
	public String getStateNameByStateId(Context context, String stateId) throws Exception {
		DbHelper mDbHelper = new DbHelper(context);
		
		String query = "SELECT STATE_NAME FROM STATE" +
				" WHERE STATE_ID = '"+ escapeSql(stateId) + "'";
		
		try {
			mDbHelper.openDataBase();
			
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			cursor.moveToFirst();
			// Only the first row is read. With no matching row the cursor is positioned before the
			// start, getString throws, and the exception is logged and rethrown.
			String stateName = cursor.getString(cursor.getColumnIndex("STATE_NAME"));
			cursor.close();
			return stateName;
		} catch (Exception ex) {
			Log.e("DbFetchTask : fetchDataFromHotelTable: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}
	
	
	/**
	 * This method is used to get unique category list from HOTEL or TRAVEL_TRADE table.
	 * Depending on the syncing preference-value.
	 * @param context
	 * @param strTableName name of the table -> HOTEL or TRAVEL_TRADE
	 * @return
	 */
	public ArrayList<String> getDistinctCategoryList(Context context, String strTableName) throws Exception
	{	
		 
		// Creates its own PrefUtils and DbHelper from the context, so callers need to pass
		// neither.
		PrefUtils mPrefUtils = new PrefUtils(context);
		DbHelper mDbHelper = new DbHelper(context);

		String query = "";
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getSqlForFetchByRegionId(strTableName, mPrefUtils.getCurrentRegionId());
		else
			query = QueryManager.getSqlForFetchByStateId(strTableName, mPrefUtils.getPreferedStateIdToSync());
			
		// HOTEL reads distinct CATEGORY_NAME and TRAVEL_TRADE reads distinct TYPE_NAME; any other
		// table name keeps the unwrapped full-row query.
		if(strTableName.equalsIgnoreCase("HOTEL"))
		{
			query = "SELECT DISTINCT CATEGORY_NAME FROM (" + query + ")";
		} else if (strTableName.equalsIgnoreCase("TRAVEL_TRADE"))
		{
			query = "SELECT DISTINCT TYPE_NAME FROM (" + query + ")";				
		}
		
		try {
			ArrayList<String> categoryList = null;

			mDbHelper.openDataBase();
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);

			if (cursor.getCount() > 0) {
				categoryList = new ArrayList<String>();
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					
					// Starts empty, so for a table that is neither HOTEL nor TRAVEL_TRADE no value
					// is set and nothing is added.
					String categoryOrType = "";
					if(strTableName.equalsIgnoreCase("HOTEL"))
					{
						categoryOrType = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
					} else if (strTableName.equalsIgnoreCase("TRAVEL_TRADE"))
					{
						categoryOrType = cursor.getString(cursor.getColumnIndex("TYPE_NAME"));
					}
					
					// Null and empty names are skipped, so a result can hold fewer entries than
					// the cursor had rows, and can even be an empty list.
					if(!TextUtils.isEmpty(categoryOrType))
					{
						categoryList.add(categoryOrType);
					}
					
					cursor.moveToNext();
				}
			}
			cursor.close();
			// Null when the query returns no rows, otherwise a list in query order.
			return categoryList;
		} catch (Exception ex) {
			Log.e("DbFetchTask : fetchDataFromHotelTable: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}
	
	
	/**
	 * This method is used to get unique city list from TRAVEL_TRADE table depending on the selected "Travel Trade Category"
	 * and depending on the syncing preference-value.
	 * @param context
	 * @param travelTradeCategoryName 
	 * @return list of cities
	 * @throws Exception
	 */
	public ArrayList<BaseObject> getDistinctCityListFromTravelTrade(Context context, String travelTradeCategoryName) throws Exception{
		DbHelper mDbHelper = new DbHelper(context);
		PrefUtils mPrefUtils = new PrefUtils(context);
		
		String  query = "";
		
		// The travel-trade builders get the category name and return a query ordered by city.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getTravelListForFetchByRegionIdOrderByCity(mPrefUtils.getCurrentRegionId(), travelTradeCategoryName);
		else
			query = QueryManager.getTravelListForFetchByStateIdOrderByCity(mPrefUtils.getPreferedStateIdToSync(), travelTradeCategoryName);
		
		// The distinct wrapper selects the CITY column, which the loop then reads.
		query = QueryManager.getSqlForFetchDistinctCities(query, "CITY");
		
		try {
			ArrayList<BaseObject> cityList = null;
			
			mDbHelper.openDataBase();
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			
			if (cursor.getCount() > 0) {
				cityList = new ArrayList<BaseObject>();
				cursor.moveToFirst();
				
				for (int i = 0; i < cursor.getCount(); i++) {
					City city = new City();
					city.setCityName(cursor.getString(cursor.getColumnIndex("CITY")));
					// Blank city names are dropped, so a list can come back empty even when rows
					// were found.
					if(!TextUtils.isEmpty(city.getCityName()))
					{
						cityList.add(city);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			return cityList;
		} catch (Exception ex) {
			Log.e("DbFetchTask : getDistinctCityListFromTravelTrade: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}
	
	
	/**
	 * This method is used to get unique city list from PLACE table
	 * depending on the syncing preference-value.
	 * @param context
	 * @return list of cities
	 * @throws Exception
	 */
	public ArrayList<BaseObject> getDistinctCityListFromPlace(Context context) throws Exception{
		DbHelper mDbHelper = new DbHelper(context);
		PrefUtils mPrefUtils = new PrefUtils(context);
		
		String  query = "";
		
		// Same region-or-state choice as the other reads, using place queries ordered by city.
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location"))
			query = QueryManager.getPlaceListForFetchByRegionIdOrderByCity(mPrefUtils.getCurrentRegionId());
		else
			query = QueryManager.getPlaceListForFetchByStateIdOrderByCity(mPrefUtils.getPreferedStateIdToSync());
		
		// For places the city column is CITY_NAME, not CITY as in travel trade.
		query = QueryManager.getSqlForFetchDistinctCities(query, "CITY_NAME");
		
		try {
			ArrayList<BaseObject> cityList = null;
			
			mDbHelper.openDataBase();
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);
			
			if (cursor.getCount() > 0) {
				cityList = new ArrayList<BaseObject>();
				cursor.moveToFirst();
				
				for (int i = 0; i < cursor.getCount(); i++) {
					City city = new City();
					city.setCityName(cursor.getString(cursor.getColumnIndex("CITY_NAME")));
					// Rows with a blank city name are skipped, just as for travel trade.
					if(!TextUtils.isEmpty(city.getCityName()))
					{
						cityList.add(city);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			return cityList;
		} catch (Exception ex) {
			Log.e("DbFetchTask : getDistinctCityListFromTravelTrade: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}
	}
	
	
	
	/**
	 * This method is used to delete all data from the local database tables.
	 * @param mDbHelper
	 * @return number of deleted rows
	 */
	public long deleteAll(DbHelper mDbHelper) throws Exception{
		// Adds up the deleted row counts of the eight tables; for example 3 contacts, 2 favourites
		// and nothing else gives 5.
		long result = 0; 
		
		try {
			mDbHelper.openDataBase();
			// A where clause of "1" matches every row, and SQLiteDatabase.delete then returns how
			// many rows it removed.
			result += mDbHelper.MyDB().delete("CONTACT_US", "1", null);
			result += mDbHelper.MyDB().delete("FAVOURITES", "1", null);
			result += mDbHelper.MyDB().delete("GUIDE", "1", null);
			result += mDbHelper.MyDB().delete("HOTEL", "1", null);
			result += mDbHelper.MyDB().delete("LANGUAGE", "1", null);
			result += mDbHelper.MyDB().delete("PLACE", "1", null);
			result += mDbHelper.MyDB().delete("STATE", "1", null);
			result += mDbHelper.MyDB().delete("TRAVEL_TRADE", "1", null);
			// The deletes run without a transaction, in this order, so an exception partway
			// through leaves the tables already cleared empty.
			return result;
		} catch(Exception ex){
			Log.e("DbManager :removeFromFavouritesTable: dbHelper Block: ", String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally{
			mDbHelper.close();
		}
	}
	
	
	/**
	 * This method is used to fetch distinct place types from the local database.
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getDistinctPlaceTypes(Context context) throws Exception
	{
		// Starts as an empty list and is returned even when no rows match, so this method never
		// returns null.
		ArrayList<String> typeList = new ArrayList<String>();
		PrefUtils mPrefUtils = new PrefUtils(context);
		DbHelper mDbHelper = new DbHelper(context);
		String query = "";
		if(mPrefUtils.getDefaultSyncType().equals("n_sync_by_location") )
			query = QueryManager.getSqlForFetchByRegionId("PLACE", mPrefUtils.getCurrentRegionId());
		else
			query = QueryManager.getSqlForFetchByStateId("PLACE", mPrefUtils.getPreferedStateIdToSync());
		// group_concat folds every TYPE_NAME of the selected places into one comma-joined string
		// in a single row, or NULL when no place matches.
		query = "select group_concat(TYPE_NAME,',') from  ("+ query +")";
		
		try {
			
			mDbHelper.openDataBase();
		
			Cursor cursor = QueryManager.getCursor(mDbHelper, query);

			if (cursor.getCount() > 0) {
				// The set is used only to detect duplicates; the list keeps the order in which
				// names first appear.
				TreeSet<String> uniqueTypeSet = new TreeSet<String>();
				cursor.moveToFirst();
				if (cursor.getCount() > 0) 
				{
					// Column 0 is the only column of the group_concat result.
					String typeNameCommaSeperatedString =  cursor.getString(0);

					// A NULL or empty concatenation leaves the list empty, with not even the
					// leading blank entry.
					if(!TextUtils.isEmpty(typeNameCommaSeperatedString)){
						
						// An empty entry is always listed first.
						if(typeNameCommaSeperatedString.length() > 0)
						{
							if(uniqueTypeSet.add(""))
							{
								typeList.add("");
							}
						}

						// Splitting "Fort,Lake,Fort" gives Fort, Lake and Fort, and the set lets
						// only the first Fort through, so the list becomes "", Fort, Lake.
						String [] typeArray = typeNameCommaSeperatedString.split(",");
						if(typeArray != null){
							for(int i=0; i<typeArray.length; i++){
								// TreeSet.add returns false for a name already seen, including a
								// blank name matching the leading "" entry.
								if(uniqueTypeSet.add(typeArray[i]))
								{
									typeList.add(typeArray[i]);
								}	
							}
						}
					}
				}
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("DbFetchTask : fetchDataFromHotelTable: dbHelper Block: ",String.valueOf(ex.getLocalizedMessage()));
			throw ex;
		} finally {
			mDbHelper.close();
		}

		// Returned after the helper has been closed by the finally block.
		return typeList;		
		
	}
}
