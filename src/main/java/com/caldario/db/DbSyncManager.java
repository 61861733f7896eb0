/*
 * Applies JSON data from the server to the local SQLite tables. processAndSyncDb handles the
 * place, hotel, travel-trade and guide tables, and processAndSyncOtherDetailsTables handles the
 * contact, state and language tables. Each of the two opens its own DbHelper, runs all its tables
 * inside one transaction, and closes the helper at the end. For a table with a delete list, the
 * comma-separated ids are removed first through deleteBySingleColumnValue; then each object entry
 * of the matching JSON array is inserted with one compiled statement, reused for every row. Every
 * value, numeric ids included, is bound as text read with optString, so a missing key becomes an
 * empty string.
 */
package com.caldario.db;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no sync state in fields: each database handle is created and closed inside the public
 * method that uses it, so the shared instance carries nothing from one call to the next.
 */
public class DbSyncManager {

    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static DbSyncManager instance = null;

    /**
     * Protected rather than private, so code in this package or a subclass can still create an
     * instance beside the shared one.
     */
    protected DbSyncManager() {

    }

    public static DbSyncManager getInstance() {
        if (instance == null) {
            instance = new DbSyncManager();
        }
        return instance;
    }

    /**
     * Syncs the four item tables in a fixed order: place, hotel, travel trade, guide. Any of the
     * four objects may be null, and that table is then left untouched. A failure inside one
     * table's delete or insert is logged and not rethrown, so the next table still runs and the
     * transaction is still marked successful. Only an exception from opening the database or from
     * the transaction calls themselves reaches the caller, and both catch blocks log it first.
     */
    public void processAndSyncDb(Context mContext,
                                 JSONObject placeOfInterestJsonObj,
                                 JSONObject hotelsAndRestaurantsJsonObj,
                                 JSONObject travelTradesJsonObj,
                                 JSONObject guidesJsonObj) throws Exception {


        // A new helper for each call; the outer finally closes it on every path, so this call's
        // handle is not kept after the method returns.
        DbHelper mDbHelper = new DbHelper(mContext);

        try {

            // Must succeed before MyDB() is used; if it throws, the transaction block is skipped,
            // and the outer catch logs and rethrows while the helper is still closed.
            mDbHelper.openDataBase();

            try {
                // One transaction covers all four tables, so the deletes and inserts are committed
                // together when endTransaction runs after the success mark is set.
                mDbHelper.MyDB().beginTransaction();

                /**** Place of interest table ****/
                if (placeOfInterestJsonObj != null) {
                    try {
                        // Deletes run before inserts, so an id that is in both the delete list and
                        // the available list is present after the sync.
                        deleteFromPlaceTable(placeOfInterestJsonObj, mDbHelper);
                        insertIntoPlaceTable(placeOfInterestJsonObj, mDbHelper);
                    } catch (Exception e) {
                        // Logged and not rethrown: rows this table already deleted or inserted
                        // before the failure stay in the transaction and are committed with the
                        // rest.
                        Log.e("SyncTask : insertIntoPlaceTable: ", String.valueOf(e.getLocalizedMessage()));
                    }
                }// placeOfInterestJsonObj !=null Block Finish

                // Logged even when the place object was null or its step failed, so the message
                // only marks that this point was passed.
                Log.i("SyncTask", " insertIntoPlaceTable: complete");
                /**** Hotel table ****/
                if (hotelsAndRestaurantsJsonObj != null) {

                    try {
                        // Same delete-then-insert order as the place table, with ids from
                        // DeletedHotelsAndRestaurantsID matched on HOTEL_ID.
                        deleteFromHotelTable(hotelsAndRestaurantsJsonObj, mDbHelper);

                        insertIntoHotelTable(hotelsAndRestaurantsJsonObj, mDbHelper);
                    } catch (Exception e) {
                        // A hotel failure is logged here, and the travel-trade and guide steps
                        // still run.
                        Log.e("SyncTask : insertIntoHotelTable: ", String.valueOf(e.getLocalizedMessage()));
                    }

                }// hotelsAndRestaurantsJsonObj != null Block Finish

                Log.i("SyncTask", " insertIntoHotelTable: complete");

                /**** Travel Tradle table ****/
                if (travelTradesJsonObj != null) {

                    try {
                        // Ids from DeletedTravelTradesID are removed by TRAVEL_TRADE_ID before the
                        // available travel trades are inserted.
                        deleteFromTraveltradeTable(travelTradesJsonObj, mDbHelper);

                        insertIntoTravelTradeTable(travelTradesJsonObj, mDbHelper);
                    } catch (Exception e) {
                        Log.e("SyncTask : insertIntoTravelTradeTable: ", String.valueOf(e.getLocalizedMessage()));
                    }

                }// travelTradesJsonObj != null Block Finish
                Log.i("SyncTask", " insertIntoTravelTradeTable: complete");

                /**** Guide table ****/
                if (guidesJsonObj != null) {

                    try {
                        // Ids from DeletedGuidesListID are removed by GUIDE_ID before the
                        // available guides are inserted.
                        deleteFromGuide(guidesJsonObj, mDbHelper);

                        insertIntoGuideTable(guidesJsonObj, mDbHelper);
                    } catch (Exception e) {
                        Log.e("SyncTask : insertIntoGuideTable: ", String.valueOf(e.getLocalizedMessage()));
                    }

                }// guidesJsonObj != null Block Finish

                // Last step before the success mark; reaching here means no exception escaped the
                // four per-table catches.
                Log.i("SyncTask", " insertIntoGuideTable: complete");


                /********************************************************
                 ******************* Transaction Block End  *******************
                 ********************************************************/
                mDbHelper.MyDB().setTransactionSuccessful();

            } catch (Exception e) {
                // Reached only by exceptions from the transaction calls, since each table's work
                // has its own catch. Rethrowing means the success mark was not set, so
                // endTransaction in the finally block rolls the work back.
                Log.e("SyncTask : transaction bloc: ", String.valueOf(e.getLocalizedMessage()));
                throw e;
            } finally {
                // Runs on every path after beginTransaction. It commits when
                // setTransactionSuccessful was reached and rolls back otherwise.
                mDbHelper.MyDB().endTransaction();
            }

        } catch (Exception e) {
            // Catches open failures and the rethrown transaction failure, so a transaction error
            // is logged a second time here before it reaches the caller.
            Log.e("SyncTask : dbHelper Block: ", String.valueOf(e.getLocalizedMessage()));
            throw e;
        } finally {
            // Closes the helper after endTransaction has run, whether the sync succeeded or threw.
            mDbHelper.close();
        }
    }

    /**
     * Reads a comma-separated id list; a missing key or an empty string means nothing is deleted.
     * For "4,9" the split gives ["4", "9"], and two deletes run on GUIDE by GUIDE_ID. Ids are not
     * trimmed, so "4, 9" deletes by " 9" with its leading space. Trailing empty pieces are dropped
     * by split, so "4,9," still gives two ids.
     */
    private void deleteFromGuide(JSONObject guidesJsonObj, DbHelper mDbHelper) {
        String deletedGuideID = guidesJsonObj.optString("DeletedGuidesListID", "");
        String[] guidesIdToDelete = null;

        if (!TextUtils.isEmpty(deletedGuideID))
            guidesIdToDelete = deletedGuideID.split(",");// Split the id by comma

        // Stays null when there was nothing to split, which is how an empty list skips the loop.
        if (guidesIdToDelete != null) {

            for (int i = 0; i < guidesIdToDelete.length; i++) {
                deleteBySingleColumnValue(mDbHelper, "GUIDE", "GUIDE_ID", guidesIdToDelete[i]);
            }


        }//guidesIdToDelete  Block Finish
    }

    /**
     * Same parsing as the guide delete, applied to DeletedTravelTradesID. For "3,,5" the split
     * keeps the empty middle piece, so a delete with an empty-string value runs between the
     * deletes for 3 and 5.
     */
    private void deleteFromTraveltradeTable(JSONObject travelTradesJsonObj, DbHelper mDbHelper) {

        String deletedTravelTradesID = travelTradesJsonObj.optString("DeletedTravelTradesID", "");
        String[] travelTradeIdToDelete = null;

        if (!TextUtils.isEmpty(deletedTravelTradesID))
            travelTradeIdToDelete = deletedTravelTradesID.split(",");// Split the id by comma

        if (travelTradeIdToDelete != null) {
            for (int i = 0; i < travelTradeIdToDelete.length; i++) {
                deleteBySingleColumnValue(mDbHelper, "TRAVEL_TRADE", "TRAVEL_TRADE_ID", travelTradeIdToDelete[i]);
            }

        }//travelTradeIdToDelete != null Block Finish
    }

    /**
     * Deletes hotel rows listed in DeletedHotelsAndRestaurantsID, one DELETE per comma-separated
     * id, matched on HOTEL_ID.
     */
    private void deleteFromHotelTable(JSONObject hotelsAndRestaurantsJsonObj, DbHelper mDbHelper) {

        String deletedHotelsAndRestaurantsID = hotelsAndRestaurantsJsonObj.optString("DeletedHotelsAndRestaurantsID", "");
        String[] hotelIdToDelete = null;

        if (!TextUtils.isEmpty(deletedHotelsAndRestaurantsID))
            hotelIdToDelete = deletedHotelsAndRestaurantsID.split(",");// Split the id by comma

        if (hotelIdToDelete != null) {
            for (int i = 0; i < hotelIdToDelete.length; i++) {
                deleteBySingleColumnValue(mDbHelper, "HOTEL", "HOTEL_ID", hotelIdToDelete[i]);
            }

        }//hotelIdToDelete != null Block Finish
    }

    /**
     * One DELETE statement is compiled per id: a list of n ids compiles, binds, executes and
     * closes n statements in turn.
     */
    private void deleteFromPlaceTable(JSONObject placeOfInterestJsonObj, DbHelper mDbHelper) {

        String deletedPlacesOfInterestID = placeOfInterestJsonObj.optString("DeletedPlacesOfInterestID", "");
        String[] placeIdToDelete = null;

        if (!TextUtils.isEmpty(deletedPlacesOfInterestID))
            placeIdToDelete = deletedPlacesOfInterestID.split(",");// Split the id by comma

        if (placeIdToDelete != null) {
            for (int i = 0; i < placeIdToDelete.length; i++) {
                deleteBySingleColumnValue(mDbHelper, "PLACE", "PLACE_ID", placeIdToDelete[i]);
            }

        }// placeIdToDelete !=null block Finish
    }

    /**
     * Gets the insert SQL for PLACE from QueryManager and compiles it once, then reuses it for
     * each row of AvailablePlacesOfInterestList. Bind positions 1 to 9 must match the parameter
     * order of that SQL, shown in the trailing comments; changing the order on either side puts
     * values in the wrong columns. A missing array is logged, and nothing is inserted.
     */
    private void insertIntoPlaceTable(JSONObject placeOfInterestJsonObj, DbHelper mDbHelper) {
        Log.i("SyncTask", " insertIntoPlaceTable: start");
        String sql = QueryManager.getSqlStatement("PLACE", 32);
        // Compiled once before the loop, so each row only rebinds and executes; it is closed after
        // the loop.
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        JSONArray availablePlacesOfInterestList = placeOfInterestJsonObj.optJSONArray("AvailablePlacesOfInterestList");
        if (availablePlacesOfInterestList != null) {
            for (int i = 0; i < availablePlacesOfInterestList.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and the check
                // below skips that entry without stopping the loop.
                JSONObject placeObj = availablePlacesOfInterestList.optJSONObject(i);
                if (placeObj != null) {

                    // Resets the parameters left by the previous row before this row is bound.
                    insertStatement.clearBindings();

                    // optString turns a numeric id into text, so 17 becomes "17", and it gives ""
                    // when the key is absent; every column is therefore bound as a string.
                    insertStatement.bindString(1, placeObj.optString("PlaceId", ""));//PLACE_ID
                    insertStatement.bindString(2, placeObj.optString("RegionId", ""));//REGION_ID

                    insertStatement.bindString(3, placeObj.optString("StateId", ""));//STATE_ID
                    insertStatement.bindString(4, placeObj.optString("Name", ""));//NAME
                    insertStatement.bindString(5, placeObj.optString("Description", ""));//DESCRIPTION
                    insertStatement.bindString(6, placeObj.optString("ImagePath", ""));//IMAGE_PATH
                    insertStatement.bindString(7, placeObj.optString("CityName", ""));//CITY_NAME
                    insertStatement.bindString(8, placeObj.optString("TypeId", ""));//TYPE_ID
                    insertStatement.bindString(9, placeObj.optString("TypeName", ""));//TYPE_NAME
                    // If an insert throws, the exception leaves the loop and the caller's
                    // per-table catch logs it; rows inserted before it stay in the transaction.
                    insertStatement.execute();// Insert the record

                }///  placeObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoPlaceTable: no data");
        }// availablePlacesOfInterestList != null Block Finish
        insertStatement.close();


    }

    /**
     * Same compile-once, bind-per-row pattern for TRAVEL_TRADE, with twelve positional parameters.
     * As the trailing comments show, TYPE_ID and TYPE_NAME come before NAME here, unlike in the
     * place insert.
     */
    private void insertIntoTravelTradeTable(JSONObject travelTradesJsonObj, DbHelper mDbHelper) {
        Log.i("SyncTask", " insertIntoTravelTradeTable: start");
        String sql = QueryManager.getSqlStatement("TRAVEL_TRADE", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        JSONArray availableTravelTradesList = travelTradesJsonObj.optJSONArray("AvailableTravelTradesList");
        if (availableTravelTradesList != null) {
            for (int i = 0; i < availableTravelTradesList.length(); i++) {
                // Despite the variable name, each entry of this array is a travel-trade object.
                JSONObject hotelJsonObj = availableTravelTradesList.optJSONObject(i);
                if (hotelJsonObj != null) {
                    insertStatement.clearBindings();
                    insertStatement.bindString(1, hotelJsonObj.optString("TravelTradeId", ""));//TRAVEL_TRADE_ID
                    insertStatement.bindString(2, hotelJsonObj.optString("RegionId", ""));//REGION_ID
                    insertStatement.bindString(3, hotelJsonObj.optString("StateId", ""));//STATE_ID
                    insertStatement.bindString(4, hotelJsonObj.optString("TypeId", ""));//TYPE_ID
                    insertStatement.bindString(5, hotelJsonObj.optString("TypeName", ""));//TYPE_NAME
                    insertStatement.bindString(6, hotelJsonObj.optString("Name", ""));//NAME
                    insertStatement.bindString(7, hotelJsonObj.optString("City", ""));//CITY
                    insertStatement.bindString(8, hotelJsonObj.optString("State", ""));//STATE
                    insertStatement.bindString(9, hotelJsonObj.optString("Address", ""));//ADDRESS
                    insertStatement.bindString(10, hotelJsonObj.optString("Contact", ""));//Contact
                    insertStatement.bindString(11, hotelJsonObj.optString("Email", ""));//EMAIL
                    insertStatement.bindString(12, hotelJsonObj.optString("Website", ""));//WEBSITE
                    insertStatement.execute();// Insert the record

                }///  hotelJsonObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoTravelTradeTable: no data");
        }// availableTravelTradesList != null Block Finish
        insertStatement.close();

    }

    /**
     * Fifteen parameters for HOTEL. The row id comes from HotelRestaurantId, and State is bound
     * before City, following the order in the trailing comments.
     */
    private void insertIntoHotelTable(JSONObject hotelsAndRestaurantsJsonObj, DbHelper mDbHelper) {
        Log.i("SyncTask", " insertIntoHotelTable: start");
        String sql = QueryManager.getSqlStatement("HOTEL", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        JSONArray availableHotelsAndRestaurantsList = hotelsAndRestaurantsJsonObj.optJSONArray("AvailableHotelsAndRestaurantsList");
        if (availableHotelsAndRestaurantsList != null) {
            for (int i = 0; i < availableHotelsAndRestaurantsList.length(); i++) {
                JSONObject hotelJsonObj = availableHotelsAndRestaurantsList.optJSONObject(i);
                if (hotelJsonObj != null) {
                    insertStatement.clearBindings();
                    insertStatement.bindString(1, hotelJsonObj.optString("HotelRestaurantId", ""));//HOTEL_ID
                    insertStatement.bindString(2, hotelJsonObj.optString("RegionId", ""));//REGION_ID
                    insertStatement.bindString(3, hotelJsonObj.optString("StateId", ""));//STATE_ID
                    insertStatement.bindString(4, hotelJsonObj.optString("CategoryId", ""));//Category_ID
                    insertStatement.bindString(5, hotelJsonObj.optString("CategoryName", ""));//CATEGORY_NAME
                    insertStatement.bindString(6, hotelJsonObj.optString("TypeId", ""));//TYPE_ID
                    insertStatement.bindString(7, hotelJsonObj.optString("TypeName", ""));//TYPE_NAME
                    insertStatement.bindString(8, hotelJsonObj.optString("Name", ""));//NAME
                    insertStatement.bindString(9, hotelJsonObj.optString("State", ""));//STATE
                    insertStatement.bindString(10, hotelJsonObj.optString("City", ""));//CITY
                    insertStatement.bindString(11, hotelJsonObj.optString("Address", ""));//ADDRESS
                    insertStatement.bindString(12, hotelJsonObj.optString("Contact", ""));//Contact
                    insertStatement.bindString(13, hotelJsonObj.optString("Fax", ""));//FAX
                    insertStatement.bindString(14, hotelJsonObj.optString("Website", ""));//WEBSITE
                    insertStatement.bindString(15, hotelJsonObj.optString("Email", ""));//EMAIL
                    insertStatement.execute();// Insert the record

                }///  hotelJsonObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoHotelTable: no data");
        }// availableHotelsAndRestaurantsList != null Block Finish
        insertStatement.close();
    }

    /**
     * Eight parameters for GUIDE, ending with LanguageId. With no AvailableGuidesList, a log line
     * is written and nothing is inserted.
     */
    private void insertIntoGuideTable(JSONObject guidesJsonObj, DbHelper mDbHelper) {
        Log.i("SyncTask", " insertIntoGuideTable: start");
        String sql = QueryManager.getSqlStatement("GUIDE", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        JSONArray availableGuidesList = guidesJsonObj.optJSONArray("AvailableGuidesList");
        if (availableGuidesList != null) {
            for (int i = 0; i < availableGuidesList.length(); i++) {
                JSONObject guideJsonObj = availableGuidesList.optJSONObject(i);
                if (guideJsonObj != null) {
                    insertStatement.clearBindings();
                    insertStatement.bindString(1, guideJsonObj.optString("GuideId", ""));//GUIDE_ID
                    insertStatement.bindString(2, guideJsonObj.optString("RegionId", ""));//REGION_ID
                    insertStatement.bindString(3, guideJsonObj.optString("StateId", ""));//STATE_ID
                    insertStatement.bindString(4, guideJsonObj.optString("FirstName", ""));//FIRST_NAME
                    insertStatement.bindString(5, guideJsonObj.optString("LastName", ""));//LAST_NAME
                    insertStatement.bindString(6, guideJsonObj.optString("Contact", ""));//Contact
                    insertStatement.bindString(7, guideJsonObj.optString("Email", ""));//EMAIL
                    insertStatement.bindString(8, guideJsonObj.optString("LanguageId", ""));//LANGUAGE_ID

                    insertStatement.execute();// Insert the record

                }///  guideJsonObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoHotelTable: null data");
        }// availableGuidesList != null Block Finish
        insertStatement.close();
    }


    /********************************************************
     ***** Block to sync contact_us , state and language table *******
     ********************************************************/


    public void processAndSyncOtherDetailsTables(Context mContext, JSONObject contactsJsonObject,
                                                 JSONArray stateListJsonArray, JSONArray laguageJsonArray) throws Exception {

        // Same open, transaction and close pattern as processAndSyncDb, here for contact, state
        // and language data. Only the contact data has a delete list. The state and language
        // arrays are inserted as given, with no earlier rows removed first.
        DbHelper mDbHelper = new DbHelper(mContext);

        try {

            mDbHelper.openDataBase();

            try {
                // One transaction covers all three tables and is committed at endTransaction below
                // once the success mark is reached.
                mDbHelper.MyDB().beginTransaction();

                /**** contact table ****/
                if (contactsJsonObject != null) {
                    try {
                        // Contact ids from DeletedContactID are removed before the
                        // AvailableContactList rows are inserted.
                        deleteFromContactTable(mDbHelper, contactsJsonObject);
                        insertIntoContactTable(mDbHelper, contactsJsonObject);
                    } catch (Exception e) {
                        // Logged only: the state and language steps still run, and the transaction
                        // is still marked successful.
                        Log.e("SyncTask: insertIntoContactTable: ", String.valueOf(e.getLocalizedMessage()));
                    }
                }//contactsJsonObject !=null Block Finish

                Log.i("SyncTask", " insertIntoContactTable: complete");

                /**** state table ****/
                if (stateListJsonArray != null) {
                    try {
                        // No delete step for states: each object in the array is inserted as it
                        // stands.
                        insertIntoStateTable(mDbHelper, stateListJsonArray);
                    } catch (Exception e) {
                        Log.e("SyncTask: insertIntoStateTable: ", String.valueOf(e.getLocalizedMessage()));
                    }
                }//stateListJsonArray !=null Block Finish
                Log.i("SyncTask", " insertIntoStateTable: complete");

                /**** laguage table ****/
                if (laguageJsonArray != null) {
                    try {
                        insertIntoLanguageTable(mDbHelper, laguageJsonArray);
                    } catch (Exception e) {
                        Log.e("SyncTask: insertIntoLanguageTable: ", String.valueOf(e.getLocalizedMessage()));
                    }
                }//laguageJsonArray !=null Block Finish
                Log.i("SyncTask", " insertIntoLanguageTable: complete");

                /********************************************************
                 ******************* Transaction Block End  *******************
                 ********************************************************/
                mDbHelper.MyDB().setTransactionSuccessful();

            } catch (Exception e) {
                // Rethrown after logging; without the success mark, endTransaction rolls back the
                // contact, state and language work together.
                Log.e("SyncTask : transaction bloc: ", String.valueOf(e.getLocalizedMessage()));
                throw e;
            } finally {
                mDbHelper.MyDB().endTransaction();
            }

        } catch (Exception e) {
            Log.e("SyncTask : dbHelper Block: ", String.valueOf(e.getLocalizedMessage()));
            throw e;
        } finally {
            // Closes the helper on every path, after the transaction has ended.
            mDbHelper.close();
        }
    }


    /**
     * Binds the LaguageId and LaguageName values as positions 1 and 2. An entry lacking either key
     * gets an empty string in that position.
     */
    private void insertIntoLanguageTable(DbHelper mDbHelper, JSONArray laguageJsonArray) {
        Log.i("SyncTask", " insertIntoLanguageTable: start");
        String sql = QueryManager.getSqlStatement("LANGUAGE", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        // The caller has already checked this array for null, so processAndSyncOtherDetailsTables
        // never reaches the else branch.
        if (laguageJsonArray != null) {
            for (int i = 0; i < laguageJsonArray.length(); i++) {
                JSONObject contactObj = laguageJsonArray.optJSONObject(i);
                if (contactObj != null) {

                    insertStatement.clearBindings();

                    insertStatement.bindString(1, contactObj.optString("LaguageId", ""));//ID
                    insertStatement.bindString(2, contactObj.optString("LaguageName", ""));//LANGUAGE_NAME

                    insertStatement.execute();// Insert the record

                }///  contactObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoLanguageTable: null data");
        }// laguageJsonArray != null Block Finish
        insertStatement.close();


    }

    /**
     * Inserts the StateId and StateName pair from each object in the array, two parameters per
     * row, reusing one compiled statement.
     */
    private void insertIntoStateTable(DbHelper mDbHelper, JSONArray stateListJsonArray) {
        Log.i("SyncTask", " insertIntoStateTable: start");

        String sql = QueryManager.getSqlStatement("STATE", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        if (stateListJsonArray != null) {
            for (int i = 0; i < stateListJsonArray.length(); i++) {
                JSONObject contactObj = stateListJsonArray.optJSONObject(i);
                if (contactObj != null) {

                    insertStatement.clearBindings();

                    insertStatement.bindString(1, contactObj.optString("StateId", ""));//ID
                    insertStatement.bindString(2, contactObj.optString("StateName", ""));//STATE_NAME

                    insertStatement.execute();// Insert the record

                }///  contactObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.e("SyncTask", " insertIntoStateTable: null data");
        }// stateListJsonArray != null Block Finish
        insertStatement.close();

    }

    /**
     * Nine parameters for CONTACT_US, with the row id read from the Id key. With no
     * AvailableContactList, only a log line is written.
     */
    private void insertIntoContactTable(DbHelper mDbHelper, JSONObject contactsJsonObject) {
        Log.i("SyncTask", " insertIntoContactTable: complete");
        String sql = QueryManager.getSqlStatement("CONTACT_US", 32);
        SQLiteStatement insertStatement = mDbHelper.MyDB().compileStatement(sql);

        JSONArray availableContactList = contactsJsonObject.optJSONArray("AvailableContactList");
        if (availableContactList != null) {
            for (int i = 0; i < availableContactList.length(); i++) {
                JSONObject contactObj = availableContactList.optJSONObject(i);
                if (contactObj != null) {

                    insertStatement.clearBindings();

                    insertStatement.bindString(1, contactObj.optString("Id", ""));//ID
                    insertStatement.bindString(2, contactObj.optString("RegionId", ""));//REGION_ID
                    insertStatement.bindString(3, contactObj.optString("StateId", ""));//STATE_ID
                    insertStatement.bindString(4, contactObj.optString("StateName", ""));//STATE_NAME
                    insertStatement.bindString(5, contactObj.optString("ContactPersons", ""));//CONTACT_PERSONS
                    insertStatement.bindString(6, contactObj.optString("OfficeName", ""));//OFFICE_NAME
                    insertStatement.bindString(7, contactObj.optString("Address", ""));//ADDRESS
                    insertStatement.bindString(8, contactObj.optString("Contact", ""));//CONTACT
                    insertStatement.bindString(9, contactObj.optString("Email", ""));//EMAIL

                    insertStatement.execute();// Insert the record

                }///  contactObj != null Block Finish

            }// for loop Block Finish

        } else {
            Log.i("SyncTask", " insertIntoContactTable: null data");
        }// availableContactList != null Block Finish
        insertStatement.close();
    }

    /**
     * Same comma-split delete as the item tables, on CONTACT_US matched by its ID column.
     */
    private void deleteFromContactTable(DbHelper mDbHelper, JSONObject contactsJsonObject) {

        String deletedContactID = contactsJsonObject.optString("DeletedContactID", "");
        String[] contactIdToDelete = null;

        if (!TextUtils.isEmpty(deletedContactID))
            contactIdToDelete = deletedContactID.split(",");// Split the id by comma

        if (contactIdToDelete != null) {
            for (int i = 0; i < contactIdToDelete.length; i++) {
                deleteBySingleColumnValue(mDbHelper, "CONTACT_US", "ID", contactIdToDelete[i]);
            }

        }//contactIdToDelete !=null block Finish
    }

    /**
     * Table and column names are concatenated into the SQL, so they must be the fixed identifiers
     * the callers in this class pass; only the value is a bound parameter. For ("HOTEL",
     * "HOTEL_ID", "12") the statement is DELETE FROM HOTEL WHERE HOTEL_ID = ? with "12" bound,
     * removing every matching row, or none.
     */
    private void deleteBySingleColumnValue(DbHelper mDbHelper, String tableName, String columnName, String value) {
        SQLiteStatement deleteStatement = mDbHelper.MyDB().compileStatement(
                "DELETE FROM " + tableName + " WHERE " + columnName + " = ?");
        // Bound as text. Whether "12" as text matches a value stored as an integer depends on the
        // column's SQLite type affinity.
        deleteStatement.bindString(1, value);
        deleteStatement.execute();
        // Closed right away; the next id compiles a fresh statement.
        deleteStatement.close();
    }
}
