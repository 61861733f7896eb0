/*
 * Wraps the app's default SharedPreferences behind typed getters and setters that subclasses call
 * with their own keys. Each call looks up the default preferences for the stored context. Each
 * setter writes with commit(), so the value is on disk when it returns. Ints, longs and doubles
 * are kept as strings rather than native types, so a key must be read back with the getter that
 * matches how it was written.
 */
package com.caldario.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AbsPrefs {

	/**
	 * Context used for every preferences lookup; the constructor sets it once.
	 */
	protected Context mContext = null;

	protected AbsPrefs(Context context) {
		mContext = context;
	}

	protected void setString(String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		sp.edit().putString(key, value).commit();
	}

	protected String getString(String key, String def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return prefs.getString(key, def);
	}

	protected void setBoolean(String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		sp.edit().putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key, boolean def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return prefs.getBoolean(key, def);
	}

	/**
	 * Stored as text, for example 42 becomes "42", which is the format getInt parses.
	 */
	protected void setInt(String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		sp.edit().putString(key, Integer.toString(value)).commit();
	}

	/**
	 * The default is turned into text first, so stored and missing values take the same parse
	 * path. A stored string that is not a number makes parseInt throw NumberFormatException. A
	 * value stored under this key as a native int makes getString throw ClassCastException.
	 */
	protected int getInt(String key, int def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return Integer.parseInt(prefs.getString(key, Integer.toString(def)));
	}

	protected void setLong(String key, long value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		sp.edit().putString(key, Long.toString(value)).commit();
	}

	protected long getLong(String key, long def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return Long.parseLong(prefs.getString(key, Long.toString(def)));
	}

	protected void setDouble(String key, double value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		sp.edit().putString(key, Double.toString(value)).commit();
	}

	protected double getDouble(String key, double def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return Double.parseDouble(prefs.getString(key, Double.toString(def)));
	}

}
