/*
 * Lazily built singleton that sets up the DkPlatform SDK against the running activity, opens its
 * login and recharge screens, and handles their JSON callbacks. The constructor reads
 * DorvaTraCrossPlatform.getInstance(), so it must first run after onCreate has stored the
 * activity, which is why onCreate calls getInstance. A login whose state code is 1021 is passed to
 * native code through JniHelper.loginReturn. The suspend-window callback can call JniHelper.close
 * and relaunch the app.
 */
package com.dorvatra.baidu;

import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.dalvitor.org.JniHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPlatform {
	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "YOUR_APP_KEY";

	private static BaiduPlatform mInstance;

	/**
	 * Settings are filled in before DkPlatform.init, and the suspend-window callback is registered
	 * only after init has returned.
	 */
	private BaiduPlatform() {
		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		appInfo.setAppid(appId);
		appInfo.setAppkey(appKey);
		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		DkPlatform.init(DorvaTraCrossPlatform.getInstance(), appInfo);
		setDkSuspendWindowCallBack();// 对应悬浮按钮事件的CallBack
	}

	/**
	 * The first call builds the instance and runs SDK init; every later call returns that same
	 * object.
	 */
	public static BaiduPlatform getInstance() {
		if (mInstance == null) {
			mInstance = new BaiduPlatform();
		}
		return mInstance;
	}

	private Intent getLoginIntent() {
		Bundle bundle = new Bundle();
		// function_code 1001 is what DKContainerActivity receives here; the recharge intent sends
		// 2001 to DKPaycenterActivity instead.
		bundle.putInt("function_code", 1001);
		Intent intent = new Intent(DorvaTraCrossPlatform.getInstance(),
				DKContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	public void doLogin() {
		DkPlatform.invokeActivity(DorvaTraCrossPlatform.getInstance(),
				getLoginIntent(), new IDKSDKCallBack() {
					@Override
					public void onResponse(String response) {
						// stateCode starts at 0, so if the response fails to parse, no branch
						// below matches and nothing happens.
						int stateCode = 0;
						String userName = null, userId = null, userSessionId = null;
						// Keys are read in order, so when one key is missing, the fields after it
						// stay null.
						try {
							JSONObject jsonObj = new JSONObject(response);
							stateCode = jsonObj.getInt("state_code");
							userName = jsonObj.getString("user_name");
							userId = jsonObj.getString("user_id");
							userSessionId = jsonObj.getString("user_sessionid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (1021 == stateCode) {//登录成功	
							String platform = DorvaTraCrossPlatform.mPlatform;
							// With mPlatform "Baidu" and user name "abc", native code receives
							// "Baidu-abc".
							String username = platform+"-"+userName;
							JniHelper.loginReturn(username);
						} else if (1106 == stateCode) {

						} else if (1004 == stateCode) {
							// Code 1004 restarts the app's launch activity;
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
							// instance in the task.
							String packageName = DorvaTraCrossPlatform
									.getInstance().getPackageName();
							Intent i = DorvaTraCrossPlatform.getInstance()
									.getPackageManager()
									.getLaunchIntentForPackage(packageName);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							DorvaTraCrossPlatform.getInstance()
									.startActivity(i);
						}

					}
				});
	}

	private Intent getRechargeIntent(int nAmount, int nExchangeRatio,
			String strGamebiName, String strOrderId, String strPayDesc) {
		// 充值页面
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 2001);
		// The SDK bundle takes numbers as strings, so the ints are joined with "".
		bundle.putString("cp_amount", nAmount + ""); // 传递的充值金额
		bundle.putString("cp_exchange_ratio", nExchangeRatio + ""); // 传递的充值比率
		bundle.putString("cp_order_id", strOrderId); // 传递的定单ID
		bundle.putString("cp_pay_desc", strPayDesc);
		bundle.putString("cp_gamebi_name", strGamebiName); // 游戏币名字
		Intent intent = new Intent(DorvaTraCrossPlatform.getInstance(),
				DKPaycenterActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	public void pay(String itemName, String itemId, float price) {
		// The time-based number from getOutTradeNo becomes cp_order_id, and itemId, the extInfo
		// given to buy, becomes cp_pay_desc.
		String traceNo = DorvaTraCrossPlatform.getOutTradeNo();
		// The float price is truncated to an int, so 198.00 becomes "198"; the exchange ratio is
		// fixed at 1.
		DkPlatform.invokeActivity(DorvaTraCrossPlatform.getInstance(),
				getRechargeIntent((int) (price), 1, "钻石", traceNo, itemId),
				new IDKSDKCallBack() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int stateCode = jsonObject.getInt("state_code");
							String message = jsonObject.getString("message");
							// When the response carries a non-null cp_order_id, it replaces
							// message.
							if (!jsonObject.isNull("cp_order_id"))
								message = jsonObject.getString("cp_order_id");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	private void setDkSuspendWindowCallBack() {
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				// iCode starts at 0, so a response that fails to parse is ignored.
				int iCode = 0;
				try {
					JSONObject jsonObject = new JSONObject(response);
					iCode = jsonObject.getInt("state_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (iCode == 2005) {
					// Native code is closed before the launch activity is restarted with
					// FLAG_ACTIVITY_CLEAR_TOP.
					JniHelper.close();
					String packageName = DorvaTraCrossPlatform.getInstance().getPackageName();
					Intent i = DorvaTraCrossPlatform.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					DorvaTraCrossPlatform.getInstance().startActivity(i);
					
				}
			}
		});
	}
}
