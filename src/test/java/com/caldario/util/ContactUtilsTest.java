/*
 * Exercises the contact and sharing helpers in ContactUtils and Utils against a bare Activity
 * built in setUp. Actions that ask first are confirmed through the positive button of the latest
 * alert dialog. Outcomes are read as started intents, toasts, or the rows held by
 * FakeContactsProvider registered under the contacts authority.
 */
package com.caldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.caldario.R;
import com.caldario.TestSupport;
import com.caldario.model.Hotel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void callAndMailSendTheirIntentsAfterConfirmingOrSayThereIsNone() {
		// A call is confirmed and then dials directly, while an email is wrapped in a chooser
		// holding a SENDTO intent with a mailto address.
		ContactUtils.makeCall(activity, "011 2334 1234");
		confirm();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:011 2334 1234", dial.getDataString());

		ContactUtils.sendEmail(activity, "stay@imperial.example");
		confirm();
		Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:stay@imperial.example", mail.getDataString());

		ContactUtils.makeCall(activity, "");
		assertEquals(activity.getString(R.string.no_contact_available), ShadowToast.getTextOfLatestToast());
		ContactUtils.sendEmail(activity, "");
		assertEquals(activity.getString(R.string.no_email_address_available), ShadowToast.getTextOfLatestToast());
		// Neither the empty number nor the empty address started any intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void addToContactInsertsOnceThenSaysItExists() {
		FakeContactsProvider contacts = Robolectric.setupContentProvider(FakeContactsProvider.class,
				ContactsContract.AUTHORITY);
		// Values in order: name, phone, email, a second number, street, website, then two place
		// values; the postal row takes the street, and its city is the last value.
		ContactUtils.addToContact(activity, "Imperial Grand", "011 2334 1234", "stay@imperial.example",
				"011 2334 1235", "1 Janpath", "http://imperial.example", "Delhi", "New Delhi");
		confirm();
		assertEquals(activity.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast());
		// Six data rows for one contact, with the postal row last at index 5.
		assertEquals(6, contacts.dataRows.size());
		ContentValues postal = contacts.dataRows.get(5);
		assertEquals("1 Janpath", postal.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
		assertEquals("New Delhi", postal.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.CITY));

		// Same name and phone with every other value empty: the contact_exist toast appears and no
		// row is added.
		ContactUtils.addToContact(activity, "Imperial Grand", "011 2334 1234", "", "", "", "", "", "");
		confirm();
		assertEquals(activity.getString(R.string.alert_message_contact_exist), ShadowToast.getTextOfLatestToast());
		assertEquals(6, contacts.dataRows.size());
	}

	@Test
	public void websiteOpensInTheBrowserAndShareCarriesTheStoreLinks() {
		Utils.openWebsite(activity, "www.imperial.example");
		Intent browser = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.imperial.example", browser.getDataString());
		Utils.openWebsite(activity, "not a site");
		assertEquals(activity.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());

		// The Play Store link comes from PrefUtils; no App Store link is set here and the text
		// carries PrefUtils.DEFAULT_APPSTORE_LINK_IOS after the name and a "City: " line.
		new PrefUtils(activity).setPlayStoreLink("http://short.example/a");
		Hotel hotel = new Hotel();
		hotel.setName("Imperial Grand");
		hotel.setCity("Delhi");
		Utils.shareDetails(activity, hotel);
		String text = chosen(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Imperial Grand\nCity: Delhi\n"));
		assertTrue(text, text.contains("http://short.example/a"));
		assertTrue(text, text.contains(PrefUtils.DEFAULT_APPSTORE_LINK_IOS));
	}

	private static void confirm() {
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Checks for a chooser and returns the intent it wraps.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
