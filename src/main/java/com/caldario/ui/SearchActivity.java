/*
 * Collects a city name and four category toggles, then opens SearchResultActivity with them.
 * onCreate calls initViews once; it wires each option row to flip its button's selected state, and
 * all four buttons start selected. The search label and the keyboard's search or go action share
 * one path: a network check, then validateSearch, then startSearch. startSearch writes each toggle
 * as "1" or "0" plus the encoded city into the intent extras, under the public key constants that
 * SearchResultActivity reads back. The remaining overrides react to sync and location callbacks,
 * starting a sync only when the stored preferences allow it.
 */
package com.caldario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.AppConstants;
import com.caldario.AppController;
import com.caldario.R;
import com.caldario.model.BaseObjectList;
import com.caldario.sync.SyncListener;
import com.caldario.sync.SyncManager;
import com.caldario.util.DisplayMessage;
import com.caldario.util.StringUtility;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleEditText;
import com.caldario.view.IncredibleTextViewBold;

public class SearchActivity extends BaseActivity implements SyncListener {

    private IncredibleEditText search_search_by_city_dynamic;
    private ScrollView search_scroll_container;
    /**
     * These keys are shared with SearchResultActivity, and each category key carries the string
     * "1" (include) or "0" (exclude), never a boolean.
     */
    public static final String BUNDLE_SEARCH_BY_PLACE = "search_by_place";
    public static final String BUNDLE_SEARCH_BY_HOTEL = "search_by_hotel";
    public static final String BUNDLE_SEARCH_BY_TRAVEL_TRADE = "search_by_travel_trade";
    public static final String BUNDLE_SEARCH_BY_GUIDE = "search_by_guide";
    /**
     * The value stored under this key is the city text after StringUtility.getEncodedstringISO, so
     * the receiving screen gets the encoded form, not the raw input.
     */
    public static final String BUNDLE_SEARCH_VALUE_CITY_NAME = "search_city";
    private Button search_places_check_box;
    private Button search_hotels_check_box;
    private Button search_travel_check_box;
    private Button search_guide_check_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_search;
    }

    /**
     * Returns true only when the city field has at least one character; otherwise it shows a short
     * toast and returns false. TextUtils.isEmpty checks length only, so a value of spaces passes.
     */
    private boolean validateSearch() {
        boolean result = false;

        if (TextUtils.isEmpty(search_search_by_city_dynamic.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.alert_message_provide_city_name), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Maps each toggle's selected state to "1" or "0". For example, places and hotels on with
     * travel and guides off gives place "1", hotel "1", guide "0", travel trade "0". All four off
     * gives four "0" values, which the result screen treats as all categories.
     */
    private void startSearch() {
        Bundle nBundle = new Bundle();
        nBundle.putString(BUNDLE_SEARCH_BY_PLACE, search_places_check_box.isSelected() ? "1" : "0");
        nBundle.putString(BUNDLE_SEARCH_BY_HOTEL, search_hotels_check_box.isSelected() ? "1" : "0");
        nBundle.putString(BUNDLE_SEARCH_BY_GUIDE, search_guide_check_box.isSelected() ? "1" : "0");
        nBundle.putString(BUNDLE_SEARCH_BY_TRAVEL_TRADE, search_travel_check_box.isSelected() ? "1" : "0");
        nBundle.putString(BUNDLE_SEARCH_VALUE_CITY_NAME, StringUtility.getEncodedstringISO(search_search_by_city_dynamic.getText().toString()));
        Intent nIntent = new Intent(this, SearchResultActivity.class);
        nIntent.putExtras(nBundle);
        startActivity(nIntent);
    }

    private void initViews() {
        showOverLayHideList(false, false, "", Gravity.LEFT | Gravity.TOP);
        // The top bar comes from the base class, so it is configured only when it is present.
        if (mTopBar != null) {
            mTopBar.setTopBar(AppConstants.VIEW_TYPE_SEARCH);
        }
        search_search_by_city_dynamic = (IncredibleEditText) findViewById(R.id.search_search_by_city_dynamic);
        search_scroll_container = (ScrollView) findViewById(R.id.search_scroll_container);
        // A tap on the scroll container's background dismisses the soft keyboard.
        search_scroll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(SearchActivity.this);
            }
        });
        search_places_check_box = (Button) findViewById(R.id.search_places_check_box);
        // Every category starts selected, so a search made without touching the toggles covers all
        // four.
        search_places_check_box.setSelected(true);
        RelativeLayout search_places_rl_option_tab = (RelativeLayout) findViewById(R.id.search_places_rl_option_tab);
        // The whole row is the tap target; it flips the button's selected state, and startSearch
        // later reads that state.
        search_places_rl_option_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_places_check_box.isSelected()) {
                    search_places_check_box.setSelected(false);
                } else {
                    search_places_check_box.setSelected(true);
                }
            }
        });
        search_hotels_check_box = (Button) findViewById(R.id.search_hotels_check_box);
        search_hotels_check_box.setSelected(true);
        RelativeLayout search_hotels_rl_option_tab = (RelativeLayout) findViewById(R.id.search_hotels_rl_option_tab);
        search_hotels_rl_option_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_hotels_check_box.isSelected()) {
                    search_hotels_check_box.setSelected(false);
                } else {
                    search_hotels_check_box.setSelected(true);
                }
            }
        });
        search_travel_check_box = (Button) findViewById(R.id.search_travel_check_box);
        search_travel_check_box.setSelected(true);
        RelativeLayout search_travel_rl_option_tab = (RelativeLayout) findViewById(R.id.search_travel_rl_option_tab);
        search_travel_rl_option_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_travel_check_box.isSelected()) {
                    search_travel_check_box.setSelected(false);
                } else {
                    search_travel_check_box.setSelected(true);
                }
            }
        });
        search_guide_check_box = (Button) findViewById(R.id.search_guide_check_box);
        search_guide_check_box.setSelected(true);
        RelativeLayout search_guide_rl_option_tab = (RelativeLayout) findViewById(R.id.search_guide_rl_option_tab);
        search_guide_rl_option_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_guide_check_box.isSelected()) {
                    search_guide_check_box.setSelected(false);
                } else {
                    search_guide_check_box.setSelected(true);
                }
            }
        });
        // No search starts when Utils.isNetworkAvailable returns false, and no search starts when
        // the city field is empty.
        IncredibleTextViewBold search_button_tv = (IncredibleTextViewBold) findViewById(R.id.search_button_tv);
        search_button_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(SearchActivity.this)) {
                    if (validateSearch()) {
                        startSearch();
                    }
                }
            }
        });
        search_search_by_city_dynamic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and go IME actions start a search. The listener returns true for
                // every action, so it consumes the others too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    if (Utils.isNetworkAvailable(SearchActivity.this)) {
                        if (validateSearch()) {
                            startSearch();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Neither updateList override does anything on this screen.
     */
    @Override
    protected void updateList(BaseObjectList data) {
    }

    @Override
    protected void updateList(Exception mException) {
    }

    @Override
    protected void informSettingsChanged() {
        try {
            // A sync starts only when the default sync type is "n_sync_by_state" and Utils reports
            // that the current state id has not been synced yet. Any exception, including one from
            // a null preference value, is printed and swallowed.
            if (mPrefUtils.getDefaultSyncType().equalsIgnoreCase("n_sync_by_state")) {
                Log.i("SearchActivity", "informSettingsChanged: SYNC_BY_STATE: initCallSyncApi");
                if (!Utils.isAlreadySyncedByThisStateId(mPrefUtils)) {
                    initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful sync needs no action here.
     */
    @Override
    public void OnSyncSuccess(long queryResult) {

    }

    @Override
    public void OnSyncFailed(Exception exception) {
        try {
            // Failed syncs are passed to DisplayMessage.handleException; an exception thrown there
            // is only printed.
            DisplayMessage.handleException(exception, SearchActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnTopBarItemSelected(View item) {
        // Hides the keyboard before the base class handles the top bar item.
        Utils.hideSoftKeyboard(this);
        super.OnTopBarItemSelected(item);
    }

    /**
     * Detaches this activity from the application's sync listeners before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        ((AppController) getApplication()).removeSyncListener(this);
        super.onDestroy();
    }

    @Override
    protected void decideOnLocationServiceReturned(boolean callSyncApi) {
        try {
            if (callSyncApi) {
                Log.i("SearchActivity", "decideOnLocationServiceReturned: call initCallSyncApi");
                initCallSyncApi(this, SyncManager.isSyncOtherDetailsSceduled(mPrefUtils));
            } else {
                Log.i("SearchActivity", "decideOnLocationServiceReturned: call initOtherDetailsSync");
                ((AppController) getApplication()).initOtherDetailsSync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Moves focus from the city field to the static label, which is made focusable in touch
        // mode, so the field is not focused when the screen returns.
        search_search_by_city_dynamic.clearFocus();
        ((IncredibleTextViewBold) findViewById(R.id.search_search_by_city_static)).setFocusableInTouchMode(true);
        ((IncredibleTextViewBold) findViewById(R.id.search_search_by_city_static)).requestFocus();
        super.onResume();
    }
}
