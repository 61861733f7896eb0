/*
 * Shows one hotel's fields on a details screen and passes its call, email, add-to-contact and
 * website actions to helper utilities. Every method reads the inherited mDetailsBaseObject and
 * casts it to Hotel, so the screen relies on that object being a Hotel. When it is null, setPage
 * shows a toast and closes the screen, the button handlers do nothing, and the favourite prompt
 * returns null. Most fields go through StringUtility.getContentWithoutJSONSpecialChar before they
 * are shown or used, but the displayed website and email do not.
 */
package com.caldario.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caldario.AppConstants;
import com.caldario.R;
import com.caldario.model.Hotel;
import com.caldario.util.ContactUtils;
import com.caldario.util.StringUtility;
import com.caldario.util.Utils;
import com.caldario.view.IncredibleTextView;

public class HotelDetailsActivity extends DetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_hotel_details;
	}

	@Override
	protected void setPage() {
		// Everything that fills the views sits inside this branch, so a null object never reaches
		// a cast or a getter.
		if (mDetailsBaseObject != null) {
			if (mTopBar != null) {
				// The top bar is optional in the layout; when it is absent the title is skipped
				// and only the field views are filled.
				mTopBar.setTitle(((Hotel) mDetailsBaseObject).getName());
				mTopBar.setTopBar(AppConstants.VIEW_TYPE_HOTEL_DETAILS);
			}
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_type_value))
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getCategoryName() + "\n"
									+ ((Hotel) mDetailsBaseObject)
											.getTypeName()));
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_state_value))
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getState()));
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_city_value))
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getCity()));
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_address_value))
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getAddress()));
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_contact_no_value))
					.setText(StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getContactNo()));
			((IncredibleTextView) findViewById(R.id.hotel_details_tv_website_value))
					.setText(((Hotel) mDetailsBaseObject).getWebsite());

			((IncredibleTextView) findViewById(R.id.hotel_details_tv_email_value))
					.setText(((Hotel) mDetailsBaseObject).getEmail());

			((IncredibleTextView) findViewById(R.id.hotel_details_tv_website_value)).setOnClickListener(new View.OnClickListener() {

				// The URL comes from the clicked view's current text, not from the Hotel, so this
				// opens whatever the website field displays.
				@Override
				public void onClick(View v) {
					Utils.openWebsite(HotelDetailsActivity.this,
							((IncredibleTextView) v).getText().toString());
				}
			});
		} else {
			// The message comes from inserting the singular hotel label into the invalid_details
			// format string.
			Toast.makeText(
					this,
					String.format(
							getResources()
									.getString(R.string.invalid_details),
							getResources().getString(R.string.hotel_singular)),
					Toast.LENGTH_SHORT).show();
			// The screen closes right after the toast rather than staying open with empty fields.
			finish();
		}
	}

	@Override
	protected String onFavouriteClickGetAlertMessage() {
		// A nested ternary with three outcomes: a null object gives null, isFavourite true gives
		// the remove prompt, and false gives the add prompt. Both prompts fill their format
		// placeholder with the literal "this item".
		return mDetailsBaseObject != null ? isFavourite ? String.format(
				getResources().getString(R.string.alert_message_remove_from_favourite),
				"this item") : String.format(getResources().getString(
						R.string.alert_message_add_to_favourite), "this item")
				: null;
	}

	@Override
	protected void onClickCallButton() {
		if (mDetailsBaseObject != null) {
			// The number is filtered the same way as the displayed contact number, so the dialled
			// value matches what is shown.
			ContactUtils.makeCall(
					this,
					StringUtility
							.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
									.getContactNo()));
		}
	}

	@Override
	protected void onClickEmailButton() {
		if (mDetailsBaseObject != null) {
			ContactUtils
					.sendEmail(
							this,
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getEmail()));
		}
	}

	@Override
	protected void onClickAddToContactButton() {
		if (mDetailsBaseObject != null) {
			// Eight values are passed by position in this order: name, contact number, email, fax,
			// address, website, state and city. Any reordering here must match the parameter order
			// of addToContact. Each value is filtered first, and the fax value is never displayed
			// on this screen.
			ContactUtils
					.addToContact(
							this,
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getName()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getContactNo()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getEmail()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getFax()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getAddress()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getWebsite()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getState()),
							StringUtility
									.getContentWithoutJSONSpecialChar(((Hotel) mDetailsBaseObject)
											.getCity()));
		}

	}
}
