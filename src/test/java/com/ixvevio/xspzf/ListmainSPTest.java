/*
 * Drives ListmainSP under Robolectric against the stub server. It reaches the screen either
 * through UserMain's article footer, as the app does, or by building it from extras directly. The
 * tests cover paging, pull to refresh, opening articles, moderator grading and deleting, the
 * notice, update and banner that come from a config read after UserMain's read failed, menu and
 * footer navigation, c_in_type jumps and pressing back twice to exit. Helpers sign users in by
 * writing the store, restart the server on the same port, and synthesize drags and taps. Tests
 * that stop the server restart it before returning.
 */
package com.ixvevio.xspzf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** ListmainSP (the article tab that UserMain opens) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListmainSPTest extends AppTest {
	ListmainSP a;
	GridView grid;
	/**
	 * Cast to pubapplication so the tests can read and set its fields directly; JUnit builds a new
	 * test instance per method, and Robolectric gives each test its own Application.
	 */
	pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();

	/** As the app joins it: UserMain's article tab, rows, next page, pull to refresh, an article opens. */
	@Test
	public void articleTabListsPagesRefreshesAndOpensArticle() {
		// UserMain reads the config here with the server up, then the article tab opens and loads
		// a first page of 20.
		open(false, null);
		assertEquals(20, grid.getCount());
		assertFalse(appLoopers()); // the loading threads have ended
		View row = grid.getChildAt(0);
		assertEquals("春日踏青好去处推荐", text(row, R.id.txt_lmi_title));
		assertEquals("测试用户", text(row, R.id.txt_lmi_author));
		assertEquals("管理员一", text(grid.getChildAt(1), R.id.txt_lmi_author));
		Drawable pic = ((ImageView) row.findViewById(R.id.img_lmi_pic)).getDrawable();
		// The loaded image may arrive wrapped in a TransitionDrawable whose layer 1 is the new
		// picture, so that layer is checked.
		if (pic instanceof TransitionDrawable) {
			pic = ((TransitionDrawable) pic).getDrawable(1);
		}
		assertTrue(pic instanceof GlideBitmapDrawable); // the served picture, not the placeholder
		// Selecting the last row scrolls to the bottom, which loads the next page.
		grid.setSelection(19);
		settle(1500);
		assertEquals(26, grid.getCount()); // page 2: the last 6, a short page
		assertEquals("旅行打包清单", ((ListViewModel) grid.getItemAtPosition(25)).list_model_title);
		// Back at the top the content cannot scroll up, so the pull below is taken by
		// PullRefreshLayout.
		grid.setSelection(0);
		settle(300);
		pull(40); // not past the header: nothing reloads
		settle(1500);
		assertEquals(26, grid.getCount());
		// The refresh time label stays empty until a pull to refresh has completed.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.refresh_time));
		// A 600 px drag passes the header, so the release reloads from page 1 and the count drops
		// from 26 back to 20.
		pull(600);
		settle(1500);
		assertEquals(20, grid.getCount());
		// The label prefix is followed by a timestamp in yyyy-MM-dd HH:mm form.
		assertTrue(text(a.getWindow().getDecorView(), R.id.refresh_time)
				.matches("更新于：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		Intent i = click(0);
		assertEquals(coopwebmain.class.getName(), i.getComponent().getClassName());
		// No c_zid appears because nobody is signed in; with gly001 signed in, the moderator test
		// sees c_zid=gly001.
		assertEquals(app.c_pub_webdomain_m + "/wenzhang/info.asp?c_id=1001&c_app=asp", i.getStringExtra("c_cur_url"));
		assertEquals("test001", i.getStringExtra("c_cur_user"));
		assertEquals("测试用户", i.getStringExtra("c_cur_username"));
		assertEquals("", i.getStringExtra("c_cur_area"));
		assertEquals("★★", i.getStringExtra("c_cur_wzgrade"));
		assertEquals(1, i.getIntExtra("c_share_sort", 0));
	}

	/** The list rests on a retry: when the first load finds no server, the next resume loads again. */
	@Test
	public void failedFirstLoadReloadsOnResume() {
		// Stopped before the screen exists, so its first load fails.
		server.stop();
		ActivityController<ListmainSP> c = Robolectric
				.buildActivity(ListmainSP.class, extras("", "")).setup();
		settle(1000);
		grid = c.get().findViewById(R.id.lview_listmainsp);
		int none = grid.getCount();
		// The server comes back on the same port before the count is asserted, so later tests have
		// it even if that assertion fails.
		restart(true, false);
		assertEquals(0, none);
		// Cycling through onPause and onResume triggers the retry, and settle lets it finish.
		c.pause().resume();
		settle(1500);
		assertEquals(20, grid.getCount());
	}

	/** Only the four moderators get the long press; grade and delete reach the server and the next load. */
	@Test
	public void moderatorGradesAndDeletesThroughTheServer() {
		// gly002 to gly004 must get the long-press listener and test001 must not; the message
		// argument names the user that failed.
		for (String u : new String[] { "gly002", "gly003", "gly004", "test001" }) {
			signIn(u);
			grid = Robolectric.buildActivity(ListmainSP.class, extras("", "")).setup().get()
					.findViewById(R.id.lview_listmainsp);
			assertEquals(u, u.startsWith("gly"), grid.getOnItemLongClickListener() != null);
		}
		// gly001 is signed in before the tab opens, so its article URLs carry c_zid.
		open(false, "gly001");
		// The finally restarts the server, which this test stops near its end.
		try {
			moderate(1, 0); // 1002 down to ★
			assertArrayEquals(new CharSequence[] { "文章降至★", "文章升至★★", "删除该文章" },
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
			assertTrue(ShadowToast.showedToast("恭喜，操作成功！"));
			moderate(0, 2); // delete 1001
			// One success toast per action so far: the grade change and the delete.
			assertEquals(2, ShadowToast.shownToastCount());
			moderate(0, 1); // 1001 is gone: the server answers 0
			assertTrue(ShadowToast.showedToast("对不起，操作失败！"));
			assertEquals("删除失败！可能无法链接服务器。", ShadowToast.getTextOfLatestToast());
			pull(600);
			settle(1500);
			assertEquals("家常红烧肉的做法", text(grid.getChildAt(0), R.id.txt_lmi_title)); // 1001 is gone
			Intent i = click(0);
			assertEquals(app.c_pub_webdomain_m + "/wenzhang/info.asp?c_id=1002&c_zid=gly001&c_app=asp",
					i.getStringExtra("c_cur_url"));
			assertEquals("★", i.getStringExtra("c_cur_wzgrade"));
			// With c_cur_infoshowfs at 0, the same row opens the static-page form of the URL
			// instead of the asp query.
			app.c_cur_infoshowfs = 0;
			assertEquals(app.c_pub_webdomain_m + "/wenzhang/info_1002_gly001~asp.html",
					click(0).getStringExtra("c_cur_url"));
			// With the server down, the action reports the network load error instead.
			server.stop();
			moderate(0, 0);
			assertTrue(ShadowToast.showedToast(a.getString(R.string.net_loaderror)));
		} finally {
			restart(true, true);
		}
	}

	/** The config read by this screen (UserMain's failed) asks for the notice; tap and cross. */
	@Test
	public void noticeShowsOpensAndHides() {
		// open(true, ...) stops the server during UserMain and restarts it before ListmainSP, so
		// only this screen gets the config.
		open(true, null);
		View bar = a.findViewById(R.id.flay_listmainsp_notice);
		assertTrue(bar.isShown());
		assertEquals("系统公告：端午节活动开始啦", text(bar, R.id.txt_listmainsp_notice));
		bar.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PubNoticeShow.class.getName(), i.getComponent().getClassName());
		assertEquals("6001", i.getStringExtra("c_tg_id"));
		assertEquals("端午期间定制视频享八折。", i.getStringExtra("c_tg_text"));
		assertEquals(app.c_pub_webdomain_m + "/app/notice.asp?c_id=6001", i.getStringExtra("c_tg_url"));
		assertEquals(app.c_pub_webdomain_m + "/pic/notice_6001.png", i.getStringExtra("c_tg_pic"));
		a.findViewById(R.id.img_listmainsp_noticedel).performClick();
		assertFalse(bar.isShown());
	}

	/** Sort button, its menu, the add button and the footer. */
	@Test
	public void menuButtonsAndFooterOpenTheirScreens() {
		open(false, null);
		// When nobody is signed in, the sort button goes to UserLogin instead of opening the menu.
		assertEquals(UserLogin.class.getName(), next(R.id.ray_listmainsp_sort).getComponent().getClassName());
		signIn("test001");
		ListView menu = a.findViewById(R.id.listV_framemenulist);
		// Once a user is signed in, the same button toggles the menu list.
		a.findViewById(R.id.ray_listmainsp_sort).performClick();
		assertTrue(menu.isShown());
		menu.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(BaikeAdd.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("c_in_type"));
		assertFalse(menu.isShown());
		// With c_cur_dhcd_flag set to this value, the same item refuses to post.
		app.c_cur_dhcd_flag = "|hd|dz|";
		menu.performItemClick(null, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("暂时不能发布！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		menu.performItemClick(null, 1, 1);
		assertEquals(UserYjfk.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Two taps open the menu and then close it again.
		a.findViewById(R.id.ray_listmainsp_sort).performClick();
		a.findViewById(R.id.ray_listmainsp_sort).performClick();
		assertFalse(menu.isShown());
		// The add button starts a screen with c_in_type 3, as menu item 0 does.
		assertEquals("3", next(R.id.img_listmainsp_add).getStringExtra("c_in_type"));
		assertEquals(ListmainXSP.class.getName(), next(R.id.lay_listmainsp_foot_xsp).getComponent().getClassName());
		assertEquals(ListmainDZSP.class.getName(), next(R.id.lay_listmainsp_foot_dzxsp).getComponent().getClassName());
		assertEquals(UserMain.class.getName(), next(R.id.lay_listmainsp_foot_my).getComponent().getClassName());
	}

	/** The banner's flag decides what a tap opens; without an address it says so. */
	@Test
	public void bannerOpensByItsFlag() {
		// This screen reads the config, which supplies the banner's address in c_cur_tz_azurl_a
		// and its flag in c_cur_tz_flag_a.
		open(true, "test001");
		assertTrue(a.findViewById(R.id.lay_listmainsp_tz).isShown());
		String url = app.c_cur_tz_azurl_a;
		// The default flag opens the address in webmain.
		Intent i = next(R.id.lay_listmainsp_tz);
		assertEquals(webmain.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("c_cur_url"));
		// Flag 4 appends the signed-in user id, 2 hands the address to an ACTION_VIEW intent, and
		// 3 builds a market link with the address as its id.
		app.c_cur_tz_flag_a = "4";
		assertEquals(url + "test001", next(R.id.lay_listmainsp_tz).getStringExtra("c_cur_url"));
		app.c_cur_tz_flag_a = "2";
		i = next(R.id.lay_listmainsp_tz);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
		app.c_cur_tz_flag_a = "3";
		assertEquals("market://details?id=" + url, next(R.id.lay_listmainsp_tz).getDataString());
		// An empty address starts nothing and shows a toast instead.
		app.c_cur_tz_azurl_a = "";
		assertNull(next(R.id.lay_listmainsp_tz));
		assertEquals("暂时没有最新活动内容，不能打开！", ShadowToast.getTextOfLatestToast());
	}

	/** The config's update message asks; the download ends in the install intent for the saved file. */
	@Test
	public void updateAsksDownloadsAndInstalls() throws Exception {
		// The config read by this screen carries an update message, which is shown as a dialog.
		open(true, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0：视频祝福更流畅，修正了已知问题。", shadowOf(d).getMessage());
		// The positive button starts the download from the stub server, and settle lets it
		// complete.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(1500);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(app.PIC_TEMP_PATH + "xspzf_2.apk", i.getData().getPath());
		// The stub serves a text body, so its prefix proves the file was written from the
		// download.
		assertTrue(new String(Files.readAllBytes(Paths.get(i.getData().getPath())), "UTF-8")
				.startsWith("stub update package xspzf_2.apk"));
	}

	/** A user who signed in after UserMain's config failed gets the alias here; the store keeps the flag. */
	@Test
	public void pushAliasFlagIsStored() {
		// After the config read, c_pub_cur_xxtsflag is 1 for the signed-in user, and the same
		// value must be in t_user.
		open(true, "test001");
		assertEquals("1", app.c_pub_cur_xxtsflag);
		// Closed below, since a leaked cursor or database would trip the StrictMode penalty that
		// AppTest describes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("xspzf.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT c_xxtsflag FROM t_user WHERE c_user=?", new String[] { "test001" });
		assertTrue(c.moveToFirst());
		assertEquals("1", c.getString(0));
		c.close();
		db.close();
	}

	/** The c_in_type values 1, 2 and 3 jump as written; back asks once, then leaves. */
	@Test
	public void extrasJumpAndBackLeavesOnSecondPress() throws Exception {
		signIn("test001");
		// Only the extras are checked; the screen that would load this address is never built.
		String url = "http://127.0.0.1:1/p.asp?u=";
		assertEquals(url, jump("1", url).getStringExtra("c_cur_url"));
		assertEquals(url + "test001", jump("2", url).getStringExtra("c_cur_url"));
		assertNull(jump("1", "x"));
		// Type 3 maps names to screens and their extras.
		assertEquals(UserMain.class.getName(), jump("3", "usermain").getComponent().getClassName());
		assertEquals(UserCard.class.getName(), jump("3", "usercard").getComponent().getClassName());
		assertEquals("1", jump("3", "listmainxm").getStringExtra("c_in_type"));
		assertEquals(3, jump("3", "userpyqhb").getIntExtra("c_go_lb", 0));
		assertEquals(1, jump("3", "uservmphb").getIntExtra("c_go_lb", 0));
		// Each press there is a first press, while the two presses below come within the window.
		backTwiceLetTimePass(a);
		back();
		assertEquals(a.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A second press within the window finishes the activity.
		back();
		assertTrue(a.isFinishing());
	}

	/**
	 * Sends down then up, a full press, unlike backTwiceLetTimePass, which sends only the down.
	 */
	void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Builds a new screen on each call and returns what it started, or null. a is replaced, so the
	 * back steps use the screen built last.
	 */
	Intent jump(String type, String value) {
		a = Robolectric.buildActivity(ListmainSP.class, extras(type, value)).setup().get();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * c_in_wzsort is always empty here.
	 */
	static Intent extras(String type, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), ListmainSP.class).putExtra("c_in_type", type)
				.putExtra("c_in_value", value).putExtra("c_in_wzsort", "");
	}

	/** Reaches the screen as the app does: UserMain's article tab; cfgFails = UserMain could not read the config. */
	void open(boolean cfgFails, String user) {
		// Stopping first makes UserMain's config read fail; the server is back before ListmainSP
		// opens.
		if (cfgFails) {
			server.stop();
		}
		UserMain um = Robolectric.buildActivity(UserMain.class).setup().get();
		settle(800);
		assertEquals(cfgFails ? 0 : 1, app.c_cur_auyouset); // UserMain read the config, or could not
		// Starts a server on the same port only when it was stopped; with cfgFails false this does
		// nothing.
		restart(cfgFails, false);
		// The user is recorded after UserMain has loaded, so only ListmainSP sees the signed-in
		// user.
		if (user != null) {
			signIn(user);
		}
		// The footer tap records the intent UserMain starts, and ListmainSP is built from that
		// same intent.
		um.findViewById(R.id.lay_usermain_foot_wz).performClick();
		a = Robolectric.buildActivity(ListmainSP.class, shadowOf(um).getNextStartedActivity()).setup().get();
		// 2500 ms covers the list load plus any config read.
		settle(2500);
		grid = a.findViewById(R.id.lview_listmainsp);
	}

	static void restart(boolean start, boolean stop) {
		// getBase ends in the port: the greedy .*: removes everything through the last colon, so a
		// base ending in :18080 gives 18080.
		int port = Integer.parseInt(server.getBase().replaceAll(".*:", ""));
		// Stop runs first, so stop and start together replace the server, while start alone
		// revives a stopped one.
		if (stop) {
			server.stop();
		}
		if (start) {
			server = StubServer.start(port);
		}
	}

	void signIn(String u) {
		// Records u through UpdateSQLUser, with u again in the fourth argument and blanks or fixed
		// values elsewhere, so screens built afterwards find u signed in.
		app.UpdateSQLUser(u, "", "", u, "", "", "", "", "", "", "", "", "", "", 1, 1, "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "0");
	}

	/**
	 * A drag from y 20 in ten moves 20 ms apart, then an up at 20 + dy. Integer division sets each
	 * step at dy*k/10, so pull(600) moves to 80, 140 and so on up to 620.
	 */
	void pull(int dy) {
		View p = a.findViewById(R.id.pull_container_listmainsp);
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int k = 1; k <= 10; k++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, 100, 20 + dy * k / 10, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
	}

	void moderate(int pos, int choice) {
		// Calls the long-click listener directly instead of timing a long press; the position
		// doubles as the id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
		// Clicks an item of the newest dialog, which is the menu just shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		settle(1000);
	}

	/**
	 * Returns the next started activity, or null when the tap started none.
	 */
	Intent click(int pos) {
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	Intent next(int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
