/*
 * Builds SQLite statement strings for the travel tables (PLACE, TRAVEL_TRADE, GUIDE, HOTEL,
 * CONTACT_US, STATE, LANGUAGE and FAVOURITES) and runs raw queries through a DbHelper. Callers
 * build a SELECT or DELETE string here and pass it to getCursor, or take a parameterised INSERT OR
 * REPLACE template from getSqlStatement and the matching column map from getContentValues and
 * getTableName. Every caller-supplied value goes through quote, while table and column names are
 * concatenated as given. Region filters accept a comma-separated id list that selectByMultipleIds
 * expands into OR conditions, and narrower filters are applied by wrapping that query as a
 * subquery. The class keeps no state; all members are static.
 */
package com.caldario.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caldario.model.BaseObject;
import com.caldario.model.Contact;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Language;
import com.caldario.model.Place;
import com.caldario.model.State;
import com.caldario.model.TravelTrade;

public class QueryManager {

	/**
	 * Query code accepted by getSqlStatement; it is the only code there that yields the insert-all
	 * template.
	 */
	final static int QUERY_INSERT_ALL = 32;

	/**
	 * Runs the query with no bound arguments on the database from dbHelper.MyDB(); the caller owns
	 * the returned Cursor and must close it.
	 */
	public static Cursor getCursor(DbHelper dbHelper, String query) throws SQLException {
		SQLiteDatabase db = dbHelper.MyDB();
		return db.rawQuery(query, null);

	}

	/**
	 * Same as the one-argument form, but selectionArgs are bound in order to the ? placeholders in
	 * query, so their count must match the placeholders.
	 */
	public static Cursor getCursor(DbHelper dbHelper, String query, String[] selectionArgs) throws SQLException {
		SQLiteDatabase db = dbHelper.MyDB();
		return db.rawQuery(query, selectionArgs);

	}

	/**
	 * Returns null for any queryName other than QUERY_INSERT_ALL, and also when getInsertAllQuery
	 * does not know feedName.
	 */
	public static String getSqlStatement(String feedName, int queryName) {

		String query = null;
		switch (queryName) {

		case QUERY_INSERT_ALL:
			query = getInsertAllQuery(feedName);
			break;
		}

		return query;

	}

	/**
	 * Returns an empty string instead of SQL when any argument is null or empty, so the caller
	 * must check the result before executing it; only the value is escaped.
	 */
	public static String queryDeleteBySingleColumnValue(String tableName,
			String selectByColumnName, String selectByColumnValue) {
		String q = "";
		if (!(TextUtils.isEmpty(tableName)) && !(TextUtils.isEmpty(selectByColumnName)) && !(TextUtils.isEmpty(selectByColumnValue))) {
			q = "DELETE FROM " + tableName + " WHERE " + selectByColumnName
					+ " = " + quote(selectByColumnValue);
		}
		return q;
	}
	
	/**
	 * Same contract as the delete builder: an empty string when any argument is empty, otherwise a
	 * SELECT * with one escaped equality test.
	 */
	public static String querySelectBySingleColumnValue(String tableName,
			String selectByColumnName, String selectByColumnValue) {
		String q = "";
		if (!(TextUtils.isEmpty(tableName)) && !(TextUtils.isEmpty(selectByColumnName)) && !(TextUtils.isEmpty(selectByColumnValue))) {
			q = "SELECT * FROM " + tableName + " WHERE " + selectByColumnName
					+ " = " + quote(selectByColumnValue);
		}
		return q;
	}

	/**
	 * Turns the value into a single-quoted SQL literal with embedded quotes doubled, e.g. O'Hare
	 * becomes 'O''Hare'; a null value becomes the four-letter text null inside quotes, because
	 * String.valueOf is applied first.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Matches the feed name case-insensitively and returns null for an unknown name; a null fName
	 * throws NullPointerException. In each template the number of ? placeholders equals the number
	 * of listed columns, and that column order is the order in which values must be bound.
	 */
	private static String getInsertAllQuery(String fName) {

		String di = null;

		if (fName.equalsIgnoreCase("PLACE")) {

			// INSERT OR REPLACE makes SQLite delete any existing row that clashes on a primary or
			// unique key before inserting, so reloading a feed overwrites rows instead of failing.
			di = "INSERT OR REPLACE INTO PLACE"
					+ " ( PLACE_ID, REGION_ID, STATE_ID, NAME, DESCRIPTION, "
					+ "IMAGE_PATH, CITY_NAME, TYPE_ID, TYPE_NAME"

					+ " ) VALUES (?,?,?,?,?,?,?,?,?);";
		} else if (fName.equalsIgnoreCase("TRAVEL_TRADE")) {

			di = "INSERT OR REPLACE INTO TRAVEL_TRADE"
					+ " ( TRAVEL_TRADE_ID, REGION_ID, STATE_ID, TYPE_ID, "
					+ "TYPE_NAME, NAME, CITY, STATE, ADDRESS, CONTACT_NO, "
					+ "EMAIL, WEBSITE"

					+ " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
		} else if (fName.equalsIgnoreCase("GUIDE")) {

			di = "INSERT OR REPLACE INTO GUIDE"
					+ " ( GUIDE_ID, REGION_ID, STATE_ID, FIRST_NAME, "
					+ "LAST_NAME, CONTACT_NO, EMAIL, LANGUAGE_ID"
					+ " ) VALUES (?,?,?,?,?,?,?,?);";
		} else if (fName.equalsIgnoreCase("HOTEL")) {

			di = "INSERT OR REPLACE INTO HOTEL"
					+ " ( HOTEL_ID, REGION_ID, STATE_ID, CATEGORY_ID, "
					+ "CATEGORY_NAME, TYPE_ID, TYPE_NAME, NAME, STATE, CITY, "
					+ "ADDRESS, CONTACT_NO, FAX, WEBSITE, EMAIL"

					+ " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		} else if (fName.equalsIgnoreCase("CONTACT_US")) {

			di = "INSERT OR REPLACE INTO CONTACT_US"
					+ " ( ID, REGION_ID, STATE_ID, STATE_NAME, "
					+ "CONTACT_PERSON, OFFICE_NAME, ADDRESS, CONTACT_NO, EMAIL"
					+ " ) VALUES (?,?,?,?,?,?,?,?,?);";
		} else if (fName.equalsIgnoreCase("STATE")) {

			di = "INSERT OR REPLACE INTO STATE"
					+ " ( STATE_ID, STATE_NAME"
					+ " ) VALUES (?,?);";
		}

		else if (fName.equalsIgnoreCase("LANGUAGE")) {

			di = "INSERT OR REPLACE INTO LANGUAGE"
					+ " ( LANGUAGE_ID, LANGUAGE_NAME"
					+ " ) VALUES (?,?);";
		}

		return di;

	}

	/**
	 * Selects every row whose REGION_ID equals any id in the comma-separated list; a null or empty
	 * list gives SELECT * over the whole table.
	 */
	public static String getSqlForFetchByRegionId(String tableName,
			String currentRegionIds) {
		return selectByMultipleIds(tableName, "REGION_ID",
				currentRegionIds);
	}

	/**
	 * Single-state filter; the id is escaped and compared as a literal.
	 */
	public static String getSqlForFetchByStateId(String tableName,
			String preferredStateId) {
		String query = "SELECT * FROM " + tableName + " WHERE "
				+ "STATE_ID" + " = " + quote(preferredStateId);
		return query;
	}

	/**
	 * Returns null for any table other than the four handled here. TRAVEL_TRADE and HOTEL always
	 * apply the category filter, even when categoryId is empty, while GUIDE and PLACE drop it when
	 * categoryId is empty.
	 */
	public static String getSqlForFetchByRegionId(String tableName,
			String currentRegionIds, String categoryId) {
		if (tableName.equalsIgnoreCase("TRAVEL_TRADE")) {
			// The region OR list is wrapped as a subquery so the extra filter applies to every
			// region; appending AND directly would bind only to the last OR term.
			String query = "SELECT * FROM ("
					+ selectByMultipleIds(tableName, "REGION_ID",
							currentRegionIds) + ") WHERE "
					+ "TYPE_NAME" + " = " + quote(categoryId);
			return query;
		} else if (tableName.equalsIgnoreCase("GUIDE")) {
			if (TextUtils.isEmpty(categoryId)) {
				String query = selectByMultipleIds(tableName,
						"REGION_ID", currentRegionIds);
				return query;
			} else {
				// LIKE with % on both sides matches any LANGUAGE_ID that contains categoryId, e.g.
				// '3' matches a stored '3,7'; any % or _ inside categoryId also acts as a
				// wildcard.
				String query = "SELECT * FROM ("
						+ selectByMultipleIds(tableName, "REGION_ID",
								currentRegionIds) + ") WHERE "
						+ "LANGUAGE_ID" + " LIKE "
						+ quote("%" + categoryId + "%");
				return query;
			}
		} else if (tableName.equalsIgnoreCase("HOTEL")) {
			String query = "SELECT * FROM ("
					+ selectByMultipleIds(tableName, "REGION_ID",
							currentRegionIds) + ") WHERE "
					+ "CATEGORY_NAME" + " = " + quote(categoryId);
			return query;
		} else if (tableName.equalsIgnoreCase("PLACE")) {
			if (TextUtils.isEmpty(categoryId)) {
				String query = selectByMultipleIds(tableName,
						"REGION_ID", currentRegionIds);
				return query;
			} else {
				String query = "SELECT * FROM ("
						+ selectByMultipleIds(tableName, "REGION_ID",
								currentRegionIds) + ") WHERE "
						+ "CITY_NAME" + " = " + quote(categoryId);
				return query;
			}
		}
		return null;
	}

	/**
	 * Starts from a single STATE_ID equality, so extra conditions can be appended with AND without
	 * a subquery. An empty categoryId, or a table without a case here, leaves only the state
	 * filter.
	 */
	public static String getSqlForFetchByStateId(String tableName,
			String preferredStateId, String categoryId) {
		String query = "SELECT * FROM " + tableName + " WHERE "
				+ "STATE_ID" + " = " + quote(preferredStateId);
		if (!TextUtils.isEmpty(categoryId)) {
			if (tableName.equalsIgnoreCase("TRAVEL_TRADE")) {
				query += " AND " + "TYPE_NAME" + " = " + quote(categoryId);
			} else if (tableName.equalsIgnoreCase("HOTEL")) {
				query += " AND " + "CATEGORY_NAME" + " = "
						+ quote(categoryId);
			} else if (tableName.equalsIgnoreCase("PLACE")) {
				query += " AND " + "CITY_NAME" + " = "
						+ quote(categoryId);
			} else if (tableName.equalsIgnoreCase("GUIDE")) {
				query += " AND " + "LANGUAGE_ID" + " LIKE "
						+ quote("%" + categoryId + "%");
			}
		}
		return query;
	}

	/**
	 * For HOTEL with a type, the category test is still added even if categoryId is empty, so it
	 * then compares CATEGORY_NAME with '' (or 'null' for null). Tables other than HOTEL get only
	 * the state filter.
	 */
	public static String getHotelListForFetchByStateId(String tableName,
			String preferredStateId, String categoryId, String type) {
		String query = "SELECT * FROM " + tableName + " WHERE "
				+ "STATE_ID" + " = " + quote(preferredStateId);
		if (tableName.equalsIgnoreCase("HOTEL")) {
			if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(categoryId)) {
				query += " AND " + "CATEGORY_NAME" + " = "
						+ quote(categoryId);
			} else if (!TextUtils.isEmpty(type)) {
				query += " AND " + "CATEGORY_NAME" + " = "
						+ quote(categoryId) + " AND " + "TYPE_NAME"
						+ " = " + quote(type);
			}
		}

		return query;
	}

	/**
	 * Returns null when the table is not HOTEL, and also when both type and categoryId are empty,
	 * because neither branch matches.
	 */
	public static String getHotelListForFetchByRegionId(String tableName,
			String currentRegionIds, String categoryId, String type) {
		if (tableName.equalsIgnoreCase("HOTEL")) {
			if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(categoryId)) {
				String query = "SELECT * FROM ("
						+ selectByMultipleIds(tableName, "REGION_ID",
								currentRegionIds) + ") WHERE "
						+ "CATEGORY_NAME" + " = " + quote(categoryId);
				return query;
			} else if (!TextUtils.isEmpty(type)) {
				String query = "SELECT * FROM ("
						+ selectByMultipleIds(tableName, "REGION_ID",
								currentRegionIds) + ") WHERE "
						+ "CATEGORY_NAME" + " = " + quote(categoryId)
						+ " AND " + "TYPE_NAME" + " = " + quote(type);
				return query;
			}

		}
		return null;
	}

	/**
	 * Splits the id list on commas without trimming, so "1, 2" compares against ' 2' with its
	 * space. For "1,2" the result is SELECT * FROM t WHERE REGION_ID = '1' OR REGION_ID = '2'; an
	 * empty list leaves no WHERE at all.
	 */
	private static String selectByMultipleIds(String tableName,
			String columnName, String currentRegionIds) {
		String[] regionIds = null;
		if (!TextUtils.isEmpty(currentRegionIds)) {
			regionIds = currentRegionIds.split(",");
		}
		String whereClause = "";
		if (regionIds != null && regionIds.length > 0) {
			whereClause = " WHERE ";
			for (int i = 0; i < regionIds.length; i++) {
				// anything past " WHERE " means a condition was already added
				if (whereClause.length() > 7) {
					whereClause += " OR ";
				}
				whereClause += columnName + " = " + quote(regionIds[i]);
			}

		}

		return "SELECT * FROM " + tableName + whereClause;
	}

	/**
	 * No filter at all; the table name is used as given.
	 */
	public static String getSqlForFetchAllFromTable(String tableName) {
		return "SELECT * FROM " + tableName;
	}

	/**
	 * Collects the distinct TYPE_NAME values of whatever selectQuery returns; only HOTEL is
	 * handled and any other table gives null.
	 */
	public static String getSqlForFetchDistinctTypes(String selectQuery,
			String tableName) {
		if (tableName.equalsIgnoreCase("HOTEL")) {
			String query = "SELECT DISTINCT " + "TYPE_NAME" + " FROM ("
					+ selectQuery + ")";
			return query;
		}
		return null;
	}

	/**
	 * FAVOURITES rows are keyed by the pair of source table name and item id, so both must match.
	 */
	public static String getQueryForCheckFavourite(String favouriteID,
			String itemTableName) {
		String query = "SELECT * FROM " + "FAVOURITES"
				+ " WHERE " + "TABLE_NAME" + " = "
				+ quote(itemTableName) + " AND "
				+ "FAVOURITES_ID" + " = " + quote(favouriteID);
		return query;
	}

	/**
	 * Generic single-row lookup by id; only itemId is escaped, so both names must be valid
	 * identifiers.
	 */
	public static String getRowById(String itemTableName,
			String itemIdColumnName, String itemId) {
		String query = "SELECT * FROM " + itemTableName + " WHERE "
				+ itemIdColumnName + " = " + quote(itemId);
		return query;
	}

	/**
	 * The table name is a fixed constant here, so it is written as a plain quoted literal rather
	 * than through quote.
	 */
	public static String getFavouriteHotels() {
		String query = "SELECT * FROM " + "FAVOURITES"
				+ " WHERE " + "TABLE_NAME" + " = '"
				+ "HOTEL" + "'";
		return query;
	}

	public static String getFavouriteTrvelTrades() {
		String query = "SELECT * FROM " + "FAVOURITES"
				+ " WHERE " + "TABLE_NAME" + " = '"
				+ "TRAVEL_TRADE" + "'";
		return query;
	}

	public static String getFavouriteGuides() {
		String query = "SELECT * FROM " + "FAVOURITES"
				+ " WHERE " + "TABLE_NAME" + " = '"
				+ "GUIDE" + "'";
		return query;
	}

	/**
	 * Fetches the full HOTEL row for an id stored in FAVOURITES.
	 */
	public static String getFavouriteHotelDetails(String hotelId) {
		String query = "SELECT * FROM " + "HOTEL"
				+ " WHERE " + "HOTEL_ID" + " = " + quote(hotelId);
		return query;
	}

	public static String getFavouriteTravelTradeDetails(String traveltradeId) {
		String query = "SELECT * FROM " + "TRAVEL_TRADE"
				+ " WHERE " + "TRAVEL_TRADE_ID" + " = "
				+ quote(traveltradeId);
		return query;
	}

	public static String getFavouriteGuideDetails(String guideId) {
		String query = "SELECT * FROM " + "GUIDE"
				+ " WHERE " + "GUIDE_ID" + " = " + quote(guideId);
		return query;
	}

	/**
	 * Removes the favourite entry that matches both the table name and the id, the same pair
	 * getQueryForCheckFavourite tests.
	 */
	public static String getDeleteFromFavourites(String favouriteID,
			String itemTableName) {
		String query = "DELETE FROM " + "FAVOURITES"
				+ " WHERE " + "TABLE_NAME" + " = "
				+ quote(itemTableName) + " AND "
				+ "FAVOURITES_ID" + " = " + quote(favouriteID);
		return query;
	}

	/**
	 * Builds a lookup by primary id for Hotel, TravelTrade, Guide and Place only; null input, or a
	 * Contact, Language or State, gives null.
	 */
	public static String getQueryForCheckIsItemPresent(BaseObject object) {
		String query = null;
		if (object != null) {
			if (object instanceof Hotel) {
				query = "SELECT * FROM " + "HOTEL"
						+ " WHERE " + "HOTEL_ID" + " = "
						+ quote(((Hotel) object).getHotelId());
			} else if (object instanceof TravelTrade) {
				query = "SELECT * FROM " + "TRAVEL_TRADE"
						+ " WHERE " + "TRAVEL_TRADE_ID"
						+ " = " + quote(((TravelTrade) object).getTravelTradeId());
			} else if (object instanceof Guide) {
				query = "SELECT * FROM " + "GUIDE"
						+ " WHERE " + "GUIDE_ID" + " = "
						+ quote(((Guide) object).getGuideId());
			} else if (object instanceof Place) {
				query = "SELECT * FROM " + "PLACE"
						+ " WHERE " + "PLACE_ID" + " = "
						+ quote(((Place) object).getPlaceId());
			}
		}
		return query;

	}

	/**
	 * Maps each of the seven model types to a column-to-value map whose keys are the column names
	 * in the insert templates of getInsertAllQuery. Null input or an unrecognised subclass returns
	 * null, so callers must check before inserting.
	 */
	public static ContentValues getContentValues(BaseObject object) {
		ContentValues mContentValues = null;
		if (object == null) {
			return mContentValues;
		} else if (object instanceof Hotel) {
			mContentValues = new ContentValues();
			mContentValues.put("HOTEL_ID",
					((Hotel) object).getHotelId());
			mContentValues.put("REGION_ID",
					((Hotel) object).getRegionId());
			mContentValues.put("STATE_ID",
					((Hotel) object).getStateId());
			mContentValues.put("CATEGORY_ID",
					((Hotel) object).getCategoryId());
			mContentValues.put("CATEGORY_NAME",
					((Hotel) object).getCategoryName());
			mContentValues.put("TYPE_ID",
					((Hotel) object).getTypeId());
			mContentValues.put("TYPE_NAME",
					((Hotel) object).getTypeName());
			mContentValues.put("NAME", ((Hotel) object)
					.getName());
			mContentValues.put("STATE", ((Hotel) object)
					.getState());
			mContentValues.put("CITY", ((Hotel) object)
					.getCity());
			mContentValues.put("ADDRESS", ((Hotel) object)
					.getAddress());
			mContentValues.put("CONTACT_NO", ((Hotel) object)
					.getContactNo());
			mContentValues.put("FAX", ((Hotel) object).getFax());
			mContentValues.put("WEBSITE", ((Hotel) object)
					.getWebsite());
			mContentValues.put("EMAIL", ((Hotel) object)
					.getEmail());
		} else if (object instanceof TravelTrade) {
			mContentValues = new ContentValues();
			mContentValues.put("TRAVEL_TRADE_ID",
					((TravelTrade) object).getTravelTradeId());
			mContentValues.put("REGION_ID",
					((TravelTrade) object).getRegionId());
			mContentValues.put("STATE_ID",
					((TravelTrade) object).getStateId());
			mContentValues.put("TYPE_ID",
					((TravelTrade) object).getTypeId());
			mContentValues.put("TYPE_NAME",
					((TravelTrade) object).getTypeName());
			mContentValues.put("NAME",
					((TravelTrade) object).getName());
			mContentValues.put("CITY",
					((TravelTrade) object).getCity());
			mContentValues.put("STATE",
					((TravelTrade) object).getState());
			mContentValues.put("ADDRESS",
					((TravelTrade) object).getAddress());
			mContentValues.put("CONTACT_NO",
					((TravelTrade) object).getContactNo());
			mContentValues.put("EMAIL",
					((TravelTrade) object).getEmail());
			mContentValues.put("WEBSITE",
					((TravelTrade) object).getWebsite());
		} else if (object instanceof Guide) {
			mContentValues = new ContentValues();
			mContentValues.put("GUIDE_ID",
					((Guide) object).getGuideId());
			mContentValues.put("REGION_ID",
					((Guide) object).getRegionId());
			mContentValues.put("STATE_ID",
					((Guide) object).getStateId());
			mContentValues.put("FIRST_NAME",
					((Guide) object).getFirstName());
			mContentValues.put("LAST_NAME",
					((Guide) object).getLastname());
			mContentValues.put("CONTACT_NO",
					((Guide) object).getContactNo());
			mContentValues.put("EMAIL",
					((Guide) object).getEmail());
			mContentValues.put("LANGUAGE_ID",
					((Guide) object).getLanguageId());
		} else if (object instanceof Place) {
			mContentValues = new ContentValues();
			mContentValues.put("PLACE_ID",
					((Place) object).getPlaceId());
			mContentValues.put("REGION_ID",
					((Place) object).getRegionId());
			mContentValues
					.put("STATE_ID", ((Place) object).getStateId());
			mContentValues.put("NAME", ((Place) object).getName());
			mContentValues.put("CITY_NAME",
					((Place) object).getCityName());
			mContentValues.put("DESCRIPTION",
					((Place) object).getDescription());
			mContentValues.put("IMAGE_PATH",
					((Place) object).getImagePath());
			mContentValues.put("TYPE_ID",
					((Place) object).getTypeId());
			mContentValues.put("TYPE_NAME",
					((Place) object).getTypeName());
		} else if (object instanceof Contact) {
			mContentValues = new ContentValues();
			// Contact's id goes into the ID column, the key name used by the CONTACT_US insert
			// template.
			mContentValues.put("ID",
					((Contact) object).getContactId());
			mContentValues.put("REGION_ID",
					((Contact) object).getRegionId());
			mContentValues.put("STATE_ID",
					((Contact) object).getStateId());
			mContentValues.put("STATE_NAME",
					((Contact) object).getStateName());
			mContentValues.put("CONTACT_PERSON",
					((Contact) object).getContactPersons());
			mContentValues.put("OFFICE_NAME",
					((Contact) object).getOfficeName());
			mContentValues.put("ADDRESS",
					((Contact) object).getAddress());
			mContentValues.put("CONTACT_NO",
					((Contact) object).getContactNo());
			mContentValues.put("EMAIL",
					((Contact) object).getEmail());
		} else if ((object instanceof Language)) {
			mContentValues = new ContentValues();
			mContentValues.put("LANGUAGE_ID",
					((Language) object).getId());
			mContentValues.put("LANGUAGE_NAME",
					((Language) object).getName());
		} else if ((object instanceof State)) {
			mContentValues = new ContentValues();
			mContentValues.put("STATE_ID",
					((State) object).getStateId());
			mContentValues.put("STATE_NAME",
					((State) object).getStateName());
		}
		return mContentValues;
	}

	/**
	 * Names the table for the same seven types getContentValues handles, so the two can be paired
	 * for an insert; any other object, or null, gives null.
	 */
	public static String getTableName(BaseObject object) {
		String tableName = null;
		if (object != null) {
			if ((object instanceof Hotel)) {
				tableName = "HOTEL";
			} else if ((object instanceof TravelTrade)) {
				tableName = "TRAVEL_TRADE";
			} else if ((object instanceof Guide)) {
				tableName = "GUIDE";
			} else if ((object instanceof Place)) {
				tableName = "PLACE";
			} else if ((object instanceof Contact)) {
				tableName = "CONTACT_US";
			} else if ((object instanceof Language)) {
				tableName = "LANGUAGE";
			} else if ((object instanceof State)) {
				tableName = "STATE";
			}
		}

		return tableName;
	}

	/**
	 * The region OR list, already ordered by CITY, is wrapped so the TYPE_NAME filter applies to
	 * every region; the outer SELECT * adds no ORDER BY of its own.
	 */
	public static String getTravelListForFetchByRegionIdOrderByCity(
			String currentRegionIds, String category) {
		String query = "SELECT * FROM ("
				+ selectByMultipleIdsOrderByCity(
						"TRAVEL_TRADE",
						"REGION_ID", currentRegionIds,
						"CITY") + ") WHERE "
				+ "TYPE_NAME" + " = " + quote(category);
		return query;
	}

	/**
	 * Same expansion as selectByMultipleIds with an ORDER BY appended; an empty id list gives the
	 * whole table, still ordered.
	 */
	private static String selectByMultipleIdsOrderByCity(String tableName,
			String columnName, String currentRegionIds, String orderByColumnName) {
		String[] regionIds = null;
		if (!TextUtils.isEmpty(currentRegionIds)) {
			regionIds = currentRegionIds.split(",");
		}
		String whereClause = "";
		if (regionIds != null && regionIds.length > 0) {
			whereClause = " WHERE ";
			for (int i = 0; i < regionIds.length; i++) {
				// anything past " WHERE " means a condition was already added
				if (whereClause.length() > 7) {
					whereClause += " OR ";
				}
				whereClause += columnName + " = " + quote(regionIds[i]);
			}

		}

		return "SELECT * FROM " + tableName + whereClause + " ORDER BY "
				+ orderByColumnName;
	}

	/**
	 * One state and one type, ordered by CITY; both values are escaped literals.
	 */
	public static String getTravelListForFetchByStateIdOrderByCity(
			String preferedStateIdToSync, String category) {
		String query = "SELECT * FROM " + "TRAVEL_TRADE"
				+ " WHERE " + "STATE_ID" + " = "
				+ quote(preferedStateIdToSync) + " AND "
				+ "TYPE_NAME" + " = " + quote(category)
				+ " ORDER BY " + "CITY";
		return query;
	}

	/**
	 * Wraps any query as a subquery and returns the distinct values of columnName from its rows,
	 * e.g. CITY from a TRAVEL_TRADE list.
	 */
	public static String getSqlForFetchDistinctCities(String query,
			String columnName) {
		return "SELECT DISTINCT " + columnName + " FROM (" + query + ")";
	}

	/**
	 * Returns an empty string when category is empty, and the city filter is then skipped, because
	 * it is added only to a non-empty query.
	 */
	public static String getTravelListForFetchByRegionId(
			String currentRegionId, String category, String city) {
		String query = "";
		if (!TextUtils.isEmpty(category)) {
			query = "SELECT * FROM ("
					+ selectByMultipleIds("TRAVEL_TRADE",
							"REGION_ID", currentRegionId)
					+ ") WHERE " + "TYPE_NAME" + " = " + quote(category);
		}
		if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(query)) {
			// The outer WHERE holds only the TYPE_NAME test, so AND here narrows all regions and
			// does not split the OR list.
			query += " AND " + "CITY" + " = " + quote(city);
		}
		return query;
	}

	/**
	 * Unlike the region version, this always returns a query: category and city are each optional
	 * and are added with AND only when non-empty.
	 */
	public static String getTravelListForFetchByStateId(
			String preferedStateIdToSync, String category, String city) {
		String query = "SELECT * FROM " + "TRAVEL_TRADE"
				+ " WHERE " + "STATE_ID" + " = "
				+ quote(preferedStateIdToSync);

		if (!TextUtils.isEmpty(category)) {
			query += " AND " + "TYPE_NAME" + " = " + quote(category);
		}
		if (!TextUtils.isEmpty(city)) {
			query += " AND " + "CITY" + " = " + quote(city);
		}

		return query;
	}

	/**
	 * PLACE rows for the listed regions, sorted by CITY_NAME; an empty list returns all places
	 * sorted.
	 */
	public static String getPlaceListForFetchByRegionIdOrderByCity(
			String currentRegionId) {
		return selectByMultipleIdsOrderByCity("PLACE",
				"REGION_ID", currentRegionId,
				"CITY_NAME");
	}

	/**
	 * PLACE rows for one state, sorted by CITY_NAME.
	 */
	public static String getPlaceListForFetchByStateIdOrderByCity(
			String preferedStateIdToSync) {
		String query = "SELECT * FROM " + "PLACE"
				+ " WHERE " + "STATE_ID" + " = "
				+ quote(preferedStateIdToSync) + " ORDER BY "
				+ "CITY_NAME";
		return query;
	}

}
