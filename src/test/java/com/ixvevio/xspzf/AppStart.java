/*
 * Starts whichever activity the package declares for MAIN and LAUNCHER, as the launcher would, and
 * lets four seconds of thread and main-looper work run. It then prints the visible TextView texts
 * and saves a PNG of the window. The stub server comes from AppTest's class setup on port 18080.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches the LAUNCHER activity under Robolectric as Android would, against the stub
 * server, lets its threads settle, prints what the screen shows and saves target/xspzfmain.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.ixvevio.xspzf");
		// Asks the package manager which activity answers the launcher intent, so no class name is
		// written into the code. The explicit component is then set for buildActivity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup runs create, start and resume and makes the activity visible, so the window has a
		// size for savePng.
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				launcher).setup().get();
		settle(4000);
		System.out.println("== " + info.activityInfo.name + " shows:");
		for (String text : shownTexts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		savePng(activity.getWindow().getDecorView(), "target/xspzfmain.png");
		System.out.println("== picture of the screen: target/xspzfmain.png");
	}
}
