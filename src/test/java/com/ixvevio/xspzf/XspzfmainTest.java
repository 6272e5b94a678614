/*
 * Drives the Xspzfmain screen under Robolectric the way Android launches it, against the stub
 * server whose base address the application holds in c_pub_webdomain_m. Each test calls start to
 * build and settle the activity, then acts through click, config or resume, and checks the outcome
 * with expect, which reads the next started intent and the latest toast from the shadows. config
 * replays a changed server config by posting it as message 20 on the screen's private
 * load_handler, so no new load is needed. Signed-in state lives in the application's user row
 * written by signIn and in public fields changed by set.
 */
package com.ixvevio.xspzf;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Xspzfmain started as Android starts it (LAUNCHER, pubapplication, stub server): one test per feature, then the rules. */
@RunWith(RobolectricTestRunner.class)
public class XspzfmainTest extends AppTest {
	/**
	 * Kept so that tests can pause, resume, send new intents to and destroy the same activity
	 * instance.
	 */
	ActivityController<Xspzfmain> c;
	Xspzfmain a;
	/**
	 * The intent that expect popped most recently; customVideo hands it back as the request when
	 * it delivers a result.
	 */
	Intent last;
	/**
	 * Server base, substituted for {B} in expectations; it must be set before expect runs, which
	 * is why the extras test assigns it by hand.
	 */
	String B;

	static pubapplication app() {
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), Xspzfmain.class);
	}

	/**
	 * setup runs create, start, resume and visible, and the 1500 ms settle lets the screen's
	 * loading threads finish before any assertion.
	 */
	void start(Intent i) {
		B = app().c_pub_webdomain_m;
		c = Robolectric.buildActivity(Xspzfmain.class, i);
		a = c.setup().get();
		settle(1500);
	}

	/**
	 * Writes one user row holding the user id, mobile and the name "名", with two numeric columns
	 * set to 1 and the member level last; every other column is empty.
	 */
	static void signIn(String user, String mob, String vip) {
		app().UpdateSQLUser(user, mob, "", "名", "", "", "", "", "", "", "", "", "", "", 1, 1, "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", vip);
	}

	/**
	 * getField sees only public fields, so a misspelt or non-public name throws and fails the test
	 * instead of being ignored.
	 */
	static void set(String field, String value) throws Exception {
		pubapplication.class.getField(field).set(app(), value);
	}

	View v(int id) {
		return a.findViewById(id);
	}

	/**
	 * getChildAt counts laid-out children only, so a position that is not on screen gives null and
	 * this throws.
	 */
	View row(int grid, int pos, int id) {
		return ((GridView) v(grid)).getChildAt(pos).findViewById(id);
	}

	/**
	 * pause then resume runs the screen's resume checks again; the 800 ms settle lets the work
	 * they post complete.
	 */
	void resume() {
		c.pause().resume();
		settle(800);
	}

	/** The server's config with some values changed, handed to the screen the way its loading thread hands it. */
	void config(String... kv) throws Exception {
		// Each key/value pair removes the existing element and appends a new one before </root>;
		// for example ("c_cur_tytk_flag", "2") turns
		// "...<c_cur_tytk_flag>1</c_cur_tytk_flag>...</root>" into
		// "......<c_cur_tytk_flag>2</c_cur_tytk_flag></root>".
		String x = app().readwebauyousetdata();
		for (int i = 0; i < kv.length; i += 2) {
			String t = kv[i];
			x = x.replaceAll("<" + t + ">[^<]*</" + t + ">", "").replace("</root>", "<" + t + ">" + kv[i + 1] + "</" + t + "></root>");
		}
		// load_handler is private, so it is reached by reflection; the XML travels in the message
		// bundle under msg_a.
		Field f = Xspzfmain.class.getDeclaredField("load_handler");
		f.setAccessible(true);
		Message m = ((Handler) f.get(a)).obtainMessage(20);
		m.getData().putString("msg_a", x);
		m.sendToTarget();
		settle(800);
	}

	/** Checks what came last: the started screen (or action and address) with its extras, and the latest toast.
	 * expect: space-separated parts, "-" = nothing started; {B} = the server base. */
	void expect(Activity act, String expect) {
		// getNextStartedActivity pops the intent, so each start is checked once and the next
		// expect sees the following one, or null.
		last = shadowOf(act).getNextStartedActivity();
		// Built with a leading space and space-separated parts, with extras sorted by TreeSet, so
		// that contains(" " + t + " ") matches whole tokens only: "c_in_fs=1" does not match
		// "c_in_fs=10". No toast gives "toast:null".
		StringBuilder s = new StringBuilder(" ");
		if (last != null) {
			s.append(last.getComponent() != null ? last.getComponent().getClassName().replaceAll(".*\\.", "")
					: last.getAction() + " " + last.getData());
			if (last.getExtras() != null) {
				for (String k : new TreeSet<String>(last.getExtras().keySet())) {
					s.append(" " + k + "=" + last.getExtras().get(k));
				}
			}
		}
		String d = s.append(" toast:" + ShadowToast.getTextOfLatestToast() + " ").toString();
		for (String t : expect.replace("{B}", B).split(" ")) {
			// "-" passes only when nothing was started; any other token must appear somewhere, in
			// any order, so "ListmainZT c_in_sort=" passes against " ListmainZT c_in_sort=
			// toast:null ".
			assertTrue(d + " lacks " + t, t.equals("-") ? last == null : d.contains(" " + t + " "));
		}
	}

	void click(View view, String expect) {
		// Clears toasts first so that a toast from an earlier step cannot satisfy this
		// expectation.
		ShadowToast.reset();
		view.performClick();
		settle(100);
		expect(a, expect);
	}

	String hint() {
		return ((TextView) ((TextSwitcher) v(R.id.txt_xspzfmain_tghint)).getCurrentView()).getText().toString();
	}

	int viewCount(String id) {
		// Reads the stub server's list for c_lb=38 and takes the first c_dzcount after the given
		// c_id; DOTALL lets the lazy .*? cross lines and stop at the nearest count.
		Matcher m = Pattern.compile("<c_id>" + id + "</c_id>.*?<c_dzcount>(\\d+)<", Pattern.DOTALL)
				.matcher(pubfunc.getContent(B + "/app/baikelist.asp?c_lb=38", "utf-8", 5));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// ---------------- one test per feature ----------------

	@Test
	public void start_configHintBannersBadgeAndUpdate() {
		start(launcher());
		assertFalse(appLoopers()); // the loading threads have ended
		List<String> items = Arrays.asList(app().c_cur_main_dthint.split("@"));
		assertEquals(3, items.size());
		// The hint switcher turns about every 3000 ms through the three items separated by @.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		String h = hint();
		assertTrue(h, items.contains(h) && shownTexts(a.getWindow().getDecorView()).contains(h));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After one more turn the next item shows, wrapping round: index 2 is followed by index 0.
		assertEquals(items.get((items.indexOf(h) + 1) % 3), hint());
		assertTrue(v(R.id.img_xspzfmain_tzpic).getTag() instanceof com.bumptech.glide.request.Request);
		assertTrue(v(R.id.lay_xspzfmain_tz_c).isShown());
		assertTrue(v(R.id.flay_xspzfmain_yqhl).isShown());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("新版本2.0"));
		// The update dialog's negative button opens the download address for the new package.
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE), "android.intent.action.VIEW {B}/down/xspzf_2.apk");
	}

	@Test
	public void topics_tagOpensSearchMoreOpensTopics() {
		start(launcher());
		assertEquals(Arrays.asList("生日", "婚礼", "节日", "开业", "更多"), shownTexts(v(R.id.hlay_xspzfmain_tag)));
		// Tag row 3 opens a search with its tag code; the last row, 更多, opens the topic list.
		click(row(R.id.gview_xspzfmain_tag, 3, R.id.btn_sorttxtlistview), "ListmainSou c_in_tag=kaiye c_in_showtag=开业 c_in_fs=1");
		click(row(R.id.gview_xspzfmain_tag, 4, R.id.btn_sorttxtlistview), "ListmainZT c_in_sort=");
	}

	@Test
	public void customVideo_playCountsOrderAndResult() {
		start(launcher());
		assertEquals(Arrays.asList("生日快乐祝福", "新婚快乐", "端午安康", "开业大吉"), shownTexts(v(R.id.gview_xspzfmain_dzsp)));
		// The count is read from the server before and after playing, which proves that one play
		// adds exactly one.
		int before = viewCount("2001");
		click(row(R.id.gview_xspzfmain_dzsp, 0, R.id.img_listmainviewdzsp_play), "-");
		assertTrue(v(R.id.vdo_viewshow).isShown() && (a.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);
		assertEquals(B + "/video/dz2001.mp4", shadowOf((VideoView) v(R.id.vdo_viewshow)).getVideoPath());
		assertEquals(before + 1, viewCount("2001"));
		assertEquals("立即定制", ((Button) v(R.id.btn_frameviewshow_queren)).getText().toString());
		click(v(R.id.btn_frameviewshow_queren), "ListmainDZSPBMMX c_go_xspid=2001 c_go_title=生日快乐祝福 c_go_price=9.9"
				+ " c_go_mburl= c_go_mbcmd=张三 c_go_pycmd=生日快乐 c_go_mbzzfs=1 c_go_bmid= c_go_payflag=0");
		assertFalse(v(R.id.vdo_viewshow).isShown() || (a.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);
		// Returning RESULT_OK to the request that the confirm button started makes the screen open
		// ListmainDZXSPBM next.
		shadowOf(a).receiveResult(last, Activity.RESULT_OK, new Intent());
		expect(a, "ListmainDZXSPBM c_in_type=1 c_in_user=");
	}

	@Test
	public void sharedVideo_gridFillsAndPlays() {
		start(launcher());
		assertEquals(3, ((GridView) v(R.id.gview_xspzfmain_gxsp)).getAdapter().getCount());
		assertEquals(Arrays.asList("家人的祝福", "毕业快乐"), shownTexts(v(R.id.gview_xspzfmain_gxsp)));
		click(row(R.id.gview_xspzfmain_gxsp, 0, R.id.img_listmainviewdzsp_play), "-");
		assertEquals(B + "/video/gx3001.mp4", shadowOf((VideoView) v(R.id.vdo_viewshow)).getVideoPath());
		assertEquals("关闭窗体", ((Button) v(R.id.btn_frameviewshow_queren)).getText().toString());
		click(v(R.id.btn_frameviewshow_queren), "-");
		assertFalse(v(R.id.vdo_viewshow).isShown());
	}

	@Test
	public void bannerTaps_openTheirPages() {
		start(launcher());
		click(v(R.id.img_xspzfmain_tzpic), "webmain c_cur_url={B}/app/banner_a.asp c_zoom=0 c_share=0");
		click(v(R.id.lay_xspzfmain_tz_c), "webmain c_cur_url={B}/app/banner_c.asp?c_uid=");
	}

	@Test
	public void headerSettingsAndMy() {
		start(launcher());
		click(v(R.id.ray_xspzfmain_set), "UserSet");
		click(v(R.id.ray_xspzfmain_my), "UserLogin");
	}

	@Test
	public void link_searchOpensListmainSou() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xspzf://open?c_lb=1&c_soutag=婚礼&c_soutype=2"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The link is resolved through the manifest's intent filters, and the activity is then
		// built with that same intent.
		android.content.pm.ActivityInfo to = app().getPackageManager().resolveActivity(link, 0).activityInfo;
		start(link.setClassName(to.packageName, to.name));
		expect(a, "ListmainSou c_in_tag=婚礼 c_in_showtag=婚礼 c_in_type=2 c_in_sort= c_in_lana= c_in_fs=2");
	}

	@Test
	public void extras_webAddressOpens() {
		start(new Intent(launcher()).putExtra("c_in_type", "1").putExtra("c_in_value", "http://h/p.asp?u="));
		expect(a, "coopwebmain c_cur_url=http://h/p.asp?u=");
	}

	@Test
	public void resume_noticeForNamedUser() throws Exception {
		signIn("test001", "13800138000", "0");
		start(launcher());
		set("c_cur_tz_userlist", "abc,test001");
		set("c_cur_tz_usertext", "今晚维护");
		// Because test001 is in the list, resume shows the notice and then empties the list, so
		// the notice shows only once.
		resume();
		assertEquals("通告", shadowOf(dialog()).getTitle().toString());
		assertEquals("今晚维护", shadowOf(dialog()).getMessage().toString());
		assertEquals("", app().c_cur_tz_userlist);
	}

	@Test
	public void back_closesPlayerThenAsksThenLeaves() throws Exception {
		// Counted before the screen starts, so that after destroy the count must return to this
		// value.
		int timers = timers();
		start(launcher());
		row(R.id.gview_xspzfmain_gxsp, 0, R.id.img_listmainviewdzsp_play).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the player is shown, back only closes it and the screen stays.
		a.dispatchKeyEvent(back);
		assertFalse(v(R.id.vdo_viewshow).isShown());
		assertFalse(a.isFinishing());
		backTwiceLetTimePass(a);
		// With no player shown, the first back only shows the toast, and a second back finishes
		// the screen and kills the process.
		a.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// gone: its timer, the hints and the tiles' turns
		c.destroy();
		// Gives the screen's timer threads time to stop before they are counted.
		Thread.sleep(200);
		assertEquals(timers, timers());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// ZERO means no task is left scheduled on the main looper after ten idle seconds.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	// ---------------- the rules and error paths ----------------

	@Test
	public void start_withoutNetworkWarnsAndRetriesOnResume() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// No active network; the original info is kept so that it can be restored later.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(launcher());
		assertEquals("网络不可用，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app().c_cur_auyouset);
		assertEquals("", app().c_cur_main_dthint);
		set("c_cur_tz_flag_a", "1");
		set("c_cur_tz_azurl_a", B + "/x");
		// Even with a banner flag set, a tap while offline starts nothing and repeats the warning.
		click(v(R.id.img_xspzfmain_tzpic), "- toast:网络不可用，请检查网络设置！");
		shadowOf(cm).setActiveNetworkInfo(net);
		// With the network back, resume retries the load, filling the config, the hints and the
		// tags.
		resume();
		assertEquals(1, app().c_cur_auyouset);
		assertTrue(app().c_cur_main_dthint.length() > 0);
		assertTrue(shownTexts(v(R.id.gview_xspzfmain_tag)).contains("开业"));
	}

	@Test
	public void updateDialog_followsMode() throws Exception {
		start(launcher());
		config("c_pub_App_updatemode", "5");
		// In mode 5 the positive button opens the download; shown again, the negative button only
		// dismisses.
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE), "android.intent.action.VIEW {B}/down/xspzf_2.apk");
		config("c_pub_App_updatemode", "5");
		assertEquals("下一步", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE), "-");
		assertFalse(a.isFinishing());
		// Modes 1 and 2 leave the same dialog as latest, so no new one appears, and the field
		// reads "2" after either.
		for (String mode : new String[] { "1", "2" }) {
			AlertDialog before = dialog();
			config("c_pub_App_updatemode", mode);
			assertSame(mode, before, dialog());
			assertEquals("2", app().c_pub_App_updatemode);
		}
		// In mode 4 the negative button finishes the screen.
		config("c_pub_App_updatemode", "4");
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE), "android.intent.action.VIEW {B}/down/xspzf_2.apk");
		config("c_pub_App_updatemode", "4");
		assertEquals("取消", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE), "-");
		assertTrue(a.isFinishing());
	}

	@Test
	public void termsOverlay_followsFlagKeepsAgreementAndDisagreeLeaves() throws Exception {
		start(launcher());
		View web = v(R.id.wv_framewebview);
		Button yes = (Button) v(R.id.btn_framewebview_queren), no = (Button) v(R.id.btn_framewebview_quxiao);
		assertFalse(web.isShown());
		// flag, shown: 1 always asks; 2 and 4 ask until agreed; 3 always tells; 9 forgets the agreements
		String[] rows = { "1", "1", "2", "2", "4", "4", "3", "3", "9", "2", "4" };
		boolean[] shown = { true, true, true, false, true, false, true, true, false, true, true };
		for (int i = 0; i < rows.length; i++) {
			config("c_cur_tytk_flag", rows[i]);
			// The message rows[i]@i names the failing step of the table.
			assertEquals(rows[i] + "@" + i, shown[i], web.isShown());
			if (shown[i]) {
				assertEquals(B + "/app/tytk.asp?c_app=asp&c_uid=", shadowOf((WebView) web).getLastLoadedUrl());
				// String order makes "1" and "2" ask, with two buttons, while "3" and "4" show
				// only the single confirm button.
				boolean ask = rows[i].compareTo("3") < 0;
				assertEquals(ask ? "同意" : "确认关闭", yes.getText().toString());
				assertEquals(ask, no.isShown());
				yes.performClick();
				assertFalse(web.isShown());
			}
		}
		// With flag 1, disagreeing finishes the screen.
		config("c_cur_tytk_flag", "1");
		no.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void phonePromptAndInviteBadge_followConfig() throws Exception {
		start(launcher());
		// An empty invite address hides the invite badge.
		config("c_cur_yhmhd_url", "");
		assertFalse(v(R.id.flay_xspzfmain_yqhl).isShown());
		// With flag 3 and nobody signed in there is no prompt; a 7-digit mobile shows it, and the
		// 11-digit one hides it on resume.
		config("c_cur_reg_mobflag", "3");
		assertFalse(v(R.id.img_frameimgeshow).isShown());
		signIn("test001", "1380013", "0");
		config("c_cur_reg_mobflag", "3");
		assertTrue(v(R.id.img_frameimgeshow).isShown());
		click(v(R.id.img_frameimgeshow), "UserUpdate c_userno=test001 c_username=名 c_lb=1");
		signIn("test001", "13800138000", "0");
		resume();
		assertFalse(v(R.id.img_frameimgeshow).isShown());
	}

	@Test
	public void topics_threePicturesOpenTheirTagsArrowsOpenTopics() throws Exception {
		start(launcher());
		assertFalse(v(R.id.lay_xspzfmain_ztmb).isShown());
		// Value "2" shows the three topic pictures; each opens its own tag, and both arrows open
		// the topic list.
		config("c_cur_show_mbzt", "2");
		assertTrue(v(R.id.lay_xspzfmain_ztmb).isShown() && v(R.id.img_xspzfmain_ztmb_c).isShown());
		click(v(R.id.img_xspzfmain_ztmb_a), "ListmainSou c_in_tag=生日 c_in_showtag=生日 c_in_fs=1");
		click(v(R.id.img_xspzfmain_ztmb_b), "ListmainSou c_in_tag=婚礼");
		click(v(R.id.img_xspzfmain_ztmb_c), "ListmainSou c_in_tag=节日");
		click(v(R.id.img_xspzfmain_ztmb_l), "ListmainZT c_in_sort=");
		click(v(R.id.img_xspzfmain_ztmb_r), "ListmainZT c_in_sort=");
	}

	@Test
	public void videos_keyAddressRewriteTemplatePriceAndMemberCut() throws Exception {
		start(launcher());
		// Row 1's play address and template address are rewritten by the screen before use, as the
		// expected paths show.
		View play = row(R.id.gview_xspzfmain_dzsp, 1, R.id.img_listmainviewdzsp_play);
		click(play, "-");
		assertEquals(B + "/video/2024/20240612defabc.mp4", shadowOf((VideoView) v(R.id.vdo_viewshow)).getVideoPath());
		click(v(R.id.btn_frameviewshow_queren), "ListmainDZSPBMMX c_go_xspid=2002 c_go_mburl={B}/video/2024/20240612jklghi.mp4 c_go_price=29.9 c_go_mbcmd= c_go_mbzzfs=1");
		// member level -> price of 9.9
		String[] cut = { "1", "4", "2", "4", "6", "4", "3", "7", "5", "7", "4", "9.9", "0", "9.9" };
		// Pairs of member level and expected price: level "1" gives 4, while "0" gives the full
		// 9.9.
		for (int i = 0; i < cut.length; i += 2) {
			set("c_pub_cur_uservip", cut[i]);
			click(row(R.id.gview_xspzfmain_dzsp, 0, R.id.img_listmainviewdzsp_play), "-");
			click(v(R.id.btn_frameviewshow_queren), "ListmainDZSPBMMX c_go_xspid=2001 c_go_price=" + cut[i + 1]);
		}
		click(row(R.id.gview_xspzfmain_gxsp, 1, R.id.img_listmainviewdzsp_play), "-");
		assertEquals(B + "/video/2024/20240610vwxstu.mp4", shadowOf((VideoView) v(R.id.vdo_viewshow)).getVideoPath());
	}

	@Test
	public void bannerFlags_eachFlagAndRouteForBannerAAndC() throws Exception {
		start(launcher());
		// Signed out, flag 4 opens the login; once signed in, the xxx values are replaced and the
		// user id is appended.
		String u = "{B}/a.asp?login=yes&c_app=xxx&c_market=xxx&u=";
		String[] rows = { "4", u, "UserLogin", // signed out
				"0", "{B}/x", "- toast:null", "1", "x", "- toast:暂时没有最新活动内容，不能打开！",
				"2", "{B}/b", "android.intent.action.VIEW {B}/b", "3", "com.x.y", "android.intent.action.VIEW market://details?id=com.x.y",
				"6", "zz", "android.intent.action.VIEW market://details?id=com.ixvevio.xspzf",
				"7", "a?lm=hlqj&lmid=9&tag=ab", "ListmainHL c_in_type=1 c_in_tag=1 c_in_xl=9 c_in_soutag=ab c_in_flag=1",
				"7", "lm=bbxc", "ListmainHL c_in_tag=2 c_in_xl= c_in_soutag=", "7", "lm=yqh&x", "ListmainHL c_in_tag=3",
				"7", "lm=dzhk", "ListmainHL c_in_tag=4", "7", "lm=dzxc", "ListmainHL c_in_tag=5", "7", "lm=cydz", "ListmainHL c_in_tag=6",
				"7", "lm=dzsp&lmid=7", "ListmainDZSP c_in_type=7 c_in_value= c_in_fs=1 c_in_flag=0",
				"7", "lm=xcs", "ListmainXCS c_in_tag= c_in_xl=1 c_in_tj= c_in_flag=0", "7", "lm=qbzx", "UserMonery",
				"7", "lm=wxglxcx", "- toast:对不起，您手机上没有安装微信，无法打开小程序！",
				"SIGNIN", "", "", "4", u, "webmain c_cur_url={B}/a.asp?login=yes&c_app=asp&c_market=xspzf&u=test001",
				"7", "lm=zpcy", "coopwebmain c_cur_url={B}/moban/dzsm/tpcysm.php?c_sort=5&c_app=asp&user=test001" };
		// Each triple is flag, banner address and expected start; toast:null means that no toast
		// appeared.
		for (int i = 0; i < rows.length; i += 3) {
			// The SIGNIN marker signs in partway through, so that every later row runs as test001.
			if (rows[i].equals("SIGNIN")) {
				signIn("test001", "13800138000", "0");
				continue;
			}
			// Banners a and c read fields with the same suffix, so each row is checked on both.
			for (String s : new String[] { "_a", "_c" }) {
				set("c_cur_tz_flag" + s, rows[i]);
				set("c_cur_tz_azurl" + s, rows[i + 1].replace("{B}", B));
				click(v(s.equals("_a") ? R.id.img_xspzfmain_tzpic : R.id.lay_xspzfmain_tz_c), rows[i + 2]);
			}
		}
	}

	@Test
	public void tiles_eachOpensItsScreenSignedIn() {
		// Signed in first, so ray_xspzfmain_my opens UserMain here rather than UserLogin as in
		// headerSettingsAndMy.
		signIn("test001", "13800138000", "0");
		start(launcher());
		int[] ids = { R.id.ray_xspzfmain_my, R.id.lay_xspzfmain_dzsp, R.id.lay_xspzfmain_gxsp, R.id.lay_xspzfmain_bdsp,
				R.id.lay_xspzfmain_spcj, R.id.lay_xspzfmain_dzspmore, R.id.lay_xspzfmain_spqsy, R.id.lay_xspzfmain_spjsy,
				R.id.lay_xspzfmain_xcsp, R.id.lay_xspzfmain_zfdz, R.id.lay_xspzfmain_gxspmore, R.id.img_xspzfmain_yqhl };
		String[] go = { "UserMain", "ListmainDZSP c_in_type=21 c_in_value=21 c_in_fs=1 c_in_flag=1", "ListmainXSP",
				"ListvedioLoc", "SPYSCL c_go_url= c_go_type=", "ListmainDZSP c_in_type= c_in_value= c_in_fs=1 c_in_flag=1",
				"ClipSYSP c_go_url= c_go_lb=1 c_go_fs=2", "ClipSYSP c_go_url= c_go_lb=1 c_go_fs=1",
				"ListmainDGXC c_in_tag= c_in_xl= c_in_tj= c_in_flag=0", "ListmainDZ", "ListmainXSP",
				"coopwebmain c_cur_url={B}/app/yqhl.asp?c_app=asp&c_market=xspzf&c_uid=test001" };
		// ids and go are parallel: the tile at index i must start go[i].
		for (int i = 0; i < ids.length; i++) {
			click(v(ids[i]), go[i]);
		}
		v(R.id.img_xspzfmain_yqhl_close).performClick();
		assertFalse(v(R.id.flay_xspzfmain_yqhl).isShown());
	}

	@Test
	public void links_invitationAndFirstInstall() {
		start(launcher());
		ShadowToast.reset();
		// newIntent delivers the link to the running screen; the toast appears at once, and the
		// lookup's result only after settling.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xspzf://o?c_lb=10&c_souid=5001")));
		assertEquals("正在打开请柬，请稍等...", ShadowToast.getTextOfLatestToast());
		settle(800);
		expect(a, "webeditmain c_cur_url={B}/v/hl5001scene c_go_hlid=5001 c_go_type=1 c_go_sort=1 c_go_xl=2 c_go_cjid=88001 c_go_title=我们结婚啦 c_go_cynum=3 c_go_edit=2");
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xspzf://o?c_lb=10&c_souid=5002")));
		settle(800);
		expect(a, "webeditmain c_cur_url={B}/v/hl5002scene c_go_hlid=5002 c_go_type=2 c_go_form=");
		// An unknown invitation id and a c_lb=1 link with only c_souid start nothing.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xspzf://o?c_lb=10&c_souid=9999")));
		settle(500);
		expect(a, "-");
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xspzf://o?c_lb=1&c_souid=5")));
		settle(300);
		expect(a, "-");
		// Only the first install's values are kept: c_tjuser "Abc" is stored as "abc" with c_hyts
		// 7, and the second call overwrites neither.
		a.umlinkAdapter.onInstall(new HashMap<String, String>(), Uri.parse("xspzf://i?c_tjuser=Abc&c_hyts=7"));
		a.umlinkAdapter.onInstall(new HashMap<String, String>(), Uri.parse("xspzf://i?c_tjuser=other&c_hyts=null"));
		SharedPreferences p = a.getSharedPreferences("app_umeng_ulink", 0);
		assertEquals("abc|7|true", p.getString("c_umeng_tjuser", "") + "|" + p.getString("c_umeng_hyts", "") + "|"
				+ p.getBoolean("c_umeng_getparams", false));
	}

	@Test
	public void extras_userAddressAndNamedScreens() {
		signIn("test001", "13800138000", "0");
		B = app().c_pub_webdomain_m;
		String[] rows = { "2", "http://h/p?u=", "coopwebmain c_cur_url=http://h/p?u=test001", "1", "h", "-",
				"3", "usermain", "UserMain", "3", "usercard", "UserCard", "3", "usermonery", "UserMonery",
				"3", "userpyqhb", "WxpyqAdd c_go_lb=3", "3", "uservmphb", "WxpyqAdd c_go_lb=1",
				"3", "listmainxm", "ListmainMP c_in_type=1 c_in_sort= c_in_where=", "3", "listmaincyq", "ListmainCYQ c_in_type=1",
				"3", "useryypj", "android.intent.action.VIEW market://details?id=com.ixvevio.xspzf",
				"3", "xcs", "ListmainXCS c_in_xl=1 c_in_flag=0" };
		for (int i = 0; i < rows.length; i += 3) {
			// Each row builds a fresh activity with create only, and expect reads that activity's
			// own started intent.
			Xspzfmain x = Robolectric.buildActivity(Xspzfmain.class,
					new Intent(launcher()).putExtra("c_in_type", rows[i]).putExtra("c_in_value", rows[i + 1])).create().get();
			expect(x, rows[i + 2]);
		}
		// Lets the work posted by these activities run before the test ends.
		settle(800);
	}

	@Test
	public void resume_noticeRulesMemberTileCancelledAccountAndSts() throws Exception {
		signIn("zx001", "13900139000", "0");
		start(launcher());
		// With zx001 in the user row, starting leaves c_pub_cur_user empty.
		assertEquals("", app().c_pub_cur_user);
		signIn("test001", "13800138000", "0");
		View tile = v(R.id.lay_xspzfmain_gxsp);
		resume();
		// The tile is hidden at level 0, shown at level 5, and hidden again while c_cur_dhcd_flag
		// lacks "|xsp|".
		assertFalse(tile.isShown());
		set("c_pub_cur_uservip", "5");
		resume();
		assertTrue(tile.isShown());
		set("c_cur_dhcd_flag", "|wz|dz|");
		resume();
		assertFalse(tile.isShown());
		set("c_cur_dhcd_flag", "|xsp|wz|dz|");
		resume();
		assertTrue(tile.isShown());
		// userlist, member level, points flag -> notice shown
		String[] rows = { "1", "1", "0", "y", "2", "1", "0", "n", "3", "0", "2", "y", "3", "0", "0", "n", "xyz", "0", "0", "n" };
		// Groups of user list, member level, points flag and expected; a new latest dialog means
		// that the notice appeared.
		for (int i = 0; i < rows.length; i += 4) {
			AlertDialog before = dialog();
			set("c_cur_tz_userlist", rows[i]);
			set("c_pub_cur_uservip", rows[i + 1]);
			set("c_tmp_jfval_flag", rows[i + 2]);
			resume();
			assertEquals(rows[i], rows[i + 3].equals("y"), before != dialog());
		}
		// alioss_curExpir holds seconds: a stale "1" is renewed past now on resume, while a
		// far-future value is kept.
		long now = System.currentTimeMillis() / 1000;
		assertTrue(Long.parseLong(app().alioss_curExpir) > now);
		set("alioss_curExpir", "1");
		resume();
		assertTrue(Long.parseLong(app().alioss_curExpir) > now);
		set("alioss_curExpir", "99999999999");
		resume();
		assertEquals("99999999999", app().alioss_curExpir);
	}
}
