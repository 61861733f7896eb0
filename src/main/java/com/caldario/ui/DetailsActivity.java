/*
 * Abstract base for detail screens that show one item passed in the intent. onCreate builds a
 * shell layout and inflates the subclass layout into its scroll container. It then wires the top
 * bar and the call, mail and add-to-contact buttons, reads the item, lets the subclass fill the
 * page, and asks the database asynchronously whether the item is a favourite. isFavourite and the
 * top-bar favourite button change only through onFavouriteCheckComplete, which that check and the
 * add and remove tasks feed. Subclasses supply the layout, page content, button actions and
 * favourite prompt text.
 */
package com.caldario.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldario.R;
import com.caldario.db.CheckFavouriteTask;
import com.caldario.db.DbAsyncHelper;
import com.caldario.db.FavouriteTask;
import com.caldario.model.BaseObject;
import com.caldario.util.DisplayMessage;
import com.caldario.util.Utils;
import com.caldario.view.TopBar;

public abstract class DetailsActivity extends Activity implements TopBar.TopBarItemClickListener {
	protected BaseObject mDetailsBaseObject;
	protected TopBar mTopBar;
	protected boolean isFavourite;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);
		// Must follow setContentView, because the container it fills belongs to the shell layout.
		addContentView(provideContentView());
		initViews();
		
		// Read before setPage and checkFavourite, which both use mDetailsBaseObject.
		getDetailsObjectFromIntent(getIntent().getExtras());	
		setPage();
		checkFavourite();
	}	
	private void getDetailsObjectFromIntent(Bundle bundle) {
		// A missing bundle, a missing "data" key or a failed cast leaves mDetailsBaseObject null.
		if (bundle != null) {
			if(bundle.containsKey("data")) {
				try {
					mDetailsBaseObject = (BaseObject) bundle.getSerializable("data");
				}catch (Exception e) {
					Log.e("DetailsActivity: getDetailsObjectFromIntent: ",String.valueOf(e.getLocalizedMessage()));
				}
			}
		}
	}
	
	private void checkFavourite() {
		DbAsyncHelper.getInstance().checkIsFavourite(this, mDetailsBaseObject, new CheckFavouriteTask.FavouriteChecker() {
			
			@Override
			public void OnCheck(Exception exception) {
				// On error only a toast is shown; isFavourite keeps its previous value, false by
				// default.
				Toast.makeText(DetailsActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void OnCheck(boolean isFevourite) {
				onFavouriteCheckComplete(isFevourite);
				
			}
		});
	}
	
	private void onFavouriteCheckComplete(boolean isFavourite) {
		this.isFavourite = isFavourite;
		// The top-bar button is updated only when the layout has a top bar; isFavourite is set
		// either way.
		if (mTopBar!=null) {
			mTopBar.setFevouriteButton(isFavourite);
		}
	}
	
	private void addContentView(int id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout content = (RelativeLayout)findViewById(R.id.details_rl_scroll_container);
        // Inflating with no parent and then adding with MATCH_PARENT parameters makes the subclass
        // layout fill the container.
        content.addView(inflater.inflate(id, null), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void initViews() {
		mTopBar = (TopBar)findViewById(R.id.details_topbar);
		if (mTopBar!=null) {
			mTopBar.registerClickListener(this);
		}
		ImageButton mCall = (ImageButton)findViewById(R.id.details_btn_call);
		mCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onClickCallButton();
			}
		});
		
		ImageButton mMail = (ImageButton)findViewById(R.id.details_btn_mail);
		mMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickEmailButton();				
			}
		});
		
		ImageButton mAddToContact = (ImageButton)findViewById(R.id.details_btn_add_to_contact);
		mAddToContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickAddToContactButton();
			}
		});
	}
	
	@Override
	public void OnTopBarItemSelected(View item) {
		// Home closes the screen, favourite asks for confirmation using the subclass message, and
		// share passes the current item to Utils.shareDetails.
		switch(item.getId()) {
		case R.id.topbar_home:
			finish();
			break;
		case R.id.topbar_option_item_ll_favourite:
			showFavouriteDialog(onFavouriteClickGetAlertMessage());
			break;
		case R.id.topbar_option_item_ll_share:
			Utils.shareDetails(this, mDetailsBaseObject); 
			break;
		}
		
	}
	
	private void showFavouriteDialog(String displayMessage) {
		DisplayMessage.showFailedRetryDialog(this, displayMessage, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			    switch (arg1){
			    case DialogInterface.BUTTON_POSITIVE:
					// The positive button toggles the state: it adds when the item is not a
					// favourite and removes when it is. The negative button does nothing.
					if (!isFavourite) {
						addToFavourite();
					} else {
						removeFromFavourite();
					}
			        break;

			    case DialogInterface.BUTTON_NEGATIVE:
			    	break;
			    }				
			}
		}, true);
	}
	
	private void addToFavourite() {
		DbAsyncHelper.getInstance().addToFavourite(this, mDetailsBaseObject, true, new FavouriteTask.FavouriteTaskListener() {
			
			@Override
			public void OnFavouriteTaskComplete(Exception mException) {
				// On an exception only a toast is shown and the favourite state is unchanged.
				Toast.makeText(DetailsActivity.this, mException.getLocalizedMessage(), Toast.LENGTH_SHORT).show(); 
			}
			
			@Override
			public void OnFavouriteTaskComplete(boolean isSuccess) {
				// A failed add sets the state to false, which is what it already was, because
				// adding is offered only when isFavourite is false.
				if (isSuccess) {
					onFavouriteCheckComplete(true);
				} else {
					onFavouriteCheckComplete(false);
				}
			}
		});
	}
	
	private void removeFromFavourite() {
		DbAsyncHelper.getInstance().removeFromFavourite(this, mDetailsBaseObject, false, new FavouriteTask.FavouriteTaskListener() {
			
			@Override
			public void OnFavouriteTaskComplete(Exception mException) {
				Toast.makeText(DetailsActivity.this, mException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();  
			}
			
			@Override
			public void OnFavouriteTaskComplete(boolean isSuccess) {
				
				// Likewise, a failed removal restores true.
				if (isSuccess) {
					onFavouriteCheckComplete(false);
				} else {
					onFavouriteCheckComplete(true);
				}
			}
		});
	}
	
	/**
	 * setPage runs after the item is read from the intent, so mDetailsBaseObject is available
	 * there; onFavouriteClickGetAlertMessage supplies the confirmation text each time the
	 * favourite item is tapped.
	 */
	protected abstract void setPage();
	protected abstract void onClickCallButton();
	protected abstract void onClickEmailButton();
	protected abstract void onClickAddToContactButton();
	protected abstract int provideContentView();
	protected abstract String onFavouriteClickGetAlertMessage();


}
