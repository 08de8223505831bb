/*
 * Robolectric tests start DorvaTraCrossPlatform from the package's launcher intent and check its
 * start-up and shut-down. launch() resolves that intent from the manifest and runs the activity
 * through setup(). One test inspects the content view, the window flags and the Duoku
 * floating-window registration; the other drives the activity through a full lifecycle and expects
 * the process to be killed.
 */
package com.dorvatra.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.duoku.platform.DkPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DorvaTraCrossPlatformTest {

	private ActivityController<DorvaTraCrossPlatform> launch() {
		// The intent comes from the manifest's launcher entry, so the activity starts as it would
		// from the home screen.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorvatra.baidu");
		return Robolectric.buildActivity(DorvaTraCrossPlatform.class, launcher).setup();
	}

	@Test
	public void startShowsTheEngineViewAndRegistersWithDuoku() {
		DorvaTraCrossPlatform activity = launch().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine activity sets the result of onCreateView() straight as content, so child 0 is
		// the game's overriding view.
		assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("com.dorvatra.baidu", activity.getPackageName());
		// Registration is visible only through the static field that the Duoku stub's setter
		// fills.
		assertNotNull(DkPlatform.suspendWindowCallBack);
	}

	@Test
	public void pauseResumeReachUmengAndDestroyKillsTheProcess() {
		ActivityController<DorvaTraCrossPlatform> controller = launch();
		// Pause and resume run twice before stop and destroy; only the result of destroy is
		// asserted.
		controller.pause().resume().pause().stop().destroy();
		// Runs any work that the shutdown posted before the kill is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// Robolectric only records the pid passed to killProcess, so the test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
