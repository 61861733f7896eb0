package com.caldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.AppConstants;
import com.caldario.StubServer;
import com.caldario.TestSupport;
import com.caldario.location.LocationUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class URLShortnerTaskTest {

	@Test
	public void bothStoreLinksAreShortenedByTheService() throws Exception {
		StubServer.start();
		final AtomicReference<String[]> links = new AtomicReference<String[]>();
		LocationUtils.callURLShortenerAsync(RuntimeEnvironment.getApplication(), AppConstants.ANDROID_PLAY_STORE_LINK,
				AppConstants.IOS_APP_STORE_LINK, new URLShortnerTask.UrlShortener() {
					@Override
					public void onSuccess(String playStoreUrl, String appStoreUrl) {
						links.set(new String[] { playStoreUrl, appStoreUrl });
					}

					@Override
					public void onFailed(Exception e) {
						throw new AssertionError(e);
					}
				});
		TestSupport.until(() -> links.get() != null);
		String shortPrefix = System.getProperty("caldario.stub.url") + "/s/";
		assertTrue(links.get()[0], links.get()[0].startsWith(shortPrefix));
		assertTrue(links.get()[1], links.get()[1].startsWith(shortPrefix));
		assertNotEquals(links.get()[0], links.get()[1]);
		assertEquals(shortPrefix + Integer.toHexString(AppConstants.IOS_APP_STORE_LINK.hashCode()), links.get()[1]);
	}
}
