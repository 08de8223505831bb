/*
 * Hosts the cocos2d-x game activity and serves as the static entry point that JniHelper calls.
 * onCreate stores the activity and a Handler on the main looper in static fields, and then builds
 * BaiduPlatform. login, buy and openShareBoard post their work to that Handler with a 100 ms
 * delay, so calls from native code run on the main thread. Each runnable skips its work if no
 * activity is stored. mHandler is null until onCreate runs. onDestroy shuts down the SDK and then
 * kills the process.
 */
package com.dorvatra.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.duoku.platform.DkPlatform;
import com.dalvitor.org.JniHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * java interface for cocos2d-x and android
 * 
 */
public class DorvaTraCrossPlatform extends Cocos2dxActivity {


	/**
	 * Placed in front of user names passed to JniHelper.loginReturn.
	 */
	public static String mPlatform = JniHelper.P_Baidu;

	/**
	 * Hold the arguments of the latest buy. The delayed runnable reads them only when it runs, so
	 * a second buy within 100 ms replaces the values the first runnable will use.
	 */
	private static int mIndex = 0;
	private static String mExtInfo = "";

	private static Handler mHandler = null;
	private static Activity mActivity = null;
	
    static {
        // Runs when the class loads, so the native library is present before any native method is
        // called.
        System.loadLibrary("cocos2dlua");
    }


	/**
	 * Returns null until onCreate has stored the activity.
	 */
	public static DorvaTraCrossPlatform getInstance() {
		return (DorvaTraCrossPlatform) mActivity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DkPlatform.destroy(getContext());
        // The kill is posted to the main looper, so it runs only after onDestroy and the SDK
        // teardown have returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                 android.os.Process.killProcess(android.os.Process.myPid());
            }
       });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before BaiduPlatform.getInstance, because that constructor reads this
		// activity through getInstance().
		mActivity = this;
		mHandler = new Handler(Looper.getMainLooper());

		BaiduPlatform.getInstance();
	}

	private Activity getActivity() {
		return this;
	}

	

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindowManager().getDefaultDisplay();
		return new LuaGLSurfaceView(this);
	}

	// Baidu login
	public static void login() {

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mActivity != null) {
					BaiduPlatform.getInstance().doLogin();
				}
			}
		}, 100);
		return;
	}

	// Baidu purchase
	public static void buy(int index, String extInfo) {
		mIndex = index;
		mExtInfo = extInfo;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mActivity != null) {
					// An index outside 1 to 7 keeps these defaults; index 4, for example, selects
					// price 68.00.
					String item = "测试礼包";
					float price = (float) 0.01;
					switch (mIndex) {
					case 1:
						item = "钻石包月礼包";
						price = (float) 30.00;
						break;
					case 2:
						item = "一小堆钻石";
						price = (float) 6.00;
						break;
					case 3:
						item = "一大堆钻石";
						price = (float) 30.00;
						break;
					case 4:
						item = "一小袋钻石";
						price = (float) 68.00;
						break;
					case 5:
						item = "一大袋钻石";
						price = (float) 198.00;
						break;
					case 6:
						item = "一小箱钻石";
						price = (float) 328.00;
						break;
					case 7:
						item = "一大箱钻石";
						price = (float) 648.00;
						break;
					default:
						break;
					}
					BaiduPlatform.getInstance().pay(item, mExtInfo, price);
				}
			};
		}, 100);
	}
	
	public static String getOutTradeNo() {
        // Ten digits of month, day and time, followed by the decimal form of a random int, which
        // may start with '-'. The result is cut to at most 15 characters, so only the first five
        // characters of the random part are kept.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key += r.nextInt();
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }


	// Baidu share
	public static void openShareBoard() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mActivity != null) {
					// After the delay, only reports 1 back to native code.
					JniHelper.shareReturn(1);
				}
			}
		}, 100);

	}

}
