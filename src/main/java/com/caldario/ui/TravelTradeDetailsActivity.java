/*
 * Detail screen for one TravelTrade. It overrides hooks declared by DetailsActivity and uses
 * mDetailsBaseObject, mTopBar and isFavourite from that base. setPage fills the text views from
 * the object, or shows a toast and finishes when there is no object. The call, email and
 * add-to-contact hooks pass the object's fields through
 * StringUtility.getContentWithoutJSONSpecialChar to ContactUtils. Every cast assumes the base
 * object is a TravelTrade.
 */
package com.caldario.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caldario.AppConstants;
import com.caldario.R;
import com.caldario.model.TravelTrade;
import com.caldario.util.ContactUtils;
import com.caldario.util.StringUtility;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextView;

public class TravelTradeDetailsActivity extends DetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideContentView() {
		// This layout must contain every travel_details_tv id that setPage looks up.
		return R.layout.activity_travel_trade_details;
	}

	@Override
	protected void setPage() {
		if (mDetailsBaseObject != null) {
			// The top bar is optional; without it the other fields are still filled.
			if (mTopBar != null) {
				mTopBar.setTitle(((TravelTrade) mDetailsBaseObject).getName());
				mTopBar.setTopBar(AppConstants.VIEW_TYPE_TRAVEL_TRADE_DETAILS);
			}
			((IncredibleTextView) findViewById(R.id.travel_details_tv_type_value)).setText(((TravelTrade) mDetailsBaseObject).getTypeName());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_state_value)).setText(((TravelTrade) mDetailsBaseObject).getState());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_city_value)).setText(((TravelTrade) mDetailsBaseObject).getCity());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_address_value)).setText(((TravelTrade) mDetailsBaseObject).getAddress());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_contact_no_value)).setText(((TravelTrade) mDetailsBaseObject).getContactNo());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_email_value)).setText(((TravelTrade) mDetailsBaseObject).getEmail());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_website_value))
					.setText(((TravelTrade) mDetailsBaseObject).getWebsite());
			((IncredibleTextView) findViewById(R.id.travel_details_tv_website_value)).setOnClickListener(new View.OnClickListener() {
				// The URL opened is whatever text the view holds, which is the website value set
				// just above.
				@Override
				public void onClick(View v) {
					Utils.openWebsite(TravelTradeDetailsActivity.this, ((IncredibleTextView) v).getText().toString());
				}
			});
		} else {
			// The message is the invalid_details string with the travel_trade_singular name filled
			// in. The screen then finishes, since there is nothing to show.
			Toast.makeText(
					TravelTradeDetailsActivity.this,
					String.format(getResources().getString(R.string.invalid_details),
							getResources().getString(R.string.travel_trade_singular)), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected String onFavouriteClickGetAlertMessage() {
		// Nested choice: no object gives null; a favourite gives the remove message; anything else
		// gives the add message. Both messages use "this item" as the subject.
		return mDetailsBaseObject != null ? isFavourite ? String.format(getResources()
				.getString(R.string.alert_message_remove_from_favourite), "this item") : String.format(getResources().getString(
				R.string.alert_message_add_to_favourite), "this item") : null;
	}

	@Override
	protected void onClickCallButton() {
		// With no object this is a silent no-op, as in the email and contact hooks.
		if (mDetailsBaseObject != null)
			ContactUtils.makeCall(
					TravelTradeDetailsActivity.this,
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getContactNo()));
	}

	@Override
	protected void onClickEmailButton() {
		if (mDetailsBaseObject != null)
			ContactUtils.sendEmail(
					TravelTradeDetailsActivity.this,
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getEmail()));
	}

	@Override
	protected void onClickAddToContactButton() {
		// Arguments in order: name, contact number, email, an empty string for a slot TravelTrade
		// has no field for, address, website, state and city.
		if (mDetailsBaseObject != null)
			ContactUtils.addToContact(
					TravelTradeDetailsActivity.this,
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getName()),
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getContactNo()),
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getEmail()), "",
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getAddress()),
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getWebsite()),
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getState()),
					StringUtility.getContentWithoutJSONSpecialChar(((TravelTrade) mDetailsBaseObject)
							.getCity()));
	}

}
