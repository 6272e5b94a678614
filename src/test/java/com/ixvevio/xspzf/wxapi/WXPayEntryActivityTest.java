/*
 * Checks that the WeChat pay screen reacts only to a pay answer sent the way the WeChat SDK sends
 * one. answer() has the SDK's own MMessageActV2 build and start the intent, captures it from
 * Robolectric, and then runs the target activity with it. The test reads the result flag that the
 * screen leaves on the shared application object, and compares that with an intent built by hand.
 */
package com.ixvevio.xspzf.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevio.xspzf.AppTest;
import com.ixvevio.xspzf.R;
import com.ixvevio.xspzf.pubapplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends AppTest {
	/**
	 * This is the same application object the activity writes its flag to, so the test can read
	 * the flag directly.
	 */
	private final pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();

	private WXPayEntryActivity payAnswer(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		return answer(resp, WXPayEntryActivity.class);
	}

	/** WeChat's answer as the SDK's own sender writes it (checksum included), started at the app's screen for it. */
	public static <T extends Activity> T answer(BaseResp resp, Class<T> screen) {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = screen.getName();
		args.content = "weixin://sendresp?appid=" + app.wxdPayAppID;
		args.bundle = bundle;
		// send only starts the activity; Robolectric records that start, so the next line can pick
		// up the intent and build the activity from it.
		assertTrue(MMessageActV2.send(app, args));
		Intent sent = shadowOf(app).getNextStartedActivity();
		// WeChat is another app, so the screen must be exported, or WeChat could not start it on a
		// device.
		assertTrue(app.getPackageManager().resolveActivity(sent, 0).activityInfo.exported);
		// setup() runs create, start and resume, so the screen handles the intent exactly as it
		// would at launch.
		return Robolectric.buildActivity(screen, sent).setup().get();
	}

	@Test
	public void payResultSetsFlagAndCloses() {
		// An errCode of 0 is the SDK's success code and -2 is its user-cancel code. The screen is
		// expected to map these to flags 5 and 6 and to close.
		assertTrue(payAnswer(0).isFinishing());
		assertEquals(5, app.c_cur_wyxreturn_flag);
		assertTrue(payAnswer(-2).isFinishing());
		assertEquals(6, app.c_cur_wyxreturn_flag);
		// an intent that does not come from WeChat is not taken as a pay answer
		app.c_cur_wyxreturn_flag = 0;
		// This intent carries the pay command type but not the SDK's token or checksum. The screen
		// must therefore leave the flag alone, stay open and keep showing its waiting text.
		WXPayEntryActivity forged = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)).setup().get();
		assertEquals(0, app.c_cur_wyxreturn_flag);
		assertFalse(forged.isFinishing());
		assertEquals("正在调用微信支付，请稍等...",
				((android.widget.TextView) forged.findViewById(R.id.txt_wxpay_result)).getText().toString());
	}
}
