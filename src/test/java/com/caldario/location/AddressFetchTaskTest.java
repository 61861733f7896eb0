/*
 * Checks that LocationUtils.getAddress turns the latitude and longitude stored in preferences into
 * an address through the stub server, and that it reports an Exception through the failure
 * callback once the server is stopped.
 */
package com.caldario.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caldario.StubServer;
import com.caldario.TestSupport;
import com.caldario.util.PrefUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressFetchTaskTest {

	@Test
	public void addressOfTheStoredPointOrTheFailureWhenTheServerIsDown() throws Exception {
		StubServer.start();
		// A plain Activity is enough; it serves only as the context and the preferences owner.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PrefUtils prefs = new PrefUtils(activity);
		// Coordinates are stored as strings and read back by the address lookup.
		prefs.setCurrentLatitude("19.1");
		prefs.setCurrentLongitude("72.9");
		assertEquals("Mumbai, Maharashtra, India", fetch(activity));

		StubServer.stop();
		try {
			assertTrue(fetch(activity) instanceof Exception);
		} finally {
			// Restarting in finally keeps later tests in this JVM working even if the assertion
			// fails.
			StubServer.start();
		}
	}

	private Object fetch(Activity activity) throws Exception {
		// Holds either the address String or the Exception, whichever callback fires first.
		final AtomicReference<Object> result = new AtomicReference<Object>();
		LocationUtils.getAddress(activity, new AddressFetchTask.AddressFetcher() {
			@Override
			public void OnAddressFetch(String address) {
				result.set(address);
			}

			@Override
			public void OnAddressFetchFailed(Exception exception) {
				result.set(exception);
			}
		});
		TestSupport.until(() -> result.get() != null);
		return result.get();
	}
}
