package com.caldario.db;

/**
 * Constants class for DB Tables and DB Columns
 */
public class DbConstants {

    //***************************Columns related to FAVOURITES TABLE**************************************************

    public static final String TABLE_FAVOURITES = "FAVOURITES";

    /**
     * These column names are package-private, so only classes in the db package can use them. The
     * table name is public.
     */
    static final String FAVOURITES_COLUMN_FAVOURITES_ID = "FAVOURITES_ID";
    static final String FAVOURITES_COLUMN_TABLE_NAME = "TABLE_NAME";
    /**
     * REGION_ID and STATE_ID are listed with the favourites table columns.
     */
    static final String REGION_ID = "REGION_ID";
    static final String STATE_ID = "STATE_ID";
    //***************************Columns related to FAVOURITES TABLE END********************************************

}
