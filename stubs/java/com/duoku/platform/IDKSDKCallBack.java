// Stand-in for Baidu's Duoku game SDK (a sign-in and billing service, not rebuilt here): its answer callback.
package com.duoku.platform;

public interface IDKSDKCallBack {

	void onResponse(String response);
}
