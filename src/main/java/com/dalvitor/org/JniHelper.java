/*
 * Static bridge between native game code and the Android side. Login, purchase and share requests
 * go to DorvaTraCrossPlatform, which runs them later on the main thread, and results come back
 * through the native methods loginReturn, shareReturn and close. Device id, URL opening and store
 * rating use the activity stored by DorvaTraCrossPlatform.onCreate directly, so they need onCreate
 * to have run first.
 */
package com.dalvitor.org;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.dorvatra.baidu.DorvaTraCrossPlatform;

public class JniHelper {

	public static String P_Baidu = "Baidu";

	public static void login() {
		DorvaTraCrossPlatform.login();
	}

	public static void buyPurchase(int index, String extInfo) {
		DorvaTraCrossPlatform.buy(index, extInfo);
	}

	/**
	 * Receives the platform name, a hyphen and the user name, e.g. "Baidu-abc".
	 */
	native public static void loginReturn(String ret);

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) DorvaTraCrossPlatform
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// A missing device id becomes an empty string, so callers never receive null.
		if (deviceId == null)
			deviceId = "";

		return deviceId;
	}

	public static void openUrl(String url) {

		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		DorvaTraCrossPlatform.getInstance().startActivity(it);

	}

	public static void share() {
		DorvaTraCrossPlatform.openShareBoard();
	}

	public static void rateMe() {

		// Opens the store page whose id is this app's own package name.
		Uri uri = Uri.parse("market://details?id="
				+ DorvaTraCrossPlatform.getInstance().getPackageName());
		DorvaTraCrossPlatform.getInstance().startActivity(
				new Intent(Intent.ACTION_VIEW, uri));
	}
	native public static void shareReturn(final int ret);

	public final static int LOGIN = 1;
	public final static int PAY = 2;
	public final static int SHARE = 3;


    native public static void close();
}
