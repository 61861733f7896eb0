/*
 * Shortens two links in the background: each one is sent, with the server address from
 * AppConstants, through URLShortener.getJSONFromUrl, and the "id" field of each JSON reply is
 * kept. onPostExecute then hands both results, or the recorded failure, to the listener.
 */
package com.caldario.util;

import android.content.Context;
import android.os.AsyncTask;

import com.caldario.AppConstants;

import org.json.JSONObject;

public class URLShortnerTask extends AsyncTask<String, Void, Void> {
    private UrlShortener listener;
    /**
     * Holds the last failure from either request; any failure makes onPostExecute call onFailed
     * instead of onSuccess.
     */
    private Exception exception;
    private String playStoreShortLink;
    private String appStoreShortLink;

    public interface UrlShortener {
        void onSuccess(String playStoreUrl, String appStoreUrl);
        void onFailed(Exception e);
    }

    public URLShortnerTask(Context context, UrlShortener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... urlToShort) {
        try {
            String serverURL = AppConstants.GOOGLE_API_ADDRESS;
            String jsonResponse = URLShortener.getJSONFromUrl(serverURL, urlToShort[0]);
            JSONObject urlShortenerResponseJSON = new JSONObject(jsonResponse);
            if (urlShortenerResponseJSON != null) {
                // optString gives an empty string, not null, when the reply has no "id".
                playStoreShortLink = urlShortenerResponseJSON.optString("id");
            }
        } catch (Exception e) {
            exception = e;
        }

        // A separate try, so the second link is still requested after the first fails.
        try {
            String serverURL = AppConstants.GOOGLE_API_ADDRESS;
            // With fewer than two arguments, this index throws inside the try, so the error is
            // recorded as the failure.
            String jsonResponse = URLShortener.getJSONFromUrl(serverURL, urlToShort[1]);
            JSONObject urlShortenerResponseJSON = new JSONObject(jsonResponse);
            if (urlShortenerResponseJSON != null) {
                appStoreShortLink = urlShortenerResponseJSON.optString("id");
            }
        } catch (Exception e) {
            exception = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            if (exception != null) {
                listener.onFailed(exception);
            } else {
                listener.onSuccess(playStoreShortLink, appStoreShortLink);
            }
        }
    }
}
