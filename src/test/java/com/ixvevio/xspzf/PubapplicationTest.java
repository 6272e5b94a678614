/*
 * Checks the pubapplication rules that the screens depend on: the local user store across a
 * restart and a logout, config and weather parsing, the date and area helpers, reads when the
 * server can't be reached, the update download, and that every extra screen opens. Each test works
 * on the running Robolectric application. restart() builds a second instance over the same base
 * context, so anything it shows had to come back from files and the database, not from fields.
 * Tests that point c_pub_webdomain_m elsewhere put it back before reading from the stub server
 * again.
 */
package com.ixvevio.xspzf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules of pubapplication that the three screens rest on, and the screens they start. */
@RunWith(RobolectricTestRunner.class)
public class PubapplicationTest extends AppTest {
	private static pubapplication app() {
		// The tests rely on the application object being a pubapplication; if it is not, this cast
		// throws ClassCastException before any assertion runs.
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	/** A new start of the app on the same device (same files), as after the process was ended. */
	private static pubapplication restart() {
		pubapplication fresh = new pubapplication();
		// The base context must be attached before onCreate, which loads the stored user through
		// that context; the new instance then shares the first one's files, preferences and
		// database.
		shadowOf(fresh).callAttach(app().getBaseContext());
		fresh.onCreate();
		return fresh;
	}

	@Test
	public void returningUserIsRestoredFromOlderStoreAndLogoutClearsIt() {
		pubapplication a = app();
		// an older store: t_user without most of today's columns
		SQLiteDatabase db = a.openOrCreateDatabase("xspzf.db", 0, null);
		// A t_user with only three columns at schema version 1 makes checktablecolumn bring the
		// table up to what UpdateSQLUser writes, so the test covers users stored by an older build
		// of the store.
		db.execSQL("DROP TABLE IF EXISTS t_user");
		db.execSQL("CREATE TABLE t_user (c_user TEXT PRIMARY KEY, c_name TEXT, c_islogin INTEGER)");
		db.setVersion(1);
		db.close();
		a.checktablecolumn();
		// The arguments are positional. The values checked after restart come from these slots:
		// user, name, area '440305', area name, update date '2024-01-02', and the last one '2',
		// which becomes c_pub_cur_uservip.
		assertTrue(a.UpdateSQLUser("Test001", "13800138000", "", "测试用户", "", "", "", "男", "28", "440305",
				"广东省深圳市南山区", "", "", "12", 1, 1, "", "", "2024-01-02", "", "", "设计师", "", "", "", "", "", "1",
				"", "", "", "", "", "", "2"));
		// UserMain marks the push alias with the lower-cased user
		assertTrue(a.UpdateSQLUserXXTS("test001", "1"));

		pubapplication b = restart();
		assertEquals("Test001", b.c_pub_cur_user);
		assertEquals("测试用户", b.c_pub_cur_name);
		assertEquals("440305", b.c_pub_cur_area);
		assertEquals("广东省深圳市南山区", b.c_pub_cur_areaname);
		assertEquals("2024-01-02", b.c_pub_cur_gxdate);
		assertEquals("1", b.c_pub_cur_xxtsflag);
		assertEquals("2", b.c_pub_cur_uservip);

		// Logout clears the user and resets the member level to '0'. The restart that follows
		// proves the stored sign-in is cleared too, so the user does not come back at the next
		// start.
		assertTrue(b.userlogout());
		assertEquals("", b.c_pub_cur_user);
		assertEquals("0", b.c_pub_cur_uservip);
		assertEquals("", restart().c_pub_cur_user);
	}

	@Test
	public void configFillsFieldsAndOffersOnlyNewerVersion() {
		pubapplication a = app();
		// Kept so the expected download folder is built from the same domain the config was read
		// from.
		String base = a.c_pub_webdomain_m;
		// the served config offers version 2 (the app is 1)
		assertTrue(a.readwebauyousetdatatoxml(a.readwebauyousetdata()).startsWith("新版本2.0"));
		assertTrue(a.c_cur_main_dthint.split("@").length == 3);
		assertEquals("3", a.c_pub_App_updatemode);
		assertEquals("|wz|hd|dz|xsp|rw|my|mp|jf|xm|hyfw|", a.c_cur_dhcd_flag);
		assertEquals(1, a.c_cur_infoshowfs);
		assertEquals("", a.c_cur_wzshow_domain); // "0" keeps the default
		// The package name follows the offered version: version 2 gives 'xspzf_2.apk'.
		assertEquals("xspzf_2.apk", a.down_file);
		assertEquals(base + "/down/", a.updatehttp);

		// Version 1 is not newer, so the result is empty. The other tags are still applied:
		// c_cur_show_mbzt becomes '2' and c_cur_infoshowfs becomes 2.
		assertEquals("", a.readwebauyousetdatatoxml("<root><app_version>1</app_version><app_updatetext>x</app_updatetext>"
				+ "<c_cur_show_mbzt>2</c_cur_show_mbzt><c_cur_infoshowfs>2</c_cur_infoshowfs></root>"));
		assertEquals("2", a.c_cur_show_mbzt);
		assertEquals(2, a.c_cur_infoshowfs);
		// Malformed XML (an unclosed tag) and empty input both return '@error@' instead of
		// throwing.
		assertEquals("@error@", a.readwebauyousetdatatoxml("<root><c_cur_show_mbzt>1</root>"));
		assertEquals("@error@", a.readwebauyousetdatatoxml(""));
	}

	@Test
	public void weatherIsStoredTheWayUserMainReadsIt() {
		pubapplication a = app();
		// The weather request is built from the current area, so the area must be set before
		// readwebweatherdata.
		a.c_pub_cur_area = "440305";
		assertTrue(a.readwebweatherdatatoxml(a.readwebweatherdata("10")));
		SharedPreferences w = a.getSharedPreferences("appweather", 0);
		String today = a.readcurdate() + "日";
		// w_day_1 must appear inside today's date text after its first character; this is the same
		// indexOf test UserMain uses to find today's row.
		assertTrue(today.indexOf(w.getString("w_day_1", "")) > 0);
		assertEquals("1,2", w.getString("w_pic_1", ""));
		// Day two is tomorrow. compare_day returns yyyy-MM-dd, substring(8) keeps the day digits
		// and parseInt drops a leading zero, so '2024-03-06' gives '6日'.
		assertEquals(Integer.parseInt(a.compare_day(a.GetNowDate(1), 1).substring(8)) + "日", w.getString("w_day_2", ""));
		assertEquals("0,0", w.getString("w_pic_2", ""));
	}

	@Test
	public void dateAndAreaHelpers() {
		pubapplication a = app();
		// Both 21 and 03 map to evening, so that range wraps past midnight; 10 does not.
		assertEquals("晚上", a.TimeToGAN("21"));
		assertEquals("晚上", a.TimeToGAN("03"));
		assertNotEquals("晚上", a.TimeToGAN("10"));
		// readmorecitytoone takes one level of a province-city-district name. Level 3 is the
		// district and level 2 the city, and spaces between levels are accepted. A name with no
		// district part at level 3 gives an empty string.
		assertEquals("南山区", a.readmorecitytoone("广东省深圳市南山区", 3));
		assertEquals("深圳市", a.readmorecitytoone("广东省 深圳市 南山区", 2));
		assertEquals("", a.readmorecitytoone("北京市朝阳区", 3));
		// UserMain opens the tasks when the update date plus 2 days is not after today
		String today = a.GetNowDate(1);
		// Days are added across the month end: 2024 is a leap year, so 2024-02-28 plus 2 is
		// 2024-03-01.
		assertEquals("2024-03-01", a.compare_day("2024-02-28", 2));
		// compare_date is below 1 when the first date is not after the second. Today minus 2 plus
		// 2 is today and passes; today minus 1 plus 2 is tomorrow and fails.
		assertTrue(a.compare_date(a.compare_day(a.compare_day(today, -2), 2), today) < 1);
		assertFalse(a.compare_date(a.compare_day(a.compare_day(today, -1), 2), today) < 1);
	}

	@Test
	public void serverDownReadsEmptyAndUpdateDownloadBroadcasts() throws Exception {
		pubapplication a = app();
		String base = a.c_pub_webdomain_m;
		int dead;
		// Binding port 0 and closing the socket leaves a local port with nothing listening, so a
		// connection to it is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		// getContent returns 'http_error_400' both for a refused connection and for a missing file
		// on a live server.
		assertEquals("http_error_400", pubfunc.getContent("http://127.0.0.1:" + dead + "/app/ping.asp", "utf-8", 3));
		assertEquals("http_error_400", pubfunc.getContent(base + "/down/missing.apk", "utf-8", 3));
		a.c_pub_webdomain_m = "http://127.0.0.1:" + dead;
		// readwebauyousetdata turns that failure into an empty string. The domain is restored
		// right after, so later steps reach the stub server.
		assertEquals("", a.readwebauyousetdata());
		a.c_pub_webdomain_m = base;

		// Reading the config first sets down_file and updatehttp, which name the package and the
		// folder it is fetched from.
		a.readwebauyousetdatatoxml(a.readwebauyousetdata());
		Activity act = Robolectric.buildActivity(UserLogin.class).setup().get();
		// apk_updatedown first shows a confirm dialog; the download starts only after its positive
		// button is pressed.
		a.apk_updatedown(act, "update", "3");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File apk = new File(a.PIC_TEMP_PATH + "xspzf_2.apk");
		Intent sent = null;
		// The download finishes in the background, so the loop runs settle(100) up to 50 times and
		// keeps the last broadcast that has the download action.
		for (int i = 0; i < 50 && sent == null; i++) {
			settle(100);
			for (Intent b : shadowOf(a).getBroadcastIntents()) {
				sent = "android.intent.action.auyoubaikedown".equals(b.getAction()) ? b : sent;
			}
		}
		// The file under PIC_TEMP_PATH holds the served bytes, and the broadcast carries
		// c_send_sort '2'.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stub update package"));
		assertNotNull(sent);
		assertEquals("2", sent.getStringExtra("c_send_sort"));
	}

	/** Each screen the three screens start is registered and opens; web screens load c_cur_url. */
	@Test
	public void extraScreensOpen() throws Exception {
		String[] names = { "UserLogin", "UserSet", "UserUpdate", "UserCard", "UserMonery", "UserFeng", "UserAdSet",
				"UserAdDZ", "UserYjfk", "Jfmain", "WxpyqAdd", "BaikeAdd", "HuodongAdd", "RenWuAdd", "Listmain",
				"ListmainHD", "ListmainDZ", "ListmainMy", "ListmainMP", "ListmainRW", "ListmainCYQ", "ListmainSou",
				"ListmainZT", "ListmainHL", "ListmainXCS", "ListmainXSP", "ListmainDZSP", "ListmainDGXC",
				"ListmainDZXSPBM", "ListmainDZSPBMMX", "ListvedioLoc", "SPYSCL", "ClipSYSP", "PhotoPTView", "webmain",
				"coopwebmain", "webeditmain", "PubNoticeShow" };
		// The count check makes any removed or added name show up as a failure here.
		assertEquals(38, names.length);
		for (String name : names) {
			Class<? extends Activity> c = Class.forName("com.ixvevio.xspzf." + name).asSubclass(Activity.class);
			// getActivityInfo throws NameNotFoundException for an activity missing from the
			// manifest, which fails the test.
			app().getPackageManager().getActivityInfo(new ComponentName(app(), c), 0);
			String url = app().c_pub_webdomain_m + "/help/" + name + ".asp?c_id=1";
			// Every screen gets the same extras. webmain screens load c_cur_url, PubNoticeShow
			// shows c_tg_name and c_tg_text, and the other screens don't need them.
			Intent in = new Intent(app(), c).putExtra("c_cur_url", url).putExtra("c_tg_name", "公告名")
					.putExtra("c_tg_text", "公告内容");
			Activity act = Robolectric.buildActivity(c, in).setup().get();
			// A screen that finishes itself during setup has refused its start.
			assertFalse(name, act.isFinishing());
			if (act instanceof webmain) {
				// A webmain screen puts its WebView as the first child of the content view. That
				// WebView must have loaded c_cur_url, and no text view may be showing.
				View page = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals(name, url, shadowOf((WebView) page).getLastLoadedUrl());
				assertEquals(name, "[]", shownTexts(act.getWindow().getDecorView()).toString());
			} else {
				// Every other screen must show some text; the notice screen must show both of its
				// extras.
				String shown = String.join("|", shownTexts(act.getWindow().getDecorView()));
				assertTrue(name, shown.length() > 0);
				if (name.equals("PubNoticeShow")) {
					assertTrue(shown.contains("公告名") && shown.contains("公告内容"));
				}
			}
		}
	}
}
