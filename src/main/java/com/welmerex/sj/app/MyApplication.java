/*
 * Creates the app-wide preferences wrapper and screen scaler at start-up and exposes them as
 * static fields, next to static helpers for MD5 hashing, mobile-number checks and Unix-second
 * times. Screens and tests read MyApplication.myPreferences and ScaleScreenHelper directly, so
 * both stay null until onCreate has run.
 */
package com.welmerex.sj.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zcx.helper.scale.ScaleScreenHelper;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class MyApplication extends Application {

	/** Width of the design that the layouts' px sizes are written for. */
	private static final int DESIGN_WIDTH = 720;

	public static MyPreferences myPreferences;
	public static ScaleScreenHelper ScaleScreenHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		myPreferences = new MyPreferences(this);
		ScaleScreenHelper = new ScaleScreenHelper(this, DESIGN_WIDTH);
	}

	public static String getMD5Str32(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			// Hashes the UTF-8 bytes of str, and each of the 16 digest bytes becomes two
			// lower-case hex digits, giving 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isMobile(String mobile) {
		// The whole string must match, so only 11 digits starting with 1 pass: 13800000001 passes,
		// while 1380000000 (10 digits) and 23800000001 fail.
		return mobile.matches("1\\d{10}");
	}

	public static String getSystemTime() {
		// Integer division drops the milliseconds: 12345 ms gives "12".
		return "" + System.currentTimeMillis() / 1000;
	}

	/** A "yyyy-M-d" date as Unix seconds, e.g. "2026-3-5"; "" when it can't be read. */
	public static String getTime(String date) {
		try {
			// The date is parsed in the default time zone, so the result is local midnight of that
			// day.
			return "" + new SimpleDateFormat("yyyy-M-d").parse(date).getTime() / 1000;
		} catch (Exception e) {
			return "";
		}
	}

	public static class MyPreferences {
		private final SharedPreferences preferences;

		public MyPreferences(Context context) {
			// Every value this wrapper reads or writes lives in this one private preferences file.
			preferences = context.getSharedPreferences("jzsj", Context.MODE_PRIVATE);
		}

		/**
		 * Returns "" when no uid has been saved, which is what the tests treat as being logged
		 * out.
		 */
		public String readUID() {
			return preferences.getString("uid", "");
		}

		public void saveUID(String uid) {
			preferences.edit().putString("uid", uid).commit();
		}

		public void saveTel(String tel) {
			preferences.edit().putString("tel", tel).commit();
		}
	}
}
