/*
 * Shows one Guide's name, contact number, email and language, and provides the call, email and
 * add-to-contact actions. It fills in the setPage, alert-message and button hooks of
 * DetailsActivity. Each hook reads mDetailsBaseObject and casts it to Guide. Each value shown or
 * passed on is first run through StringUtility.getContentWithoutJSONSpecialChar.
 */
package com.caldario.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.caldario.AppConstants;
import com.caldario.R;
import com.caldario.model.Guide;
import com.caldario.util.ContactUtils;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextView;

public class GuideDetailsActivity extends DetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_guide_details;
	}

	@Override
	protected void setPage() {
		// The casts below assume the item is a Guide; any other non-null subtype would throw
		// ClassCastException.
		if(mDetailsBaseObject != null) {
			if(mTopBar != null) {
				mTopBar.setTitle(getResources().getString(R.string.guide_details_topbar_title));
				mTopBar.setTopBar(AppConstants.VIEW_TYPE_GUIDE_DETAILS);
			}

			((IncredibleTextView)findViewById(R.id.guide_details_tv_first_name_value)).setText(StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getFirstName() + " " + ((Guide)mDetailsBaseObject).getLastname()));
			((IncredibleTextView)findViewById(R.id.guide_details_tv_contact_value)).setText(StringUtility.getContentWithoutJSONSpecialChar((((Guide)mDetailsBaseObject).getContactNo())));
			((IncredibleTextView)findViewById(R.id.guide_details_tv_email_value)).setText(StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getEmail()));
			((IncredibleTextView)findViewById(R.id.guide_details_tv_language_value)).setText(StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getLanguageId()));

		}
		else {
			// The invalid_details text is formatted with the singular guide name, then the screen
			// closes because there is nothing to show.
			Toast.makeText(GuideDetailsActivity.this, String.format(getResources().getString(R.string.invalid_details), getResources().getString(R.string.guide_singular)), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected String onFavouriteClickGetAlertMessage() {
		// Picks the remove or add prompt from isFavourite; returns null when there is no item.
		if(mDetailsBaseObject != null)
			return (isFavourite ? String.format(getResources().getString(R.string.alert_message_remove_from_favourite), "this item") : String.format(getResources().getString(R.string.alert_message_add_to_favourite), "this item"));
		else
			return null;

	}

	@Override
	protected void onClickCallButton() {
		if(mDetailsBaseObject != null) {
			ContactUtils.makeCall(GuideDetailsActivity.this, StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getContactNo()));
		}
	}

	@Override
	protected void onClickEmailButton() {
		if(mDetailsBaseObject != null) {
			ContactUtils.sendEmail(GuideDetailsActivity.this, StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getEmail()));
		}
	}

	@Override
	protected void onClickAddToContactButton() {
		if(mDetailsBaseObject != null) {
			// The first and last names are cleaned separately and joined with one space; the five
			// empty strings fill the remaining addToContact fields.
			ContactUtils.addToContact(GuideDetailsActivity.this, StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getFirstName()) + " " + StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getLastname()), StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getContactNo()), StringUtility.getContentWithoutJSONSpecialChar(((Guide)mDetailsBaseObject).getEmail()), "", "", "", "", "");
		}
	}

}
