package com.caldario.db;

import com.caldario.model.BaseObject;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.TravelTrade;

public class FavouriteUtils {
    /**
     * Returns table name according to the object instance.
     *
     * @param baseObject the item to look at
     * @return the table name to process
     */
    public static String getItemTableName(BaseObject baseObject) {

        return baseObject instanceof Hotel ? "HOTEL"
                : baseObject instanceof TravelTrade ? "TRAVEL_TRADE"
                : baseObject instanceof Guide ? "GUIDE"
                : baseObject instanceof Place ? "PLACE" : null;
    }

    /**
     * Returns item id according to the object instance.
     *
     * @param baseObject the item to look at
     * @return the item id
     */
    public static String getItemId(BaseObject baseObject) {

        return baseObject instanceof Hotel ? ((Hotel) baseObject).getHotelId()
                : baseObject instanceof TravelTrade ? ((TravelTrade) baseObject).getTravelTradeId()
                : baseObject instanceof Guide ? ((Guide) baseObject).getGuideId()
                : baseObject instanceof Place ? ((Place) baseObject).getPlaceId() : null;
    }
}
