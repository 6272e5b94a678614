/*
 * Drives UserMain against the stub server, after a user has been written to the local store as
 * signed in and loaded back the way the app loads it at start. Tests set pubapplication fields
 * (config, member level, flags) before open(), because UserMain reads them while it starts. A
 * field changed after open() counts only for later taps or after a pause and resume. Helpers tap a
 * view and return the Intent it started, read the latest dialog and toast, and compare images by
 * resource id, so each test checks which screen, URL or message a tap leads to.
 */
package com.ixvevio.xspzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.xspzf.tools.MD5;
import com.ixvevio.xspzf.wxapi.WXEntryActivity;
import com.ixvevio.xspzf.wxapi.WXPayEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** UserMain (个人中心) against the stub server, reached as Xspzfmain's "my" and ListmainSP's footer reach it. */
@RunWith(RobolectricTestRunner.class)
public class UserMainTest extends AppTest {
	pubapplication app;
	String base;

	@Before
	public void setUp() {
		// Runs before each test. The stub server's base is the root of every expected URL.
		app = (pubapplication) RuntimeEnvironment.getApplication();
		base = server.getBase();
	}

	/** Saves the user in the local store as signed in, then restores it as the app does at its start. */
	void signIn(String user, String area, String areaname, String walkkm) throws Exception {
		// The member level is the last argument, set to '0'. The picture URL and '爱生活' come back
		// on screen as the avatar and the signature line. walkkm goes in the slot that later
		// appears as c_pub_cur_walkkm.
		app.UpdateSQLUser(user, "13800138000", "", "测试用户", "", base + "/pic/user_test001.png", "", "男", "28", area,
				areaname, "", "爱生活", walkkm, 1, 1, "", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "",
				"", "0");
		// restore() loads this row into the c_pub_cur_* fields.
		restore();
		app.c_cur_useradset = 0; // as at a new start: the counts are not read yet
	}

	void restore() throws Exception {
		// readloginuser is private, so it is reached by reflection; without setAccessible, invoke
		// throws IllegalAccessException.
		Method m = pubapplication.class.getDeclaredMethod("readloginuser");
		m.setAccessible(true);
		m.invoke(app);
	}

	/** The config that the first screens (Xspzfmain, ListmainSP) read before "my" can be tapped. */
	void config() {
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		app.c_cur_auyouset = 1;
	}

	ActivityController<UserMain> start() {
		// The same reorder flag the footer taps use between the main screens.
		ActivityController<UserMain> c = Robolectric.buildActivity(UserMain.class,
				new Intent(app, UserMain.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup();
		// Gives UserMain's loading work time to bring counts and weather from the stub server
		// before the screen is examined.
		settle(2000);
		return c;
	}

	UserMain open() {
		return start().get();
	}

	static Intent click(Activity a, int id) {
		// Earlier started screens and toasts are cleared first, so the returned Intent and any
		// toast belong to this tap alone. A null return means the tap started nothing.
		shadowOf(a).clearNextStartedActivities();
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was shown or the last one is closed. Otherwise 'title|message', the
		// form the tests compare against.
		return d == null || !d.isShowing() ? null : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}

	static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button posted, such as starting the next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int resId(Activity a, int id) {
		// Images are compared by the resource id the drawable was made from, so this works only
		// for drawables created from a resource.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	static void assertOpens(Intent in, Class<?> screen, Object... extra) {
		assertEquals(screen.getName(), in.getComponent().getClassName());
		// Only the first key and value pair is checked. Both sides go through String.valueOf, so
		// an int extra 3 and an expected 3 compare as '3'.
		if (extra.length > 0) {
			assertEquals(String.valueOf(extra[1]), String.valueOf(in.getExtras().get((String) extra[0])));
		}
	}

	@Test
	public void signedOutPanelOpensLogin() throws Exception {
		// Starts from ListmainSP with empty type extras; the Intent its footer 'my' tap starts is
		// the one UserMain is built with.
		Activity sp = Robolectric.buildActivity(ListmainSP.class, new Intent().putExtra("c_in_type", "")
				.putExtra("c_in_value", "").putExtra("c_in_wzsort", "")).setup().get();
		settle(2000);
		ActivityController<UserMain> c = Robolectric.buildActivity(UserMain.class, click(sp, R.id.lay_listmainsp_foot_my)).setup();
		UserMain um = c.get();
		// No user is stored yet, so the signed-out panel covers the page, and both the panel and
		// the settings tile lead to login.
		assertTrue(shown(um, R.id.flay_usermain_nologin));
		assertOpens(click(um, R.id.flay_usermain_nologin), UserLogin.class);
		// signed in from the settings tile, then back here
		assertOpens(click(um, R.id.ray_m_usermain_set), UserLogin.class);
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		// A sign-in made while UserMain is open is only noticed on resume, so pause and resume
		// make the screen rebuild its user part.
		c.pause().resume();
		assertFalse(shown(um, R.id.flay_usermain_nologin));
		assertEquals("测试用户", text(um, R.id.txt_usermain_user));
		// This button leads to login and also finishes UserMain.
		assertOpens(click(um, R.id.btn_usermain_nologin), UserLogin.class);
		assertTrue(um.isFinishing());
	}

	@Test
	public void signedInShowsUserCountsMemberAndTiles() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		Activity main = Robolectric.buildActivity(Xspzfmain.class).setup().get();
		settle(3000);
		// The Intent started by Xspzfmain's 'my' tile builds UserMain, after that screen has had
		// time to load.
		UserMain um = Robolectric.buildActivity(UserMain.class, click(main, R.id.ray_xspzfmain_my)).setup().get();
		settle(2000);
		List<String> texts = shownTexts(um.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("测试用户", "帐号：test001", "地区：南山区", "爱生活", "免费会员")));
		// The stub server's counts for test001, in the order points, ads, cards, articles.
		assertEquals("120|1|2|5", text(um, R.id.txt_usermain_jfcount) + "|" + text(um, R.id.txt_usermain_adcount) + "|"
				+ text(um, R.id.txt_usermain_xjcount) + "|" + text(um, R.id.txt_usermain_wtcount));
		assertFalse(shown(um, R.id.flay_usermain_nologin));
		// Level '0' shows the plain icon. The avatar is loaded from the stored picture URL, so it
		// is not the default image.
		assertEquals(R.drawable.yiwen_normal, resId(um, R.id.img_username_hypic));
		assertNotEquals(R.drawable.no_person_c, resId(um, R.id.img_usermain_userlogo));
		// the menu flag |wz|hd|dz|xsp|rw|my|mp|jf|xm|hyfw| of the config shows every tile
		for (int id : new int[] { R.id.lay_usermain_zfwz, R.id.lay_usermain_zfhd, R.id.lay_usermain_zdz,
				R.id.lay_usermain_hdadd, R.id.lay_usermain_rwadd, R.id.btn_usermain_myfa, R.id.lay_usermain_card,
				R.id.lay_usermain_zwtj, R.id.lay_usermain_zsxm, R.id.lay_usermain_hyfw, R.id.lay_usermain_wttg }) {
			assertTrue(um.getResources().getResourceEntryName(id), shown(um, id));
		}
		// a tap on a count reads the counts from the server again
		app.c_pub_userjf_count = "0";
		click(um, R.id.txt_usermain_adcount);
		// The count field was zeroed just before, so 120 shows that it was replaced by a new
		// server read.
		assertEquals("120", text(um, R.id.txt_usermain_jfcount));
	}

	@Test
	public void memberLabelAndConfigFlagsShowOrHideTiles() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		// c_pub_cur_uservip, label, then whether the member offers (个人会员, 普通会员) show
		String[][] vips = { { "1", "VIP会员", "00" }, { "6", "VIP会员", "00" }, { "4", "专享会员", "11" }, { "5", "普通会员", "10" } };
		for (String[] vip : vips) {
			app.c_pub_cur_uservip = vip[0];
			// A new open() for each level, because the label and offers are set while the screen
			// starts.
			UserMain um = open();
			assertEquals(vip[1], text(um, R.id.txt_usermain_hyhint));
			assertEquals(vip[2], (shown(um, R.id.layall_usermain_hyfw) ? "1" : "0")
					+ (shown(um, R.id.layall_usermain_pthy) ? "1" : "0"));
			// Only the VIP label gets icon_rz; every other label keeps the plain icon.
			assertEquals(vip[1].equals("VIP会员") ? R.drawable.icon_rz : R.drawable.yiwen_normal,
					resId(um, R.id.img_username_hypic));
		}
		app.c_pub_cur_uservip = "0";
		// Tiles follow '|code|' pieces of the menu flag. '|hd|' keeps the two activity tiles and
		// hides the article, task and like tiles, while the add-article tile does not depend on
		// the flag.
		app.c_cur_dhcd_flag = "|hd|";
		app.c_cur_jf_isadset = "0";
		app.c_pub_hbhint_flag = "0";
		// Bind-WeChat stays shown while c_pub_wxlogin_flag is '1' and no binding has happened.
		app.c_pub_wxlogin_flag = "1";
		app.c_cur_tz_flag = "0";
		UserMain um = open();
		for (int id : new int[] { R.id.lay_usermain_hdadd, R.id.lay_usermain_zfhd, R.id.lay_usermain_bdwx,
				R.id.lay_usermain_wzadd }) {
			assertTrue(um.getResources().getResourceEntryName(id), shown(um, id));
		}
		for (int id : new int[] { R.id.lay_usermain_rwadd, R.id.lay_usermain_zfwz, R.id.lay_usermain_zdz,
				R.id.layall_usermain_wsbb, R.id.lay_usermain_feng, R.id.layall_usermain_hyfw, R.id.layall_usermain_qbgl,
				R.id.layall_usermain_wxpyq, R.id.layall_usermain_wmphb, R.id.lay_usermain_tz }) {
			assertFalse(um.getResources().getResourceEntryName(id), shown(um, id));
		}
	}

	@Test
	public void weatherIsReadStoredShownAndOpened() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		UserMain um = open();
		assertFalse(appLoopers()); // the loading threads have ended
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH), hour = now.get(Calendar.HOUR_OF_DAY);
		// w_day_1 is today's day of month with no leading zero plus '日', which is what
		// Calendar.DAY_OF_MONTH gives.
		assertEquals(day + "日", app.getSharedPreferences("appweather", 0).getString("w_day_1", ""));
		// today's codes are "1,2" (day, night); on the 31st tomorrow's "1日" (0,0) matches too: the indexOf rule
		assertEquals(day == 31 ? R.drawable.weather_sun : hour >= 18 || hour < 6 ? R.drawable.weather_overcast
				: R.drawable.weather_cloud, resId(um, R.id.img_username_weather));
		Intent in = click(um, R.id.lay_username_weather);
		// The weather page is built from c_pub_cur_area. The share title is the city level of the
		// area name plus a fixed suffix.
		assertOpens(in, webmain.class, "c_cur_url", base + "/city/weather.asp?areano=440305");
		assertEquals("深圳市7天天气预报", in.getStringExtra("c_share_name"));
		signIn("test001", "", "", "12");
		// With no area stored, the tile starts nothing and shows a toast instead.
		assertNull(click(open(), R.id.lay_username_weather));
		assertEquals("无法定位当前城市，不能查看一周天气！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void areaLineAndWeatherTitleTakeWholeNames() throws Exception {
		signIn("test001", "330106", "浙江省杭州市西湖区", "12");
		config();
		UserMain um = open();
		// The area line shows level 3 of the name; the weather title uses level 2.
		assertEquals("地区：西湖区", text(um, R.id.txt_usermain_areaname));
		assertEquals("杭州市7天天气预报", click(um, R.id.lay_username_weather).getStringExtra("c_share_name"));
		// A level whose name itself holds '市', as in '市中区', is still taken whole, and level 1
		// gives the province.
		assertEquals("贵州省|市中区", app.readmorecitytoone("贵州省贵阳市", 1) + "|" + app.readmorecitytoone("山东省济南市市中区", 3));
	}

	/** Picks a target in the share chooser; returns the screen started. */
	static Intent share(UserMain um, int which) {
		shadowOf(um).clearNextStartedActivities();
		ShadowToast.reset();
		um.findViewById(R.id.ray_m_usermain_share).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The items are checked on every call, so a changed order fails here and not later as a
		// wrong target. Index 0 and 1 are the two WeChat targets and 2 is 'other'.
		assertEquals("[微信好友, 微信朋友圈, 其他]", Arrays.toString(shadowOf(d).getItems()));
		shadowOf(d).clickOnItem(which);
		return shadowOf(um).getNextStartedActivity();
	}

	@Test
	public void shareChooserGoesToWeixinOrUmeng() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		app.c_pub_wxlogin_flag = "1";
		UserMain um = open();
		// WeChat is not installed on the device yet, so this only shows a toast.
		assertNull(share(um, 0));
		assertEquals("您还没有安装微信，无法邀请好友！", ShadowToast.getTextOfLatestToast());
		// The 'other' route starts no screen and ends with the failure toast.
		assertNull(share(um, 2));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weixinShareFollowsFlags() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		UserMain um = open();
		String tg = base + "/app/tgdown.asp";
		share(um, 1);
		// Before c_pub_wxlogin_flag is set to '1', sharing to WeChat is refused.
		assertEquals("暂时不能分享到微信中。", ShadowToast.getTextOfLatestToast());
		app.c_pub_wxlogin_flag = "1";
		PackageInfo wx = new PackageInfo();
		// A package registered under WeChat's name, with one signature, makes the app see WeChat
		// as installed.
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		wx.signatures = new Signature[] { new Signature(new byte[] { 1 }) };
		shadowOf(app.getPackageManager()).installPackage(wx);
		// A value of 2 means a WeChat call is still pending; sharing is held back until it is 0
		// again.
		app.c_cur_wyxreturn_flag = 2;
		share(um, 0);
		assertEquals("当前微信还在处理中，请稍后再转发分享！", ShadowToast.getTextOfLatestToast());
		app.c_cur_wyxreturn_flag = 0;
		// "0": the WeChat SDK, with the wait note
		assertNull(share(um, 1));
		// The SDK route starts no screen itself; it shows a ProgressDialog while it waits.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// "1": WeChat's share screen
		app.c_pub_wxfxfs_flag = "1";
		// Flag '1' starts WeChat's share screens directly: item 0 opens the friend screen with
		// text ending in a newline plus the download page, and item 1 opens the moments screen.
		Intent in = share(um, 0);
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", in.getComponent().getClassName());
		assertTrue(in.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + tg));
		assertEquals("正在调用微信分享，请稍等...", ShadowToast.getTextOfLatestToast());
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share(um, 1).getComponent().getClassName());
		// the picture can't be stored (no storage right): the moment goes without it
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			// Every call of this provider returns null or 0, so inserting the picture into the
			// media store yields no Uri.
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		in = share(um, 1);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", in.getComponent().getClassName());
		assertNull(in.getParcelableExtra(Intent.EXTRA_STREAM));
		// else: the clipboard, then "打开微信" opens WeChat
		app.c_pub_wxfxfs_flag = "2";
		assertNull(share(um, 1));
		// Other values copy the text and the link, separated by a blank line. The dialog's
		// positive button then opens WeChat's launcher screen.
		assertTrue(((ClipboardManager) app.getSystemService("clipboard")).getText().toString().endsWith("\n\n" + tg));
		assertTrue(dialog().startsWith("复制分享|1、复制内容及网址"));
		positive();
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(um).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weixinBindingShowsBoundMessageOnReturn() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		app.c_pub_wxlogin_flag = "1";
		ActivityController<UserMain> c = start();
		UserMain um = c.get();
		assertTrue(shown(um, R.id.lay_usermain_bdwx));
		click(um, R.id.lay_usermain_weixin);
		// Tapping bind sets the flag to 2 while WeChat's answer is awaited.
		assertEquals(2, app.c_cur_wyxreturn_flag);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "code001";
		resp.state = "android_wyx";
		// A successful answer with state 'android_wyx' is delivered to WXEntryActivity, which
		// finishes after handling it.
		WXEntryActivity wx = WXPayEntryActivityTest.answer(resp, WXEntryActivity.class);
		settle(800);
		assertTrue(wx.isFinishing());
		// UserMain only notices the finished binding on resume. It then shows the success dialog,
		// hides the bind tile and resets the flag to 0, which lets sharing go ahead.
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog().startsWith("提示|微信授权绑定成功！"));
		assertFalse(shown(um, R.id.lay_usermain_bdwx));
		assertEquals(0, app.c_cur_wyxreturn_flag);
		share(um, 0);
		assertNotEquals("当前微信还在处理中，请稍后再转发分享！", ShadowToast.getTextOfLatestToast());
		click(um, R.id.lay_usermain_weixin);
		resp.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
		// A cancelled answer also clears the flag, so a failed bind does not block sharing.
		assertTrue(WXPayEntryActivityTest.answer(resp, WXEntryActivity.class).isFinishing());
		assertEquals(0, app.c_cur_wyxreturn_flag);
		app.c_pub_wxlogin_flag = "4";
		click(um, R.id.lay_usermain_weixin);
		// Flag '4' shows a follow-the-account dialog instead of calling WeChat, so the flag stays
		// 0.
		assertTrue(dialog().contains("example_gzh 关注我们的公众号"));
		assertEquals(0, app.c_cur_wyxreturn_flag);
	}

	@Test
	public void contactLinesCopyTheNumber() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		UserMain um = open();
		String[][] rows = { { "10001", "QQ号码：" }, { "xspzf_kf", "微信号码：" } };
		int[] ids = { R.id.txt_usermain_hzqq, R.id.txt_usermain_hzwx };
		for (int i = 0; i < 2; i++) {
			// Each line shows its number. A tap copies only the number and shows a dialog with the
			// row's label and number.
			assertTrue(shown(um, ids[i]) && text(um, ids[i]).contains(rows[i][0]));
			click(um, ids[i]);
			assertEquals(rows[i][0], ((ClipboardManager) app.getSystemService("clipboard")).getText().toString());
			assertEquals("提示：号码已复制到剪切板中|" + rows[i][1] + rows[i][0], dialog());
		}
		app.c_pub_zx_qq = "0";
		app.c_pub_zx_wx = "";
		um = open();
		// A QQ value of '0' and an empty WeChat value both hide their lines.
		assertFalse(shown(um, ids[0]) || shown(um, ids[1]));
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		UserMain um = open();
		// Each row is the view id, the expected screen, and optionally one extra key and value.
		Object[][] rows = { { R.id.lay_usermain_zfwz, Listmain.class, "c_in_type", "" },
				{ R.id.lay_usermain_zfhd, ListmainHD.class }, { R.id.lay_usermain_zdz, ListmainDZ.class },
				{ R.id.btn_usermain_myfa, ListmainMy.class }, { R.id.lay_usermain_wzadd, BaikeAdd.class, "c_in_type", "3" },
				{ R.id.lay_usermain_hdadd, HuodongAdd.class }, { R.id.lay_usermain_rwadd, RenWuAdd.class },
				{ R.id.lay_usermain_zsxm, ListmainMP.class, "c_in_type", "1" },
				{ R.id.lay_usermain_card, ListmainMP.class, "c_in_type", "2" }, { R.id.lay_usermain_zwtj, Jfmain.class },
				{ R.id.lay_usermain_qbgl, UserMonery.class }, { R.id.lay_usermain_wxpyq, WxpyqAdd.class, "c_go_lb", 3 },
				{ R.id.lay_usermain_wmphb, UserCard.class },
				{ R.id.lay_usermain_hyfw, UserAdDZ.class, "c_go_price", "98" },
				{ R.id.lay_usermain_pthy, UserAdDZ.class, "c_go_price", "30" },
				{ R.id.lay_usermain_cyq, ListmainCYQ.class, "c_in_type", "1" },
				{ R.id.btn_userfeng_feng, UserFeng.class, "c_fs", 1 }, { R.id.btn_userfeng_adset, UserAdSet.class },
				{ R.id.img_usermain_userlogo, UserUpdate.class, "c_lb", 1 },
				{ R.id.txt_usermain_userid, UserUpdate.class, "c_lb", 2 }, { R.id.ray_m_usermain_set, UserSet.class },
				{ R.id.lay_usermain_ycrw, ListmainRW.class } };
		for (Object[] row : rows) {
			// copyOfRange passes the key and value, or nothing for two-element rows.
			assertOpens(click(um, (Integer) row[0]), (Class<?>) row[1], Arrays.copyOfRange(row, 2, row.length));
		}
		app.c_pub_cur_ismp = "1";
		// With c_pub_cur_ismp '1' the same tile opens WxpyqAdd with c_go_lb 1 instead of UserCard.
		assertOpens(click(um, R.id.lay_usermain_wmphb), WxpyqAdd.class, "c_go_lb", 1);
	}

	@Test
	public void pagesOpenTheirWebPages() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		UserMain um = open();
		String pic = base + "/pic/user_test001.png";
		// The draw link carries the user, the URL-encoded name and picture, and c_ac, the
		// lower-case MD5 of a fixed string followed by the user.
		Object[][] rows = { { R.id.img_username_blogmore, webmain.class, "/bk/test001" },
				{ R.id.lay_usermain_blog, webmain.class, "/bk/test001" },
				{ R.id.lay_usermain_choujiang, coopwebmain.class, "/user/chkmg.asp?user=test001&c_name=%E6%B5%8B%E8%AF%95%E7%94%A8%E6%88%B7&c_sex=男&c_pic="
						+ pic.replace(":", "%3A").replace("/", "%2F") + "&touser=&c_url=/choujiang/&c_ac=" + MD5.lowMD5("LOGIN_SALT_PLACEHOLDER" + "test001") },
				{ R.id.btn_usermain_adhelp, webmain.class, "/help/android.asp" },
				{ R.id.lay_usermain_qwtp, webmain.class, "/mpmob/qwtp.asp?c_app=asp&user=test001" },
				{ R.id.lay_usermain_hy, coopwebmain.class, "/help/hyfwb.asp?c_dj=1&c_fs=1&c_app=asp&c_user=test001" },
				{ R.id.lay_usermain_tz, coopwebmain.class, "/app/banner_u.asp" } };
		for (Object[] row : rows) {
			// Each path is relative to the stub server's base.
			assertOpens(click(um, (Integer) row[0]), (Class<?>) row[1], "c_cur_url", base + row[2]);
		}
	}

	@Test
	public void tasksAndVipListFollowFlagsMembershipAndDate() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		app.c_cur_dhcd_flag = "|wz|";
		// '|wz|' leaves tasks out of the menu flag. Whether they open then depends on member level
		// and update date: level 5 opens, 0 and 4 without a date don't.
		app.c_cur_jf_ishyktrw = "1";
		UserMain um = open();
		String closed = "提示|对不起，任务暂时关闭！";
		// c_pub_cur_uservip, c_pub_cur_gxdate, then whether tasks open
		String[][] rows = { { "0", "", "0" }, { "5", "", "1" }, { "4", "", "0" },
				{ "0", LocalDate.now().minusDays(2).toString(), "1" }, { "0", LocalDate.now().minusDays(1).toString(), "0" } };
		for (String[] row : rows) {
			app.c_pub_cur_uservip = row[0];
			app.c_pub_cur_gxdate = row[1];
			// Reset so dialog() cannot return the previous row's closed message.
			ShadowAlertDialog.reset();
			Intent in = click(um, R.id.lay_usermain_ycrw);
			assertEquals(Arrays.toString(row), row[2].equals("1") ? ListmainRW.class.getName() : closed,
					in != null ? in.getComponent().getClassName() : dialog());
		}
		app.c_pub_cur_gxdate = "";
		app.c_cur_isaddrw_flag = "1";
		// With no date, c_cur_isaddrw_flag '1' still opens tasks for a level '0' user.
		assertOpens(click(um, R.id.lay_usermain_ycrw), ListmainRW.class);
		// the VIP-only list: members see it, others are asked and led to the membership page
		app.c_pub_cur_uservip = "5";
		// Level 5 opens the VIP list directly, and its member page link carries c_dj=2.
		assertOpens(click(um, R.id.lay_usermain_wsxy), coopwebmain.class, "c_cur_url",
				base + "/wenzhang/list.asp?lb=11&show=0&user=test001");
		assertOpens(click(um, R.id.lay_usermain_hy), coopwebmain.class, "c_cur_url",
				base + "/help/hyfwb.asp?c_dj=2&c_fs=1&c_app=asp&c_user=test001");
		app.c_pub_cur_uservip = "0";
		String[][] asks = { { "1", "普通会员或VIP会员", "1" }, { "2", "升级成为VIP会员", "2" } };
		// For other levels c_cur_jf_isktsy picks the prompt and the c_dj of the page the positive
		// button opens. '1' suggests either membership and leads to c_dj=1; '2' suggests VIP and
		// leads to c_dj=2.
		for (String[] ask : asks) {
			app.c_cur_jf_isktsy = ask[0];
			assertNull(click(um, R.id.lay_usermain_wsxy));
			assertTrue(dialog().contains(ask[1]));
			positive();
			assertOpens(shadowOf(um).getNextStartedActivity(), webmain.class, "c_cur_url",
					base + "/help/hyfwb.asp?c_dj=" + ask[2] + "&c_fs=1&c_app=asp&c_user=test001");
		}
	}

	@Test
	public void reviewPromptOnceADayForNonMembers() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		app.c_cur_hp_zshdtxt = "喜欢就给个好评吧";
		// c_cur_hp_zshdflag, c_pub_cur_uservip, then whether the prompt shows
		String[][] rows = { { "1", "0", "1" }, { "1", "1", "0" }, { "0", "0", "0" }, { "2", "0", "1" }, { "3", "0", "0" },
				{ "3", "5", "1" } };
		for (String[] row : rows) {
			// The stored date and the in-memory flag are cleared for each row, so every opening
			// starts as if no prompt had been shown today.
			app.getSharedPreferences("curhaoping", 0).edit().clear().commit();
			app.c_cur_loc_zshdflag = false;
			app.c_cur_hp_zshdflag = row[0];
			app.c_pub_cur_uservip = row[1];
			ShadowAlertDialog.reset();
			open();
			// Lets posted work due within 3 seconds run before the dialog is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(Arrays.toString(row), row[2].equals("1") ? "提示|喜欢就给个好评吧" : null, dialog());
		}
		// once a day: the next start on the same day asks no more
		assertEquals(app.GetNowDate(1), app.getSharedPreferences("curhaoping", 0).getString("hp_date", ""));
		// Only the in-memory flag is reset, so the stored date alone has to hold back the prompt.
		app.c_cur_loc_zshdflag = false;
		ShadowAlertDialog.reset();
		open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(dialog());
	}

	@Test
	public void unreadUserDataIsReadAndSaved() throws Exception {
		// The stub server reports test001 at level 6 until finally puts it back to 0, so other
		// tests see level 0.
		server.setVip("test001", "6");
		try {
			// An empty area and walk '0' make UserMain fetch the user's data from the server and
			// save it.
			signIn("test001", "", "", "0");
			config();
			UserMain um = open();
			assertTrue(shownTexts(um.getWindow().getDecorView()).containsAll(Arrays.asList("地区：南山区", "VIP会员")));
			// Clearing the field and loading again from the store proves the fetched values were
			// written to the database, not only to fields.
			app.c_pub_cur_walkkm = "";
			restore();
		} finally {
			server.setVip("test001", "0");
		}
		// All four values came from the server: 12, 440305, the area name and level 6.
		assertEquals("12|440305|广东省深圳市南山区|6", app.c_pub_cur_walkkm + "|" + app.c_pub_cur_area + "|"
				+ app.c_pub_cur_areaname + "|" + app.c_pub_cur_uservip);
		// an unknown user (error 1) stays as stored
		signIn("nobody", "", "", "0");
		open();
		assertEquals("nobody|0", app.c_pub_cur_user + "|" + app.c_pub_cur_walkkm);
		// a closed account (c_pub_user_zxfalg 1) is signed out
		signIn("zx001", "", "", "0");
		UserMain um = open();
		// The user is cleared and UserMain finishes.
		assertEquals("", app.c_pub_cur_user);
		assertTrue(um.isFinishing());
	}

	@Test
	public void payReturnReadsCountsAgain() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		ActivityController<UserMain> c = start();
		app.c_pub_userjf_count = "0";
		// Request 2000 with RESULT_CANCELED leaves the count untouched. RESULT_OK makes the next
		// resume read the counts again, giving 120.
		c.get().onActivityResult(2000, Activity.RESULT_CANCELED, null);
		assertEquals("0", app.c_pub_userjf_count);
		c.get().onActivityResult(2000, Activity.RESULT_OK, null);
		c.pause().resume();
		assertEquals("120", text(c.get(), R.id.txt_usermain_jfcount));
	}

	@Test
	public void footerOpensScreensAndBackLeavesOnSecondPress() throws Exception {
		signIn("test001", "440305", "广东省深圳市南山区", "12");
		config();
		// Timers are counted before the screen starts, so the end can show that UserMain's timer
		// stopped on destroy.
		int timers = timers();
		ActivityController<UserMain> c = start();
		UserMain um = c.get();
		Object[][] rows = { { R.id.lay_usermain_foot_wz, ListmainSP.class }, { R.id.lay_usermain_wzsp, ListmainSP.class },
				{ R.id.lay_usermain_foot_xsp, ListmainXSP.class }, { R.id.lay_usermain_zxsp, ListmainXSP.class },
				{ R.id.lay_usermain_foot_dzxsp, ListmainDZSP.class }, { R.id.lay_usermain_dzsp, ListmainDZSP.class } };
		for (Object[] row : rows) {
			Intent in = click(um, (Integer) row[0]);
			assertOpens(in, (Class<?>) row[1]);
			// The flags must equal FLAG_ACTIVITY_REORDER_TO_FRONT exactly, so an open list screen
			// is brought forward and not created again.
			assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, in.getFlags());
		}
		assertEquals("", click(um, R.id.lay_usermain_foot_wz).getStringExtra("c_in_type"));
		backTwiceLetTimePass(um);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast; a second press that follows finishes the
		// screen.
		um.dispatchKeyEvent(back);
		assertFalse(um.isFinishing());
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		um.dispatchKeyEvent(back);
		assertTrue(um.isFinishing());
		c.destroy();
		// A short pause lets the timer thread end before the timers are counted again.
		Thread.sleep(200);
		assertEquals(timers, timers()); // its timer ended
	}
}
