/*
 * Robolectric tests call JniHelper's static entry points against a freshly set-up
 * DorvaTraCrossPlatform activity and check which screens it starts and what it reports back to the
 * engine. After each call, opened() advances the main looper and takes the next started intent, so
 * work the helper posts runs before the check. engineGot reads the messages logged under a tag
 * named for an engine callback. The Duoku stub keeps its callbacks in static fields, so tests feed
 * login and floating-window answers straight into them.
 */
package com.dalvitor.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dorvatra.baidu.DorvaTraCrossPlatform;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JniHelperTest {

	private DorvaTraCrossPlatform activity;

	@Before
	public void startTheGame() {
		// setup() creates, starts and resumes the activity, so the game is in the foreground
		// before any JniHelper call.
		activity = Robolectric.buildActivity(DorvaTraCrossPlatform.class).setup().get();
	}

	/** What the engine's native side received, by method name. */
	private static List<String> engineGot(String method) {
		// Messages come back in the order they were logged; an empty list means that callback
		// never fired.
		return ShadowLog.getLogsForTag(method).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** The activity the game opened after the engine's call was posted. */
	private Intent opened() {
		// Idling 200 ms of virtual time runs anything posted with a delay up to that long;
		// getNextStartedActivity then removes and returns one intent, or null if none was started,
		// so each call consumes what it checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertRelaunched(Intent intent) {
		// A relaunch means the game's own activity started with FLAG_ACTIVITY_CLEAR_TOP, which
		// drops any activities above it, such as the SDK screens.
		assertEquals(DorvaTraCrossPlatform.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	private static String loginAnswer(int stateCode) {
		// Only state_code varies between cases, and the keys are left unquoted.
		return "{state_code:" + stateCode + ",user_name:alice,user_id:7,user_sessionid:s1}";
	}

	@Test
	public void loginOpensDuokuAndAnswersTheEngine() {
		JniHelper.login();
		Intent login = opened();
		assertEquals(DKContainerActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1001, login.getIntExtra("function_code", 0));

		// With state 1021 the engine is expected to get "Baidu-" followed by user_name, and
		// neither the id nor the session.
		DkPlatform.callBack.onResponse(loginAnswer(1021));
		assertEquals(List.of("Baidu-alice"), engineGot("loginReturn"));

		DkPlatform.callBack.onResponse(loginAnswer(1106));
		DkPlatform.callBack.onResponse("not json");
		// State 1106 and text that is not JSON must start nothing; the count of 1 below also shows
		// they sent nothing to the engine.
		assertNull(opened());
		// State 1004 relaunches the game instead of answering the engine.
		DkPlatform.callBack.onResponse(loginAnswer(1004));
		assertRelaunched(opened());
		assertEquals(1, engineGot("loginReturn").size());
	}

	@Test
	public void purchaseOpensThePayCentreWithThePacksPrice() {
		// Pack 4 is expected to cost 68 at ratio 1, and the second argument is passed through as
		// the pay description.
		JniHelper.buyPurchase(4, "ext");
		Intent pay = opened();
		assertEquals(DKPaycenterActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2001, pay.getIntExtra("function_code", 0));
		assertEquals("68", pay.getStringExtra("cp_amount"));
		assertEquals("1", pay.getStringExtra("cp_exchange_ratio"));
		assertEquals("钻石", pay.getStringExtra("cp_gamebi_name"));
		assertEquals("ext", pay.getStringExtra("cp_pay_desc"));
		String orderId = pay.getStringExtra("cp_order_id");
		// The order id is not fixed, so only its length is checked: more than 10 and at most 15
		// characters.
		assertTrue(orderId, orderId.length() > 10 && orderId.length() <= 15);

		JniHelper.buyPurchase(8, "ext");
		// Pack 8 is expected to still open the pay centre, but with amount "0".
		assertEquals("0", opened().getStringExtra("cp_amount"));
	}

	@Test
	public void shareAnswersTheEngineAfterTheDelay() {
		JniHelper.share();
		// Nothing reaches the engine before the looper advances.
		assertTrue(engineGot("shareReturn").isEmpty());
		// Called here only to move time forward past the delay.
		opened();
		assertEquals(List.of("1"), engineGot("shareReturn"));
	}

	@Test
	public void deviceIdIsThePhonesOrEmpty() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With the permission granted but no id set on the phone, an empty string is expected
		// rather than null.
		assertEquals("", JniHelper.getDeviceId());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		assertEquals("358240051111110", JniHelper.getDeviceId());
	}

	@Test
	public void openUrlAndRateMeViewTheirAddresses() {
		JniHelper.openUrl("https://example.com/news");
		Intent page = opened();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("https://example.com/news"), page.getData());

		JniHelper.rateMe();
		Intent market = opened();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market link is built from the game's package id.
		assertEquals(Uri.parse("market://details?id=com.dorvatra.baidu"), market.getData());
	}

	@Test
	public void floatingWindowCloseReachesTheEngineAndRelaunches() {
		DkPlatform.suspendWindowCallBack.onResponse("{state_code:2001}");
		// State 2001 from the floating window must be ignored: no relaunch and no close sent.
		assertNull(opened());
		assertTrue(engineGot("close").isEmpty());

		// State 2005 sends exactly one close to the engine and then relaunches the game.
		DkPlatform.suspendWindowCallBack.onResponse("{state_code:2005}");
		assertEquals(1, engineGot("close").size());
		assertRelaunched(opened());
	}
}
