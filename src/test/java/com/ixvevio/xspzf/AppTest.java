/*
 * Base for the Robolectric tests. It runs one StubServer per test class on port 18080 and resets
 * StrictMode before each test. Its helpers let the app's background threads and main-looper
 * messages run, read what a screen shows, save it as a PNG, and count app looper threads and Timer
 * threads.
 */
package com.ixvevio.xspzf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared by the tests: the stub server of stubs/ on this machine, and waiting for the app's threads. */
public abstract class AppTest {
	/**
	 * Not final, because subclasses replace it with a server restarted on the same port.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The screens set a process-wide StrictMode death penalty for leaked SQLite objects. Under Robolectric each test
	 * has an Application of its own, and the open stores of earlier tests' ones are such leaks: they are finalized
	 * here, before the next screen sets the penalty again.
	 */
	@Before
	public void finalizeEarlierApps() {
		// Set to LAX first, so finalizing the old objects here cannot trigger the penalty.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		// Three rounds give objects freed by one finalization a chance to be collected and
		// finalized in the next.
		for (int k = 0; k < 3; k++) {
			System.gc();
			System.runFinalization();
		}
	}

	/** Lets the screens' threads reach the server and their handlers, delayed ones too, run on the main looper. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			// Under Robolectric the main looper runs only when driven. Each round runs whatever
			// falls due in the next 50 ms of looper time, then sleeps 50 ms of real time so
			// background threads can progress; settle(1000) makes about 20 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final idle.
				return;
			}
		} while (System.currentTimeMillis() < end);
		// Runs whatever the last sleep left posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the TextViews that are shown, in screen order. */
	public static List<String> shownTexts(View v) {
		List<String> out = new ArrayList<String>();
		// A hidden view hides its whole subtree, so the walk stops there. The order is depth-first
		// with parents before children, and TextViews with empty text are left out.
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	public static void savePng(View v, String path) throws Exception {
		// createBitmap rejects zero sizes, so a view that was never laid out still yields a 1x1
		// image.
		Bitmap bmp = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Whether a thread of the app's screens still waits in a message loop. */
	public static boolean appLoopers() {
		for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			String s = Arrays.toString(st);
			// Matches any thread blocked in Looper.loop whose stack also holds a frame from the
			// app's package.
			if (s.contains("android.os.Looper.loop") && s.contains("com.ixvevio.xspzf.")) {
				return true;
			}
		}
		return false;
	}

	/** The Timer threads alive. */
	public static int timers() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Compared by class name because TimerThread is package-private in java.util.
			n += t.getClass().getName().equals("java.util.TimerThread") ? 1 : 0;
		}
		return n;
	}

	/** Twice: back asks to press it again, and the two seconds for that pass. A back after that asks again. */
	public static void backTwiceLetTimePass(Activity a) throws InterruptedException {
		for (int k = 0; k < 2; k++) {
			ShadowToast.reset();
			// Only the down event is sent.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			// 2300 ms outlasts the two-second window, so the next press is a first press again and
			// must show the prompt.
			Thread.sleep(2300);
		}
	}
}
