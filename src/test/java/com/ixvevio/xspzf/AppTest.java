package com.ixvevio.xspzf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Shared by the tests: the stub server of stubs/ on this machine, and waiting for the app's threads. */
public abstract class AppTest {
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
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		for (int k = 0; k < 3; k++) {
			System.gc();
			System.runFinalization();
		}
	}

	/** Lets the screens' threads reach the server and their handlers, delayed ones too, run on the main looper. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the TextViews that are shown, in screen order. */
	public static List<String> shownTexts(View v) {
		List<String> out = new ArrayList<String>();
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
		Bitmap bmp = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
