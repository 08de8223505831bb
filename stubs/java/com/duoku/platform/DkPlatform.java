// Stand-in for Baidu's Duoku game SDK (a sign-in and billing service, not rebuilt here).
// invokeActivity opens the SDK's screen and keeps the callback through which the person there answers;
// the pay centre answers at once as unpaid. The floating window's events arrive through suspendWindowCallBack.
package com.duoku.platform;

import android.content.Context;
import android.content.Intent;

import com.duoku.platform.ui.DKPaycenterActivity;

import java.util.Map;

import org.json.JSONObject;

public class DkPlatform {

	private static final int UNPAID = 0;

	public static IDKSDKCallBack callBack;
	public static IDKSDKCallBack suspendWindowCallBack;
	private static DkPlatformSettings settings;

	public static void init(Context context, DkPlatformSettings appInfo) {
		settings = appInfo;
	}

	public static void invokeActivity(Context context, Intent intent, IDKSDKCallBack callBack) {
		DkPlatform.callBack = callBack;
		context.startActivity(intent);
		if (DKPaycenterActivity.class.getName().equals(intent.getComponent().getClassName())) {
			callBack.onResponse(new JSONObject(Map.of("state_code", UNPAID, "message", "unpaid",
					"cp_order_id", intent.getStringExtra("cp_order_id"))).toString());
		}
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static void destroy(Context context) {
		settings = null;
		callBack = null;
	}
}
