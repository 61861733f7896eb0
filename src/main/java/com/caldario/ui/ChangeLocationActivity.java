/*
 * Loads the state list from the local database and fills the spinner with a "Choose State"
 * placeholder followed by the sorted state names, then restores the saved choice. When the
 * database has no states, it starts one other-details sync behind a wait dialog and reloads the
 * list from OnSyncSuccess; a second empty load gives up with a toast. The GPS checkbox and the
 * spinner change only fields in memory. PrefUtils is written solely in checkAndSetResult, which
 * both the OK button and the back key call.
 */
package com.caldario.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.AppController;
import com.caldario.R;
import com.caldario.adapter.StateSpinnerAdapter;
import com.caldario.db.DbManager;
import com.caldario.model.State;
import com.caldario.sync.SyncListener;
import com.caldario.util.DisplayMessage;
import com.caldario.util.PrefUtils;
import com.caldario.util.StringUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user choose between syncing by GPS location and syncing by one chosen state. It always
 * finishes with RESULT_SETTINGS_CHANGED when a saved preference changed and
 * RESULT_SETTINGS_UNCHANGED otherwise.
 */
public class ChangeLocationActivity extends Activity implements SyncListener{
	private PrefUtils mPrefUtils;
	private ArrayList<State> mStateList;
	private ProgressDialog mDialog;
	private CheckBox chkbox_prefer_gps;
	Spinner stateSpinner;
	/**
	 * Name and id of the state currently picked in the spinner. Both are reset to empty when the
	 * placeholder at position 0 is chosen, and an empty id makes checkAndSetResult refuse to
	 * finish in by-state mode.
	 */
	private  String selectedStateName ="";
	private String selectedstateId="";
	private ArrayList<String> stateNameList;
	/**
	 * Starts as unchanged, so finishing without a saved change reports no change to the caller.
	 */
	private int result = BaseActivity.RESULT_SETTINGS_UNCHANGED;
	/**
	 * Counts loads of the state list. Only the first empty load triggers a sync, so a sync that
	 * still yields no states ends with a toast instead of looping.
	 */
	private int tryCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so the window shows what lies behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.activity_change_location);
		
		// Must be created before initView, which reads the saved sync type from it.
		mPrefUtils = new PrefUtils(this);
		
		initView();
		
		// Runs after initView because it enables or disables stateSpinner.
		initStateListData();
	}
	
	
	
	private void initStateListData() {
		// The first call from onCreate makes this 1; the reload from OnSyncSuccess makes it 2,
		// which selects the toast branch if the list is still empty.
		tryCount = tryCount + 1;
		try {
			mStateList = DbManager.getInstance().getStateList(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mStateList == null || mStateList.size()<=0) {
			stateSpinner.setEnabled(false);
			if (tryCount<=1) {
				// NEED SYNC
				startCallOtherDetailsApi();
			} else {
				Toast.makeText(this, "Failed to load State list", Toast.LENGTH_SHORT).show();
			}
		} else {
			stateSpinner.setEnabled(true);
			// Sorted by State's own ordering, and spinner positions follow this order;
			// getPreferredStatePosition and onItemSelected both index the sorted list.
			Collections.sort(mStateList);
			updateSpinnerList();
		}
	}



	private void startCallOtherDetailsApi() {
		//show progress
		try {
			// Any existing dialog is dismissed first, so mDialog refers to at most one wait
			// dialog.
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		mDialog = DisplayMessage.showWaitProgressDialog(this, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				// Clearing the reference lets the sync callbacks skip the dismiss; the sync itself
				// is not stopped here.
				mDialog = null;
				//do nothing
			}
		});
		//call API
		((AppController)getApplication()).initOtherDetailsSync(this);
	}

	@Override
	public void OnSyncSuccess(long queryResult) {
		try {
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Reloads the list; tryCount is now above 1, so an empty result shows a toast instead of
		// syncing again.
		initStateListData();
	}

	@Override
	public void OnSyncFailed(Exception exception) {
		try {
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Only reports the error; the spinner stays disabled and no retry is made.
		Toast.makeText(this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
	}

	private void updateSpinnerList() {
		stateNameList = new ArrayList<String>();
		// Position 0 is the placeholder, so state i of mStateList sits at spinner position i + 1.
		stateNameList.add("Choose State");
		if (mStateList != null && mStateList.size()>0) {
			for (int i=0;i<mStateList.size();i++){
				stateNameList.add(StringUtility.getContentWithoutJSONSpecialChar(mStateList.get(i).getStateName()));
			}
			StateSpinnerAdapter adapter = new StateSpinnerAdapter(this, R.layout.adapter_spinner_item, stateNameList, mStateList);
			adapter.setDropDownViewResource(R.layout.adapter_spinner_item);
			stateSpinner.setAdapter(adapter);
		} 
		// The saved state is selected only in by-state mode; in GPS mode the spinner keeps its
		// default position.
		if (mPrefUtils.getDefaultSyncType().equals("n_sync_by_state")) {
			if (mPrefUtils.getPreferedStateIdToSync().equals("")) {
				stateSpinner.setSelection(0);
			} else {
				stateSpinner.setSelection(getPreferredStatePosition(mPrefUtils.getPreferedStateIdToSync()));
			}
		}
	}
	
	/**
	 * Looks up the state with the given id, ignoring case, then finds its cleaned name in
	 * stateNameList. Example: sorted states A (id "5") and B (id "7") give stateNameList ["Choose
	 * State", "A", "B"], so id "7" returns 2. An unknown id returns 0, the placeholder.
	 */
	private int getPreferredStatePosition(String preferedStateIdToSync) {
		
		for (State mState: mStateList) {
			if (mState.getStateId().equalsIgnoreCase(preferedStateIdToSync)) {
				// return the position in stateNameList
				for (int i=0; i<stateNameList.size(); i++) {
					if (StringUtility.getContentWithoutJSONSpecialChar(mState.getStateName()).equalsIgnoreCase(stateNameList.get(i))) {
						return i;
					}
				}
			}
		}
		// not found so return zero;
		return 0;
	}
	
	
	
	private void initView() {
		
		chkbox_prefer_gps = (CheckBox)findViewById(R.id.chkbox_prefer_gps);
		stateSpinner = (Spinner)findViewById(R.id.settings_spinner);
		LinearLayout mRoot = (LinearLayout)findViewById(R.id.settings_ll_root);
		// The empty listener makes the root consume taps, so tapping it does nothing.
		mRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//do nothing
			}
		});
		
		// Any saved type other than by-location starts with GPS unchecked and the spinner enabled.
		if (mPrefUtils.getDefaultSyncType().equals("n_sync_by_location")) {
			//Prefered options is to sync by user'a location
			chkbox_prefer_gps.setChecked(true);
			stateSpinner.setEnabled(false);
			stateSpinner.setClickable(false);
		} else {
			chkbox_prefer_gps.setChecked(false);
			stateSpinner.setEnabled(true);
			stateSpinner.setClickable(true);
		}
	
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 clears the picked state. Its text is gray when GPS is checked and
				// green otherwise.
				if (arg2 == 0) { //NOT_SELECTED
				      try { 
				    	  //	check if USE GPS is checked or not 
				    	  if (chkbox_prefer_gps.isChecked()) {
				    		  ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
				    	  } else {
				    		  ((TextView) arg0.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_green));
				    	  }
				          selectedStateName = "";
				          selectedstateId = "";
				          return;
				      } catch(Exception e) {
				          e.printStackTrace();
				      }
				}
				try { 
					// Spinner position arg2 maps to mStateList index arg2 - 1; for example,
					// position 2 picks the second sorted state.
					selectedstateId = String.valueOf(mStateList.get(arg2-1).getStateId());   // -1 because index 0 is Choose State option
					selectedStateName = String.valueOf(mStateList.get(arg2-1).getStateName());   // -1 because index 0 is Choose State option
					((TextView) arg0.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_green));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Handled like choosing the placeholder.
				selectedStateName = "";
				selectedstateId = "";
			}});
		
		chkbox_prefer_gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					stateSpinner.setEnabled(false);
					stateSpinner.setClickable(false);
				} else {
					// Unchecking GPS enables the spinner only when states are loaded, since
					// otherwise there is nothing to pick.
					if (mStateList != null && mStateList.size()>0) {
						stateSpinner.setEnabled(true);	
						stateSpinner.setClickable(true);
					} else {
						stateSpinner.setEnabled(false);
						stateSpinner.setClickable(false);
					}
				}
				// Every toggle moves the spinner back to the placeholder.
				stateSpinner.setSelection(0);
			}
		});
		TextView tv_ok =(TextView)findViewById(R.id.settings_btn_tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Saves and finishes, or stays open with a toast when by-state mode has no state
				// picked.
				checkAndSetResult();
			}
		});
	}
	
	private void checkAndSetResult() {
		
		// With no states loaded, finish unchanged and leave all preferences untouched.
		if (mStateList==null || mStateList.size() == 0) {
			// if EMPTY RETURN IMMEDIATELY
			result = BaseActivity.RESULT_SETTINGS_UNCHANGED;
			setResult(result);
			finish();
			return;
		}
		
		if (chkbox_prefer_gps.isChecked()) {
			// Checking GPS always clears the stored state id. The result is changed only if the
			// type was not already location.
			mPrefUtils.setPreferedStateIdToSync("");
			if (!mPrefUtils.getDefaultSyncType().equals("n_sync_by_location")) {
				mPrefUtils.setDefaultSyncType("n_sync_by_location");
				result = BaseActivity.RESULT_SETTINGS_CHANGED;
			} else {
				result = BaseActivity.RESULT_SETTINGS_UNCHANGED;
			}
		} else {
			if (TextUtils.isEmpty(selectedstateId)) {
				Toast.makeText(this, this.getResources().getString(R.string.alert_message_select_state), Toast.LENGTH_SHORT).show();
				// Returns without finishing, so the user can still pick a state or check GPS.
				return;
			} else {

				// Choosing the same id leaves the result unchanged, but the sync type is still
				// written as by-state.
				if (mPrefUtils.getPreferedStateIdToSync().equalsIgnoreCase(selectedstateId)) {
					result = BaseActivity.RESULT_SETTINGS_UNCHANGED;
				} else {
					result = BaseActivity.RESULT_SETTINGS_CHANGED;
					// Name and id are written together so they describe the same state.
					mPrefUtils.setPreferedStateName(selectedStateName);
					mPrefUtils.setPreferedStateIdToSync(selectedstateId);
				}
				mPrefUtils.setDefaultSyncType("n_sync_by_state");	
			}
		}
		setResult(result);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back runs the same checks as OK, so while states are loaded it also cannot leave
		// by-state mode with no state picked.
		checkAndSetResult();
	}

	
}
