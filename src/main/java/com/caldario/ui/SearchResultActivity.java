/*
 * Shows the results of a city search in up to four category tabs. onCreate runs initViews,
 * getSearchParams, initTabs and searchData in that order, because the tabs must be bound and the
 * flags read before visibility is set and the request is sent. A successful response replaces
 * mSearchObject, and setSearchResult then opens the first requested tab. setTabSelection marks one
 * tab selected and hands that category's list to setTabList, which sorts it into the shared
 * adapter or shows a message on the overlay. isListItemClicked makes sure only one details screen
 * is opened until the activity resumes.
 */
package com.caldario.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldario.AppConstants;
import com.caldario.R;
import com.caldario.adapter.SearchListAdapter;
import com.caldario.interfaces.ListItemClickListener;
import com.caldario.model.BaseObject;
import com.caldario.model.Guide;
import com.caldario.model.Hotel;
import com.caldario.model.Place;
import com.caldario.model.SearchObject;
import com.caldario.model.TravelTrade;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.TopBar;
import com.caldario.webservice.RequestTask;
import com.caldario.webservice.WebServiceHelper;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;

public class SearchResultActivity extends Activity implements TopBar.TopBarItemClickListener, ListItemClickListener {

    private ListView search_result_listview;
    private RelativeLayout search_result_rl_tab_places;
    private RelativeLayout search_result_rl_tab_hotels;
    private RelativeLayout search_result_rl_tab_travel_trades;
    private RelativeLayout search_result_rl_tab_guides;
    /**
     * Each flag defaults to "0" and keeps that value when the extras lack its key; a single "0"
     * hides the tab, while all four at "0" means every category.
     */
    private String includePlace = "0";
    private String includeGuide = "0";
    private String includeHotel = "0";
    private String includeTravelTrade = "0";
    /**
     * Never read from the extras, so every search sends an empty string for it.
     */
    private String guideLanguages = "";
    /**
     * Holds the city exactly as SearchActivity encoded it.
     */
    private String searchValue = "";
    private RelativeLayout rl_loading;
    private SmoothProgressBar mProgressBar;
    private TopBar mTopBar;
    private IncredibleTextView tv_message;
    /**
     * Starts empty, so a tab tapped before any reply, or with no network, shows "no data".
     */
    private SearchObject mSearchObject = new SearchObject();
    /**
     * Created on the first non-empty list and reused afterwards through updateDataSet.
     */
    private SearchListAdapter mAdapter;
    /**
     * Set by the first list tap and cleared in onResume, so fast repeated taps open a single
     * details screen.
     */
    private boolean isListItemClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_result);
        initViews();
        // getSearchParams must run before initTabs and searchData, since both read the flags it
        // sets.
        getSearchParams(getIntent().getExtras());
        initTabs();
        searchData();
    }

    /**
     * Picks the first flagged category in the order place, hotel, travel trade, guide. For
     * example, place "0", hotel "1", guide "1" opens the hotels tab. When all four flags are "0",
     * places is shown, matching initTabs showing every tab.
     */
    private void setSearchResult() {
        if (includePlace.equalsIgnoreCase("1")) {
            setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_PLACE);
        } else if (includeHotel.equalsIgnoreCase("1")) {
            setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_HOTEL);
        } else if (includeTravelTrade.equalsIgnoreCase("1")) {
            setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE);
        } else if (includeGuide.equalsIgnoreCase("1")) {
            setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_GUIDE);
        } else if (includePlace.equalsIgnoreCase("0") && includeTravelTrade.equalsIgnoreCase("0") && includeHotel.equalsIgnoreCase("0") && includeGuide.equalsIgnoreCase("0")) {//ALL
            setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_PLACE);
        }
    }

    /**
     * Sends a request only when the network is available; otherwise the overlay keeps its initial
     * state. The overlay is shown with progress until a callback arrives. The string success
     * callback is ignored, a failure shows the fetch error without progress, and the object
     * callback stores the result and picks a tab.
     */
    private void searchData() {
        if (Utils.isNetworkAvailable(SearchResultActivity.this)) {
            showOverLayHideList(true, true, "", Gravity.LEFT | Gravity.TOP);
            // Resetting to an empty object means a tab tapped while the request is pending shows
            // "no data" rather than an earlier result.
            mSearchObject = new SearchObject();
            WebServiceHelper.getInstance().search(SearchResultActivity.this, mSearchObject, searchValue, includePlace, includeGuide, includeHotel, includeTravelTrade, guideLanguages, new RequestTask.ResponseCallBack() {
                @Override
                public void OnRequestSuccess(String responseJson) {
                }

                @Override
                public void OnRequestFailed(Exception exception) {
                    showOverLayHideList(true, false, getResources().getString(R.string.unable_to_fetch_search_data), Gravity.CENTER);
                }

                @Override
                public void OnRequestSuccess(SearchObject searchObject) {
                    try {
                        // Any exception while showing the result is printed and the screen stays
                        // as it was.
                        mSearchObject = searchObject;
                        setSearchResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A null bundle or a missing key leaves that field at its default. For example, with no extras
     * at all the four flags stay "0" and every tab is shown.
     */
    private void getSearchParams(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(SearchActivity.BUNDLE_SEARCH_BY_PLACE)) {
                includePlace = bundle.getString(SearchActivity.BUNDLE_SEARCH_BY_PLACE);
            }
            if (bundle.containsKey(SearchActivity.BUNDLE_SEARCH_BY_GUIDE)) {
                includeGuide = bundle.getString(SearchActivity.BUNDLE_SEARCH_BY_GUIDE);
            }
            if (bundle.containsKey(SearchActivity.BUNDLE_SEARCH_BY_HOTEL)) {
                includeHotel = bundle.getString(SearchActivity.BUNDLE_SEARCH_BY_HOTEL);
            }
            if (bundle.containsKey(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE)) {
                includeTravelTrade = bundle.getString(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE);
            }
            if (bundle.containsKey(SearchActivity.BUNDLE_SEARCH_VALUE_CITY_NAME)) {
                searchValue = bundle.getString(SearchActivity.BUNDLE_SEARCH_VALUE_CITY_NAME);
            }
        }
    }

    /**
     * Each tab is hidden when its flag is "0" and shown for any other value.
     */
    private void initTabs() {
        if (includePlace.equalsIgnoreCase("0")) {
            search_result_rl_tab_places.setVisibility(View.GONE);
        } else {
            search_result_rl_tab_places.setVisibility(View.VISIBLE);
        }
        if (includeGuide.equalsIgnoreCase("0")) {
            search_result_rl_tab_guides.setVisibility(View.GONE);
        } else {
            search_result_rl_tab_guides.setVisibility(View.VISIBLE);
        }
        if (includeHotel.equalsIgnoreCase("0")) {
            search_result_rl_tab_hotels.setVisibility(View.GONE);
        } else {
            search_result_rl_tab_hotels.setVisibility(View.VISIBLE);
        }
        if (includeTravelTrade.equalsIgnoreCase("0")) {
            search_result_rl_tab_travel_trades.setVisibility(View.GONE);
        } else {
            search_result_rl_tab_travel_trades.setVisibility(View.VISIBLE);
        }
        // All four excluded is read as a search over every category, so all tabs are shown again.
        if (includePlace.equalsIgnoreCase("0") && includeTravelTrade.equalsIgnoreCase("0") && includeHotel.equalsIgnoreCase("0") && includeGuide.equalsIgnoreCase("0")) {//ALL
            search_result_rl_tab_places.setVisibility(View.VISIBLE);
            search_result_rl_tab_travel_trades.setVisibility(View.VISIBLE);
            search_result_rl_tab_hotels.setVisibility(View.VISIBLE);
            search_result_rl_tab_guides.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch is tested on its own: a known type selects exactly one tab and loads its list,
     * and an unknown type changes nothing.
     */
    private void setTabSelection(String tabType) {
        if (tabType.equalsIgnoreCase(SearchActivity.BUNDLE_SEARCH_BY_PLACE)) {
            search_result_rl_tab_places.setSelected(true);
            search_result_rl_tab_hotels.setSelected(false);
            search_result_rl_tab_guides.setSelected(false);
            search_result_rl_tab_travel_trades.setSelected(false);
            setTabList(mSearchObject.getPlaceList());
        }
        if (tabType.equalsIgnoreCase(SearchActivity.BUNDLE_SEARCH_BY_HOTEL)) {
            search_result_rl_tab_places.setSelected(false);
            search_result_rl_tab_hotels.setSelected(true);
            search_result_rl_tab_guides.setSelected(false);
            search_result_rl_tab_travel_trades.setSelected(false);
            setTabList(mSearchObject.getHotelList());
        }
        if (tabType.equalsIgnoreCase(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE)) {
            search_result_rl_tab_places.setSelected(false);
            search_result_rl_tab_hotels.setSelected(false);
            search_result_rl_tab_guides.setSelected(false);
            search_result_rl_tab_travel_trades.setSelected(true);
            setTabList(mSearchObject.getTravelTradeList());
        }
        if (tabType.equalsIgnoreCase(SearchActivity.BUNDLE_SEARCH_BY_GUIDE)) {
            search_result_rl_tab_places.setSelected(false);
            search_result_rl_tab_hotels.setSelected(false);
            search_result_rl_tab_guides.setSelected(true);
            search_result_rl_tab_travel_trades.setSelected(false);
            setTabList(mSearchObject.getGuideList());
        }
    }

    /**
     * An empty or null list shows the "no data found" message on the overlay. Otherwise the list
     * is sorted in place, so the list held in mSearchObject is reordered too; Collections.sort
     * needs BaseObject to be Comparable. Exceptions are printed and the view is left unchanged.
     */
    private void setTabList(ArrayList<BaseObject> dataList) {
        try {
            if (dataList == null || dataList.size() == 0) {
                showOverLayHideList(true, false, getResources().getString(R.string.no_data_found), Gravity.CENTER);
            } else {
                Collections.sort(dataList);
                showOverLayHideList(false, false, "", Gravity.CENTER);
                if (mAdapter == null) {
                    mAdapter = new SearchListAdapter(this, SearchResultActivity.this, dataList);
                    search_result_listview.setAdapter(mAdapter);
                } else {
                    mAdapter.updateDataSet(dataList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the overlay, the progress bar, the message and the overlay's gravity in one call. For
     * example, (true, true, "", LEFT|TOP) shows loading, (true, false, message, CENTER) shows only
     * a centered message, and (false, false, "", CENTER) hides the overlay so the list is visible.
     */
    protected void showOverLayHideList(boolean showOverlay, boolean showProgress, String message, int gravity) {
        if (showOverlay) {
            rl_loading.setVisibility(View.VISIBLE);
        } else {
            rl_loading.setVisibility(View.GONE);
        }
        if (showProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        tv_message.setText(message);
        rl_loading.setGravity(gravity);
    }

    private void initViews() {
        search_result_rl_tab_places = (RelativeLayout) findViewById(R.id.search_result_rl_tab_places);
        search_result_rl_tab_places.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_PLACE);
            }
        });
        search_result_rl_tab_hotels = (RelativeLayout) findViewById(R.id.search_result_rl_tab_hotels);
        search_result_rl_tab_hotels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_HOTEL);
            }
        });
        search_result_rl_tab_travel_trades = (RelativeLayout) findViewById(R.id.search_result_rl_tab_travel_trades);
        search_result_rl_tab_travel_trades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_TRAVEL_TRADE);
            }
        });
        search_result_rl_tab_guides = (RelativeLayout) findViewById(R.id.search_result_rl_tab_guides);
        search_result_rl_tab_guides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(SearchActivity.BUNDLE_SEARCH_BY_GUIDE);
            }
        });
        search_result_listview = (ListView) findViewById(R.id.search_result_listview);
        rl_loading = (RelativeLayout) findViewById(R.id.search_result_rl_loading);
        // Consume clicks so they don't reach the list beneath the overlay
        rl_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The progress bar and message view sit inside the overlay and are driven only through
        // showOverLayHideList.
        mProgressBar = (SmoothProgressBar) findViewById(R.id.search_result_progressbar);
        tv_message = (IncredibleTextView) findViewById(R.id.search_result_tv_message);
        mTopBar = (TopBar) findViewById(R.id.search_result_topbar);
        mTopBar.registerClickListener(this);
        if (mTopBar != null) {
            mTopBar.setTopBar(AppConstants.VIEW_TYPE_SEARCH_RESULT);
        }
    }

    /**
     * Chooses the details screen by the object's runtime type. Place is tested in a separate check
     * after the hotel, travel trade and guide chain. The object is passed serialized under the key
     * "data", and the guard stays set until onResume.
     */
    @Override
    public void OnListItemClick(BaseObject obj) {
        if (!isListItemClicked) {
            isListItemClicked = true;
            Intent nIntent = new Intent();
            if (obj instanceof Hotel) {
                nIntent.setClass(SearchResultActivity.this, HotelDetailsActivity.class);
            } else if (obj instanceof TravelTrade) {
                nIntent.setClass(SearchResultActivity.this, TravelTradeDetailsActivity.class);
            } else if (obj instanceof Guide) {
                nIntent.setClass(SearchResultActivity.this, GuideDetailsActivity.class);
            }
            if (obj instanceof Place) {
                nIntent.setClass(SearchResultActivity.this, PlaceDetailsActivity.class);
            }
            Bundle nBundle = new Bundle();
            nBundle.putSerializable("data", obj);
            nIntent.putExtras(nBundle);
            startActivity(nIntent);
        }
    }

    @Override
    public void OnTopBarItemSelected(View item) {
        // Only the home item is handled; it finishes this screen and returns to the one before it.
        switch (item.getId()) {
            case R.id.topbar_home:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Clears the tap guard on return from a details screen and refreshes the visible rows
        // through the adapter.
        isListItemClicked = false;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
