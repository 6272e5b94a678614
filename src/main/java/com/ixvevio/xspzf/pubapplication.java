/*
 * Holds process-wide state and helpers for every screen. onCreate records the singleton, derives
 * all server base addresses from one string resource, picks a temp directory and restores the
 * logged-in user from SQLite into the public c_pub_cur_* fields. The network readers build GET
 * URLs from URL-encoded parameters plus a date-based check value, and return raw XML, or "" on
 * failure. The XML parsers copy server tags into same-named public fields through reflection. All
 * fields are plain public state with no locking.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvevio.xspzf.tools.MD5;
import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 全局应用：当前用户、服务器配置、服务器读取、本地数据库及公共方法
 */
public class pubapplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the Application is created.
	 */
	private static pubapplication instance;
	public static PushAgent mPushAgent;
	/**
	 * Filled by addActivity and emptied only by exitmain.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Created in onCreate before readloginuser, which needs it.
	 */
	private UserDBHelper dbHelper;

	// 服务器地址
	public String c_pub_webdomain_m = "";
	/**
	 * Set by readpingwebserver when the server answers with an address; readjumpuservip prefers it
	 * over c_pub_webdomain_m.
	 */
	public String c_pub_cur_webmain_m = "";
	/**
	 * Used by readwebbaikedata unless it is empty; the config XML can fill it through a tag with
	 * the same name.
	 */
	public String c_cur_wzshow_domain = "";
	public String c_old_wzshow_domain = "";
	public String c_cur_user_domain = "";
	public String c_cur_video_domain = "";
	public String c_pub_gl_domainau = "";
	public String c_cur_wbyzs_domain = "";
	public String c_cur_wcjzs_domain = "";
	public String c_cur_mbzs_domain = "";
	/**
	 * Base address for the update APK; startdownapk appends down_file to it.
	 */
	public String updatehttp = "";
	/**
	 * File name of the update APK, taken from the config. The download is also saved under this
	 * name in PIC_TEMP_PATH.
	 */
	public String down_file = "";
	public String c_coop_ixvevio_pub_url = "";
	/**
	 * These are relative paths, and callers prepend a base address.
	 */
	public String c_del_pubdata_m_url = "/app/delpubdata.asp";
	public String c_read_pubxml_url = "/app/readpubxml.asp";
	public String c_update_user_url = "/app/updateuser.asp";
	public String c_web_tmp_url = "/app/tgdown.asp";
	public String c_wyx_help_android = "/help/android.asp";
	public String c_wyx_help_hyfwb = "/help/hyfwb.asp";
	public String c_wyx_mpmob_qwtp = "/mpmob/qwtp.asp";
	/**
	 * After onCreate it always ends with a slash, so file names are appended directly.
	 */
	public String PIC_TEMP_PATH = "";
	public String wxdPayAppID = "WX_APP_ID_PLACEHOLDER";
	public String wx_xcx_ysid = "WX_XCX_ID_PLACEHOLDER";
	/**
	 * Expiry of the storage credential as Unix seconds in text form, set by readaliyunsts.
	 */
	public String alioss_curExpir = "";

	// 当前登录用户
	public String c_pub_cur_user = "";
	public String c_pub_cur_name = "";
	public String c_pub_cur_pic = "";
	public String c_pub_cur_locpic = "";
	public String c_pub_cur_sex = "";
	public String c_pub_cur_age = "";
	public String c_pub_cur_area = "";
	public String c_pub_cur_areaname = "";
	public String c_pub_cur_walkkm = "";
	public String c_pub_cur_rsgy = "";
	public String c_pub_cur_mob = "";
	public String c_pub_cur_email = "";
	public String c_pub_cur_wxid = "";
	public String c_pub_cur_qqid = "";
	public String c_pub_cur_compname = "";
	public String c_pub_cur_address = "";
	public String c_pub_cur_xueli = "";
	public String c_pub_cur_job = "";
	public String c_pub_cur_like = "";
	public String c_pub_cur_desc = "";
	public String c_pub_cur_http = "";
	public String c_pub_cur_wymb = "";
	public String c_pub_cur_wymbpic = "";
	public String c_pub_cur_wxopenid = "";
	public String c_pub_cur_wxunionid = "";
	/**
	 * Defaults to "0" rather than empty, and setcuruser restores that default whenever the stored
	 * value is empty.
	 */
	public String c_pub_cur_uservip = "0";
	public String c_pub_cur_ismp = "";
	public String c_pub_cur_isone = "";
	public String c_pub_cur_gxdate = "";
	public String c_pub_cur_xxtsflag = "";
	/**
	 * Comes from c_readuserdata, but readloginuser drops that column, so it is 0 after every start
	 * until a login sets it.
	 */
	public int c_pub_cur_readuserdata = 0;
	// 用户统计(服务器)
	public String c_pub_userjf_count = "0";
	/**
	 * These count fields are also listed by name in USER_COUNT_FIELDS and reached through
	 * reflection, so a rename must be made in both places.
	 */
	public String c_pub_userad_count = "0";
	public String c_pub_userxj_count = "0";
	public String c_pub_userwt_count = "0";
	public String c_pub_userzf_count = "0";
	public String c_pub_userwt_tgzt = "0";
	public String c_pub_user_zxfalg = "0";
	public String c_pub_uservmp_hbwf = "0";
	public String c_pub_uservmp_hbyf = "0";

	// 服务器配置
	public String c_cur_main_dthint = "";
	/**
	 * The config fields below are set only by setfieldvalue, from XML tags spelled exactly like
	 * the field; renaming a field quietly stops it being set.
	 */
	public String c_cur_main_dthint_en = "";
	public String c_cur_dhcd_flag = "";
	public String c_cur_show_mbzt = "0";
	public String c_cur_show_iscyq = "0";
	public String c_cur_tytk_flag = "0";
	public String c_cur_tytk_url = "";
	public String c_cur_tz_flag = "0";
	public String c_cur_tz_pic = "";
	public String c_cur_tz_azurl = "";
	public String c_cur_tz_flag_a = "0";
	public String c_cur_tz_pic_a = "";
	public String c_cur_tz_azurl_a = "";
	public String c_cur_tz_flag_c = "0";
	public String c_cur_tz_pic_c = "";
	public String c_cur_tz_azurl_c = "";
	public String c_cur_tz_userlist = "";
	public String c_cur_tz_usertext = "";
	public String c_cur_yhmhd_url = "";
	public String c_cur_reg_mobflag = "0";
	public String c_cur_hp_zshdflag = "0";
	public String c_cur_hp_zshdtxt = "";
	public String c_cur_jf_isadset = "0";
	public String c_cur_jf_ishyktrw = "0";
	public String c_cur_jf_isktsy = "0";
	public String c_cur_isaddrw_flag = "0";
	public String c_cur_hyfy_grhy = "0";
	public String c_cur_hyfy_pthy = "0";
	public String c_pub_App_updatemode = "0";
	public String c_pub_Tg_ReadFlag = "0";
	public String c_pub_hbhint_flag = "0";
	public String c_pub_wxlogin_flag = "0";
	public String c_pub_wxfxfs_flag = "0";
	public String c_pub_zx_qq = "";
	public String c_pub_zx_wx = "";
	public String c_tmp_jfval_flag = "0";
	/**
	 * An int field gets its tag text parsed, and a non-number leaves the old value because
	 * setfieldvalue swallows the exception.
	 */
	public int c_cur_infoshowfs = 1;

	// 运行状态
	public int c_cur_auyouset = 0;
	/**
	 * Set to 1 once readwebuseraddata parses a reply, and back to 0 on logout.
	 */
	public int c_cur_useradset = 0;
	public int c_cur_language = 1;
	public int c_cur_wyxreturn_flag = 0;
	/**
	 * Screen size in pixels; these defaults apply until other code assigns the real size.
	 */
	public int c_pub_cur_displaymetrics = 480;
	public int c_pub_cur_displaymetrics_h = 800;
	public boolean c_pub_tmp_boolean = false;
	public boolean c_cur_loc_zshdflag = false;
	public Bitmap c_pub_cur_main_bitmap = null;
	public Typeface c_pub_cur_typeface = Typeface.DEFAULT;
	public String c_cur_baike_wzid = "";
	public String c_cur_tmp_webdzspxml = "";
	public String c_cur_tmp_webgxspxml = "";
	public String c_tmp_login_unionid = "";
	public String c_wcj_sortmenu_soutag = "";
	public String c_wcj_sortmenu_soutag_en = "";
	public String c_wcj_sortmenu_tagpic = "";

	/**
	 * Prefix hashed together with today's date to make the c_ac check value sent with each
	 * request.
	 */
	private static final String AC_KEY = "ixvevio_pubdata_";
	/**
	 * Broadcast action sent within this package when the update APK has finished downloading.
	 */
	private static final String DOWN_ACTION = "android.intent.action.auyoubaikedown";

	public static pubapplication getInstance() {
		return instance;
	}

	/**
	 * Order matters here: the domains and PIC_TEMP_PATH are set first, and dbHelper must exist
	 * before readloginuser runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPushAgent = PushAgent.getInstance(this);

		String tmp_domain = getResources().getString(R.string.pub_webdomain).trim();
		// Trailing slashes are stripped so that paths such as /app/pubnotice.asp join with exactly
		// one slash; for example, "abc//" becomes "abc".
		while (tmp_domain.endsWith("/")) {
			tmp_domain = tmp_domain.substring(0, tmp_domain.length() - 1);
		}
		c_pub_webdomain_m = tmp_domain;
		c_coop_ixvevio_pub_url = tmp_domain + "/app/pubnotice.asp";
		// The other bases start out as the same domain until the config XML replaces them.
		c_pub_gl_domainau = tmp_domain;
		c_cur_wbyzs_domain = tmp_domain;
		c_cur_wcjzs_domain = tmp_domain;
		c_cur_mbzs_domain = tmp_domain;
		c_cur_video_domain = tmp_domain + "/video/";
		updatehttp = tmp_domain + "/down/";

		// The external app directory can be null when storage is unavailable, and the internal
		// cache directory is then used instead.
		File tmp_dir = getExternalFilesDir(null);
		if (tmp_dir == null) {
			tmp_dir = getCacheDir();
		}
		tmp_dir.mkdirs();
		PIC_TEMP_PATH = tmp_dir.getAbsolutePath() + "/";

		dbHelper = new UserDBHelper(this);
		readloginuser();
	}

	/********* Activity 管理 ***********/
	public void addActivity(Activity activity) {
		// Duplicates are ignored, so an activity registered twice is still finished only once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	// 退出程序：关闭所有已加入的Activity，再结束本进程
	public void exitmain() {
		// The loop runs over a copy, so changes to activityList while activities finish cannot
		// disturb it.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		// Kills the process immediately, which also ends worker threads such as a running APK
		// download.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/********* 服务器读取 ***********/
	private String ac_param() {
		// Both values use today's yyyy-MM-dd from the device clock, so the check value changes at
		// local midnight. The result starts with "&", which is why readpingwebserver and
		// readaliyunsts drop its first character.
		String tmp_date = GetNowDate(1);
		return "&c_ac=" + MD5.lowMD5(AC_KEY + tmp_date) + "&c_acdate=" + tmp_date;
	}

	private static String enc(String value) {
		// Null becomes an empty parameter value; if encoding fails, the raw value is sent instead.
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * Uses a default timeout of 12 for background reads.
	 */
	private static String fetch(String url) {
		return fetch(url, 12);
	}

	// 界面线程上调用的读取用较短超时
	private static String fetch(String url, int tmp_timeout) {
		String xml = pubfunc.getContent(url, "utf-8", tmp_timeout);
		// Turns pubfunc's HTTP_ERROR marker, compared without regard to case, into "", so callers
		// only need to test for empty text.
		if (xml.equalsIgnoreCase(pubfunc.HTTP_ERROR)) {
			return "";
		}
		return xml;
	}

	private static Element parseroot(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(false);
		DocumentBuilder builder = dbf.newDocumentBuilder();
		return builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	// 元素的文字，无此元素返回 null
	private static String tagtext(Element root, String tag) {
		// Searches all descendants, not just direct children, and takes the first match in
		// document order.
		NodeList list = root.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return null;
		}
		return list.item(0).getTextContent().trim();
	}

	// 文章/视频列表 (12个参数)
	public String readwebbaikedata(String tmp_lb, String tmp_sort, String tmp_uid, String tmp_xl, String tmp_tj,
			String tmp_ms, String tmp_area, String tmp_tag, String tmp_num, String tmp_page, int tmp_domainfs,
			String tmp_re) {
		// Sends empty strings for tmp_title and tmp_where.
		return readwebbaikedata(tmp_lb, tmp_sort, tmp_uid, tmp_xl, tmp_tj, tmp_ms, tmp_area, tmp_tag, "", tmp_num,
				tmp_page, tmp_domainfs, tmp_re, "");
	}

	// 文章/视频列表 (14个参数)；tmp_domainfs=1 时用基础地址
	public String readwebbaikedata(String tmp_lb, String tmp_sort, String tmp_uid, String tmp_xl, String tmp_tj,
			String tmp_ms, String tmp_area, String tmp_tag, String tmp_title, String tmp_num, String tmp_page,
			int tmp_domainfs, String tmp_re, String tmp_where) {
		String tmp_domain = c_cur_wzshow_domain;
		// Falls back to c_pub_webdomain_m when tmp_domainfs is 1 or no article domain is set. For
		// example, tmp_domainfs 0 with an empty c_cur_wzshow_domain still uses the base domain.
		if (tmp_domainfs == 1 || tmp_domain.length() == 0) {
			tmp_domain = c_pub_webdomain_m;
		}
		// Every value is URL-encoded, so a space or an ampersand in a title stays inside its own
		// parameter.
		String url = tmp_domain + "/app/baikelist.asp?c_lb=" + enc(tmp_lb) + "&c_sort=" + enc(tmp_sort) + "&c_uid="
				+ enc(tmp_uid) + "&c_xl=" + enc(tmp_xl) + "&c_tj=" + enc(tmp_tj) + "&c_ms=" + enc(tmp_ms) + "&c_area="
				+ enc(tmp_area) + "&c_tag=" + enc(tmp_tag) + "&c_title=" + enc(tmp_title) + "&c_num=" + enc(tmp_num)
				+ "&c_page=" + enc(tmp_page) + "&c_re=" + enc(tmp_re) + "&c_where=" + enc(tmp_where) + ac_param();
		return fetch(url);
	}

	// 基础配置
	public String readwebauyousetdata() {
		// The app name and the channel both come from string resources.
		String url = c_pub_webdomain_m + "/app/auyouset.asp?c_app=" + enc(getResources().getString(R.string.name_lm))
				+ "&c_channel=" + enc(getResources().getString(R.string.umeng_channel)) + ac_param();
		return fetch(url);
	}

	// 用户统计字段(服务器标签同名)
	private static final String[] USER_COUNT_FIELDS = { "c_pub_userjf_count", "c_pub_userad_count",
			"c_pub_userxj_count", "c_pub_userwt_count", "c_pub_userzf_count", "c_pub_userwt_tgzt",
			"c_pub_user_zxfalg", "c_pub_uservmp_hbwf", "c_pub_uservmp_hbyf" };

	// 用户统计数据
	public String readwebuseraddata(String tmp_lb, String tmp_user) {
		String url = c_pub_webdomain_m + "/app/useradd.asp?c_lb=" + enc(tmp_lb) + "&c_uid=" + enc(tmp_user)
				+ ac_param();
		// Uses the shorter timeout; an empty reply returns "" before any parsing.
		String xml = fetch(url, 6);
		if (xml.length() == 0) {
			return "";
		}
		try {
			Element root = parseroot(xml);
			// Only tags present in the reply are copied, and missing ones keep their previous
			// value.
			for (String tag : USER_COUNT_FIELDS) {
				String value = tagtext(root, tag);
				if (value != null) {
					setfieldvalue(tag, value);
				}
			}
			// Marks the counts as loaded only after parsing succeeds; unparsable XML returns ""
			// and leaves this flag unchanged.
			c_cur_useradset = 1;
		} catch (Exception e) {
			return "";
		}
		return xml;
	}

	// 一周天气
	public String readwebweatherdata(String tmp_lb) {
		// The area comes from the current user, so an empty value is sent when nobody is logged
		// in.
		String url = c_pub_webdomain_m + "/app/weather.asp?c_lb=" + enc(tmp_lb) + "&c_area=" + enc(c_pub_cur_area)
				+ ac_param();
		return fetch(url);
	}

	// 专题标签
	public String readwebztmbdata(String tmp_uid, String tmp_sort, String tmp_type, String tmp_xl, String tmp_tag,
			String tmp_lana, String tmp_where, String tmp_num, String tmp_page, String tmp_re) {
		String url = c_pub_webdomain_m + "/app/ztmb.asp?c_uid=" + enc(tmp_uid) + "&c_sort=" + enc(tmp_sort)
				+ "&c_type=" + enc(tmp_type) + "&c_xl=" + enc(tmp_xl) + "&c_tag=" + enc(tmp_tag) + "&c_lana="
				+ enc(tmp_lana) + "&c_where=" + enc(tmp_where) + "&c_num=" + enc(tmp_num) + "&c_page="
				+ enc(tmp_page) + "&c_re=" + enc(tmp_re) + ac_param();
		return fetch(url);
	}

	// 请柬
	public String readwebhlqjdata(String tmp_lb, String tmp_uid, String tmp_id, String tmp_sort, String tmp_xl,
			String tmp_type, String tmp_tag, String tmp_title, String tmp_area, String tmp_price, String tmp_cynum,
			String tmp_lana, String tmp_where, String tmp_num, String tmp_page, String tmp_fs) {
		String url = c_pub_webdomain_m + "/app/hlqj.asp?c_lb=" + enc(tmp_lb) + "&c_uid=" + enc(tmp_uid) + "&c_id="
				+ enc(tmp_id) + "&c_sort=" + enc(tmp_sort) + "&c_xl=" + enc(tmp_xl) + "&c_type=" + enc(tmp_type)
				+ "&c_tag=" + enc(tmp_tag) + "&c_title=" + enc(tmp_title) + "&c_area=" + enc(tmp_area) + "&c_price="
				+ enc(tmp_price) + "&c_cynum=" + enc(tmp_cynum) + "&c_lana=" + enc(tmp_lana) + "&c_where="
				+ enc(tmp_where) + "&c_num=" + enc(tmp_num) + "&c_page=" + enc(tmp_page) + "&c_fs=" + enc(tmp_fs)
				+ ac_param();
		return fetch(url);
	}

	// 主网址
	public String readpingwebserver() {
		// substring(1) drops the leading "&" because the check value is the first parameter here.
		// A reply starting with http in any letter case is stored as c_pub_cur_webmain_m once
		// trailing slashes are stripped. Any other text is returned but not stored.
		String text = fetch(c_pub_webdomain_m + "/app/ping.asp?" + ac_param().substring(1), 6).trim();
		if (text.toLowerCase(Locale.US).startsWith("http")) {
			while (text.endsWith("/")) {
				text = text.substring(0, text.length() - 1);
			}
			c_pub_cur_webmain_m = text;
		}
		return text;
	}

	// 存储凭证到期时间(秒)
	public String readaliyunsts() {
		// An empty reply returns "" right away; any parse failure also returns "".
		String xml = fetch(c_pub_webdomain_m + "/app/sts.asp?" + ac_param().substring(1), 6);
		if (xml.length() == 0) {
			return "";
		}
		try {
			String tmp_expir = tagtext(parseroot(xml), "Expiration");
			if (tmp_expir != null) {
				// The Expiration text must match yyyy-MM-dd HH:mm:ss and is read in the device
				// time zone. getTime gives milliseconds, which are divided by 1000 to get seconds.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tmp_expir);
				alioss_curExpir = String.valueOf(date.getTime() / 1000);
			}
		} catch (Exception e) {
			return "";
		}
		return xml;
	}

	// 微信授权：服务器以授权 code 换取 unionid (本程序不存微信密钥)，设 c_tmp_login_unionid
	public String readwxunionid(String tmp_code) {
		// An empty reply makes parseroot throw, which also returns "". Only a non-empty c_unionid
		// is stored.
		String xml = fetch(c_pub_webdomain_m + "/app/wxunionid.asp?c_code=" + enc(tmp_code) + ac_param(), 6);
		try {
			String tmp_unionid = tagtext(parseroot(xml), "c_unionid");
			if (tmp_unionid == null || tmp_unionid.length() == 0) {
				return "";
			}
			c_tmp_login_unionid = tmp_unionid;
		} catch (Exception e) {
			return "";
		}
		return xml;
	}

	// 视频观看计数
	public boolean savetoxspcountdata(String tmp_id, String tmp_user, String tmp_lb) {
		// Sends the same check values as ac_param, but as POST fields. It succeeds only when the
		// trimmed reply is exactly "1".
		String tmp_date = GetNowDate(1);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_id", tmp_id);
		map.put("c_uid", tmp_user);
		map.put("c_lb", tmp_lb);
		map.put("c_ac", MD5.lowMD5(AC_KEY + tmp_date));
		map.put("c_acdate", tmp_date);
		String returnid = pubfunc.sendPostRequest(c_pub_webdomain_m + "/app/xspcount.asp", map, "utf-8", 6);
		return returnid.trim().equals("1");
	}

	/********* 解析 ***********/
	// 按字段名设置 public String/int 字段
	private boolean setfieldvalue(String name, String value) {
		// Only public, non-static, non-final fields of this class can be set, so a server tag
		// named after a private field or a constant is ignored and returns false.
		try {
			Field field = pubapplication.class.getDeclaredField(name);
			int mod = field.getModifiers();
			if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
				return false;
			}
			if (field.getType() == String.class) {
				// "0" is never written into a field ending in _domain or _url, or into updatehttp
				// or down_file, so the built-in address stays in place.
				if (value.equals("0") && (name.endsWith("_domain") || name.endsWith("_url")
						|| name.equals("updatehttp") || name.equals("down_file"))) {
					return false;
				}
				field.set(this, value);
				return true;
			} else if (field.getType() == int.class) {
				// Non-numeric text for an int field throws and is swallowed, leaving the old
				// value. Fields of other types are never set.
				field.setInt(this, Integer.parseInt(value));
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// 基础配置解析：错误返回 "@error@"，有新版本返回更新说明，否则 ""
	public String readwebauyousetdatatoxml(String xml) {
		int tmp_version = 0;
		String tmp_updatetext = "";
		// Null or blank XML counts as an error, the same as XML that does not parse.
		if (xml == null || xml.trim().length() == 0) {
			return "@error@";
		}
		try {
			Element root = parseroot(xml);
			NodeList nodes = root.getChildNodes();
			// Reads only the direct children of the root, skipping text and comment nodes.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				String name = node.getNodeName();
				String value = node.getTextContent().trim();
				// app_version and app_updatetext stay in locals; every other tag goes to the field
				// of the same name.
				if (name.equals("app_version")) {
					try {
						tmp_version = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						tmp_version = 0;
					}
				} else if (name.equals("app_updatetext")) {
					tmp_updatetext = value;
				} else {
					setfieldvalue(name, value);
				}
			}
		} catch (Exception e) {
			return "@error@";
		}
		// Stays 1 if the installed package info cannot be read.
		int tmp_curversion = 1;
		try {
			tmp_curversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		// The update text is returned only for a strictly higher server version. For example,
		// server 12 against installed 11 returns the text, while 11 against 11 returns "". A newer
		// version that comes with empty text also returns "", which looks the same as no update.
		if (tmp_version > tmp_curversion) {
			return tmp_updatetext;
		}
		return "";
	}

	// 天气解析：前两天写入 appweather
	public boolean readwebweatherdatatoxml(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return false;
		}
		try {
			Element root = parseroot(xml);
			NodeList lists = root.getElementsByTagName("lists");
			SharedPreferences.Editor editor = getSharedPreferences("appweather", Context.MODE_PRIVATE).edit();
			// Saves at most the first two lists entries, under w_day_1 and w_pic_1, then w_day_2
			// and w_pic_2; a missing child is stored as "".
			for (int i = 0; i < lists.getLength() && i < 2; i++) {
				Element item = (Element) lists.item(i);
				String w_day = tagtext(item, "w_day");
				String w_pic = tagtext(item, "w_pic");
				editor.putString("w_day_" + (i + 1), w_day == null ? "" : w_day);
				editor.putString("w_pic_" + (i + 1), w_pic == null ? "" : w_pic);
			}
			editor.commit();
			// True when at least one entry exists. With only one entry, the keys ending in 2 keep
			// whatever they held before.
			return lists.getLength() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/********* 本地数据库 ***********/
	private static final String TABLE_USER = "t_user";
	/**
	 * Table of (c_lb, c_id) pairs; this class only reads it, in readlocbaikesharelist.
	 */
	private static final String TABLE_SHARE = "t_share";
	private static final String CREATE_SHARE = "CREATE TABLE IF NOT EXISTS " + TABLE_SHARE + " (c_lb TEXT, c_id TEXT)";
	// 用户表字段(c_user 主键另建)
	private static final String[][] USER_COLUMNS = { { "c_mob", "TEXT" }, { "c_token", "TEXT" },
			{ "c_name", "TEXT" }, { "c_pass", "TEXT" }, { "c_pic", "TEXT" }, { "c_locpic", "TEXT" },
			{ "c_sex", "TEXT" }, { "c_age", "TEXT" }, { "c_area", "TEXT" }, { "c_areaname", "TEXT" },
			{ "c_email", "TEXT" }, { "c_rsgy", "TEXT" }, { "c_walkkm", "TEXT" },
			{ "c_readuserdata", "INTEGER DEFAULT 0" }, { "c_islogin", "INTEGER DEFAULT 0" }, { "c_ismp", "TEXT" },
			{ "c_isone", "TEXT" }, { "c_gxdate", "TEXT" }, { "c_xxtsflag", "TEXT" }, { "c_xueli", "TEXT" },
			{ "c_job", "TEXT" }, { "c_wxid", "TEXT" }, { "c_qqid", "TEXT" }, { "c_like", "TEXT" },
			{ "c_desc", "TEXT" }, { "c_http", "TEXT" }, { "c_wymb", "TEXT" }, { "c_wymbpic", "TEXT" },
			{ "c_compname", "TEXT" }, { "c_address", "TEXT" }, { "c_tjuser", "TEXT" }, { "c_wxopenid", "TEXT" },
			{ "c_wxunionid", "TEXT" }, { "c_uservip", "TEXT" } };

	/**
	 * Database version 1 with an empty onUpgrade. New user columns are added by checktablecolumn,
	 * from USER_COLUMNS, instead.
	 */
	private static class UserDBHelper extends SQLiteOpenHelper {
		UserDBHelper(Context context) {
			super(context, "xspzf.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds CREATE TABLE t_user with c_user as the text primary key followed by each
			// USER_COLUMNS entry, so a new column only needs to be listed there.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_USER + " (c_user TEXT PRIMARY KEY");
			for (String[] column : USER_COLUMNS) {
				sql.append(", ").append(column[0]).append(' ').append(column[1]);
			}
			sql.append(')');
			db.execSQL(sql.toString());
			db.execSQL(CREATE_SHARE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// 表结构检测：缺少的字段自动增加
	public void checktablecolumn() {
		// Also creates t_share if it is absent. Existing column names are lowercased before
		// comparison, matching the all-lowercase names in USER_COLUMNS.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(CREATE_SHARE);
		List<String> have = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_USER + ")", null);
		try {
			int idx = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				have.add(cursor.getString(idx).toLowerCase(Locale.US));
			}
		} finally {
			cursor.close();
		}
		for (String[] column : USER_COLUMNS) {
			if (!have.contains(column[0])) {
				// SQLite ADD COLUMN keeps existing rows and gives them the column default, for
				// example 0 for c_islogin.
				db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + column[0] + " " + column[1]);
			}
		}
	}

	// 保存用户并标记为已登录
	public boolean UpdateSQLUser(String tmp_user, String tmp_mob, String tmp_token, String tmp_name, String tmp_pass,
			String tmp_pic, String tmp_locpic, String tmp_sex, String tmp_age, String tmp_area, String tmp_areaname,
			String tmp_email, String tmp_rsgy, String tmp_walkkm, int tmp_readuserdata, int tmp_islogin,
			String tmp_ismp, String tmp_isone, String tmp_gxdate, String tmp_xxtsflag, String tmp_xueli,
			String tmp_job, String tmp_wxid, String tmp_qqid, String tmp_like, String tmp_desc, String tmp_http,
			String tmp_wymb, String tmp_wymbpic, String tmp_compname, String tmp_address, String tmp_tjuser,
			String tmp_wxopenid, String tmp_wxunionid, String tmp_uservip) {
		// c_user is the primary key, so saving an existing id replaces that whole row.
		ContentValues values = new ContentValues();
		values.put("c_user", tmp_user);
		values.put("c_mob", tmp_mob);
		values.put("c_token", tmp_token);
		values.put("c_name", tmp_name);
		values.put("c_pass", tmp_pass);
		values.put("c_pic", tmp_pic);
		values.put("c_locpic", tmp_locpic);
		values.put("c_sex", tmp_sex);
		values.put("c_age", tmp_age);
		values.put("c_area", tmp_area);
		values.put("c_areaname", tmp_areaname);
		values.put("c_email", tmp_email);
		values.put("c_rsgy", tmp_rsgy);
		values.put("c_walkkm", tmp_walkkm);
		values.put("c_readuserdata", tmp_readuserdata);
		values.put("c_islogin", tmp_islogin);
		values.put("c_ismp", tmp_ismp);
		values.put("c_isone", tmp_isone);
		values.put("c_gxdate", tmp_gxdate);
		values.put("c_xxtsflag", tmp_xxtsflag);
		values.put("c_xueli", tmp_xueli);
		values.put("c_job", tmp_job);
		values.put("c_wxid", tmp_wxid);
		values.put("c_qqid", tmp_qqid);
		values.put("c_like", tmp_like);
		values.put("c_desc", tmp_desc);
		values.put("c_http", tmp_http);
		values.put("c_wymb", tmp_wymb);
		values.put("c_wymbpic", tmp_wymbpic);
		values.put("c_compname", tmp_compname);
		values.put("c_address", tmp_address);
		values.put("c_tjuser", tmp_tjuser);
		values.put("c_wxopenid", tmp_wxopenid);
		values.put("c_wxunionid", tmp_wxunionid);
		values.put("c_uservip", tmp_uservip);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// A login clears the flag on every row first, inside the same transaction, so at
				// most one row is marked as logged in.
				if (tmp_islogin == 1) {
					ContentValues logout = new ContentValues();
					logout.put("c_islogin", 0);
					db.update(TABLE_USER, logout, null, null);
				}
				db.insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// Any database error returns false and leaves the in-memory user unchanged.
			return false;
		}
		if (tmp_islogin == 1) {
			// Memory is updated only after the commit, and only for a login; a save with
			// tmp_islogin 0 leaves the current user fields as they are.
			setcuruser(values);
		}
		return true;
	}

	// 修改消息推送标志
	public boolean UpdateSQLUserXXTS(String tmp_user, String tmp_flag) {
		ContentValues values = new ContentValues();
		values.put("c_xxtsflag", tmp_flag);
		try {
			// Matches the user id without regard to case and returns true only if a row changed.
			// Only the stored row changes, and c_pub_cur_xxtsflag keeps its value until setcuruser
			// runs again.
			return dbHelper.getWritableDatabase().update(TABLE_USER, values, "lower(c_user)=lower(?)",
					new String[] { tmp_user }) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	// 退出登录：清除登录标志及当前用户
	public boolean userlogout() {
		ContentValues values = new ContentValues();
		values.put("c_islogin", 0);
		try {
			// Database errors are ignored, so memory is cleared even if the flag stays set on
			// disk.
			dbHelper.getWritableDatabase().update(TABLE_USER, values, "c_islogin=?", new String[] { "1" });
		} catch (Exception e) {
		}
		// Empty values clear every current-user field and reset the VIP flag to "0".
		setcuruser(new ContentValues());
		// Puts every count back to "0"; setfieldvalue accepts this because none of these names
		// ends in _domain or _url.
		for (String tag : USER_COUNT_FIELDS) {
			setfieldvalue(tag, "0");
		}
		c_cur_useradset = 0;
		return true;
	}

	// 已分享的文章id (逗号分隔)；tmp_idlist 由调用方转义好，如 '0','12'
	public String readlocbaikesharelist(String tmp_lb, String tmp_idlist) {
		StringBuilder ids = new StringBuilder();
		try {
			// Returns the distinct matches joined by commas. For example, stored ids 12 and 30
			// checked against '12','30','41' give "12,30", in the order SQLite returns them; any
			// error gives "".
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
					"SELECT DISTINCT c_id FROM " + TABLE_SHARE + " WHERE c_lb=? AND c_id IN (" + tmp_idlist + ")",
					new String[] { tmp_lb });
			try {
				while (cursor.moveToNext()) {
					if (ids.length() > 0) {
						ids.append(',');
					}
					ids.append(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			return "";
		}
		return ids.toString();
	}

	// 启动时恢复已登录用户
	private void readloginuser() {
		try {
			// The limit of "1" takes one logged-in row; UpdateSQLUser keeps that to at most one
			// anyway.
			Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_USER, null, "c_islogin=?",
					new String[] { "1" }, null, null, null, "1");
			try {
				if (cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						// Integer columns stay ints so that setcuruser can read them with
						// getAsInteger; everything else goes through getString, and a NULL comes
						// back as null, which cv turns into "".
						if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
							values.put(cursor.getColumnName(i), cursor.getInt(i));
						} else {
							values.put(cursor.getColumnName(i), cursor.getString(i));
						}
					}
					// c_readuserdata 不恢复：每次启动重新读一次用户资料
					values.remove("c_readuserdata");
					setcuruser(values);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	private static String cv(ContentValues values, String key) {
		// A missing key or a null value reads as an empty string.
		String value = values.getAsString(key);
		return value == null ? "" : value;
	}

	// 用一行用户数据设置 c_pub_cur_* (空值即清除)
	private void setcuruser(ContentValues values) {
		// Every field is overwritten, so a key missing from values clears that field. c_token,
		// c_pass and c_tjuser are kept only in the database.
		c_pub_cur_user = cv(values, "c_user");
		c_pub_cur_mob = cv(values, "c_mob");
		c_pub_cur_name = cv(values, "c_name");
		c_pub_cur_pic = cv(values, "c_pic");
		c_pub_cur_locpic = cv(values, "c_locpic");
		c_pub_cur_sex = cv(values, "c_sex");
		c_pub_cur_age = cv(values, "c_age");
		c_pub_cur_area = cv(values, "c_area");
		c_pub_cur_areaname = cv(values, "c_areaname");
		c_pub_cur_email = cv(values, "c_email");
		c_pub_cur_rsgy = cv(values, "c_rsgy");
		c_pub_cur_walkkm = cv(values, "c_walkkm");
		// getAsInteger also parses numeric text; an absent or non-numeric value gives 0.
		Integer tmp_read = values.getAsInteger("c_readuserdata");
		c_pub_cur_readuserdata = tmp_read == null ? 0 : tmp_read;
		c_pub_cur_ismp = cv(values, "c_ismp");
		c_pub_cur_isone = cv(values, "c_isone");
		c_pub_cur_gxdate = cv(values, "c_gxdate");
		c_pub_cur_xxtsflag = cv(values, "c_xxtsflag");
		c_pub_cur_xueli = cv(values, "c_xueli");
		c_pub_cur_job = cv(values, "c_job");
		c_pub_cur_wxid = cv(values, "c_wxid");
		c_pub_cur_qqid = cv(values, "c_qqid");
		c_pub_cur_like = cv(values, "c_like");
		c_pub_cur_desc = cv(values, "c_desc");
		c_pub_cur_http = cv(values, "c_http");
		c_pub_cur_wymb = cv(values, "c_wymb");
		c_pub_cur_wymbpic = cv(values, "c_wymbpic");
		c_pub_cur_compname = cv(values, "c_compname");
		c_pub_cur_address = cv(values, "c_address");
		c_pub_cur_wxopenid = cv(values, "c_wxopenid");
		c_pub_cur_wxunionid = cv(values, "c_wxunionid");
		c_pub_cur_uservip = cv(values, "c_uservip");
		if (c_pub_cur_uservip.length() == 0) {
			c_pub_cur_uservip = "0";
		}
	}

	/********* 界面公共方法 ***********/
	public void showpubToast(final String tmp_text) {
		// Toasts are shown from the main looper; calls from other threads are posted there, as in
		// startdownapk's failure path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(this, tmp_text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(pubapplication.this, tmp_text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Has only an OK button, which just closes the dialog.
	 */
	public void showpubDialog(Activity activity, String tmp_title, String tmp_text) {
		new AlertDialog.Builder(activity).setTitle(tmp_title).setMessage(tmp_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	// 等待框：显示 tmp_ms 毫秒后关闭
	public void progress_wait(Activity activity, int tmp_ms, int tmp_textid) {
		// tmp_textid is a string resource id. The dialog closes itself after tmp_ms milliseconds,
		// or earlier if the user cancels it.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(tmp_textid));
		dialog.setCancelable(true);
		dialog.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// The check skips dismissing a dialog the user has already cancelled.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, tmp_ms);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Reports only whether an active network is connected, not whether the server can be
		// reached.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 1 日期 yyyy-MM-dd；2 yyyy-MM-dd HH:mm；4 小时 HH
	public String GetNowDate(int tmp_fs) {
		String pattern;
		// Any code other than 2 or 4, including 1, gives yyyy-MM-dd. All formats use the device
		// time zone and US digits.
		switch (tmp_fs) {
		case 2:
			pattern = "yyyy-MM-dd HH:mm";
			break;
		case 4:
			pattern = "HH";
			break;
		default:
			pattern = "yyyy-MM-dd";
			break;
		}
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	// 当前月日，如 "12月15"
	public String readcurdate() {
		Calendar cal = Calendar.getInstance();
		// MONTH is zero-based, hence the +1, and the day is not zero-padded.
		return (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH);
	}

	// 小时 -> 时段
	public String TimeToGAN(String tmp_hour) {
		int hour;
		try {
			// Unparsable input falls back to the current hour.
			hour = Integer.parseInt(tmp_hour.trim());
		} catch (Exception e) {
			hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
		// From 18 through 5 gives 晚上, 6 to 8 gives 早上, 9 to 11 gives 上午, 12 and 13 give 中午, and 14
		// to 17 give 下午. For example, "13" gives 中午, while out-of-range values such as 30 or -1
		// count as 晚上.
		if (hour >= 18 || hour < 6) {
			return "晚上";
		} else if (hour < 9) {
			return "早上";
		} else if (hour < 12) {
			return "上午";
		} else if (hour < 14) {
			return "中午";
		}
		return "下午";
	}

	// 日期加天数，返回 yyyy-MM-dd
	public String compare_day(String tmp_date, int tmp_days) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Calendar cal = Calendar.getInstance();
			// Calendar carries across month and year ends, and negative days go backwards;
			// unparsable input is returned unchanged.
			cal.setTime(df.parse(tmp_date));
			cal.add(Calendar.DAY_OF_MONTH, tmp_days);
			return df.format(cal.getTime());
		} catch (Exception e) {
			return tmp_date;
		}
	}

	// 比较日期：a>b 返回1，相等0，a<b 返回-1
	public int compare_date(String tmp_date_a, String tmp_date_b) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		int result;
		try {
			// On parse failure, falls back to string comparison, which agrees for zero-padded
			// dates. signum maps any result to -1, 0 or 1.
			result = df.parse(tmp_date_a).compareTo(df.parse(tmp_date_b));
		} catch (Exception e) {
			result = tmp_date_a.compareTo(tmp_date_b);
		}
		return Integer.signum(result);
	}

	// 地区名取第 tmp_level 级，没有返回 ""：
	// "广东省 深圳市 南山区" 按空格分；无空格时每级至少两字、以 省/市/区/县/州/盟/旗 结尾，
	// 如 "浙江省杭州市西湖区"（"杭州市"、"贵州省" 里的 州 不算结尾）
	public String readmorecitytoone(String tmp_areaname, int tmp_level) {
		// Null, blank input or a level below 1 returns "".
		if (tmp_areaname == null || tmp_level < 1 || tmp_areaname.trim().length() == 0) {
			return "";
		}
		String tmp_name = tmp_areaname.trim();
		String[] parts;
		// Any whitespace, including the full-width space, selects whitespace splitting.
		if (tmp_name.matches(".*[\\s　].*")) {
			parts = tmp_name.split("[\\s　]+");
		} else {
			List<String> tmp_list = new ArrayList<String>();
			// The lazy match ends each part at the first suffix character it reaches, and the
			// trailing .+ keeps any leftover text as a final part. For example, 内蒙古自治区呼和浩特市 gives
			// 内蒙古自治区 and 呼和浩特市, so level 2 returns 呼和浩特市 and level 3 returns "".
			Matcher tmp_m = Pattern.compile(".+?(?:[省市区县盟旗]|州(?![省市区县]))|.+").matcher(tmp_name);
			while (tmp_m.find()) {
				tmp_list.add(tmp_m.group());
			}
			parts = tmp_list.toArray(new String[0]);
		}
		if (tmp_level > parts.length) {
			return "";
		}
		return parts[tmp_level - 1];
	}

	public boolean isNum(String str) {
		// Null and the empty string give false; only ASCII digits pass, so signs and decimal
		// points fail.
		return str != null && str.matches("[0-9]+");
	}

	public boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Throws NameNotFoundException when the package is not installed, which is turned into
			// false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 下载网址文件到 PIC_TEMP_PATH (文件名为网址的MD5)，返回本地路径
	public String getImageURI(String tmp_url) throws Exception {
		// The file is named by the MD5 of the whole URL, so the same URL reuses the same file; a
		// zero-length file is downloaded again.
		File file = new File(PIC_TEMP_PATH + MD5.lowMD5(tmp_url));
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		// Download errors propagate to the caller as exceptions.
		downfile(tmp_url, file);
		return file.getAbsolutePath();
	}

	private static void downfile(String tmp_url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(tmp_url).openConnection();
		try {
			// Timeouts are 12 s to connect and 30 s per read, in milliseconds.
			conn.setConnectTimeout(12000);
			conn.setReadTimeout(30000);
			// Any status other than 200 throws before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + tmp_url);
			}
			// Writes to a .tmp file and renames it at the end, so an interrupted download never
			// leaves a partial file under the final name that getImageURI would treat as cached.
			File tmp_file = new File(file.getAbsolutePath() + ".tmp");
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(tmp_file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// If the rename fails, the temp file is deleted and an exception is thrown.
			if (!tmp_file.renameTo(file)) {
				tmp_file.delete();
				throw new IOException("rename " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	// 按宽高取样解码图片
	public Bitmap PicdecodeFile_2(String tmp_path, int tmp_w, int tmp_h) {
		if (tmp_path == null || tmp_path.length() == 0) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image dimensions, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(tmp_path, opts);
			int scale = 1;
			// With a target size of zero or less, the image decodes at full size.
			if (tmp_w > 0 && tmp_h > 0) {
				// Doubles the sample size while one more halving still covers both targets. For
				// example, 4000x3000 with a target of 1000x700 goes from 1 to 2 to 4, then stops
				// because 4000/8 is below 1000, giving 1000x750.
				while (opts.outWidth / (scale * 2) >= tmp_w && opts.outHeight / (scale * 2) >= tmp_h) {
					scale *= 2;
				}
			}
			BitmapFactory.Options opts2 = new BitmapFactory.Options();
			opts2.inSampleSize = scale;
			return BitmapFactory.decodeFile(tmp_path, opts2);
		} catch (Throwable e) {
			return null;
		}
	}

	// 图片转字节：tmp_fs 0 为PNG，否则JPEG；tmp_quality 质量
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int tmp_fs, int tmp_quality) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG ignores the quality value, while JPEG uses it on a 0 to 100 scale.
		bmp.compress(tmp_fs == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, tmp_quality, output);
		// The bitmap can be recycled here because its bytes are already in output.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	public String weixin_buildTransaction(String type) {
		// Appends the current milliseconds to type; for example, "img" at millisecond 1234 gives
		// "img1234". Two calls within the same millisecond give the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 打开会员开通页面
	public void readjumpuservip(Activity activity, String tmp_flag) {
		// Prefers the address from readpingwebserver and falls back to the base domain.
		String tmp_weburl = c_pub_cur_webmain_m;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = c_pub_webdomain_m;
		}
		// Any flag other than "1" selects level 2.
		String tmp_dj = "1".equals(tmp_flag) ? "1" : "2";
		// c_app is the letter a followed by the name_lm resource.
		String tmp_url = tmp_weburl + c_wyx_help_hyfwb + "?c_dj=" + tmp_dj + "&c_fs=1&c_app=a"
				+ getResources().getString(R.string.name_lm) + "&c_user=" + c_pub_cur_user;
		Intent intent = new Intent();
		intent.setClass(activity, webmain.class);
		Bundle bundle = new Bundle();
		// Zoom and sharing are passed as off, and all share fields as empty strings.
		bundle.putInt("c_zoom", 0);
		bundle.putInt("c_share", 0);
		bundle.putString("c_cur_url", tmp_url);
		bundle.putString("c_share_url", "");
		bundle.putString("c_share_name", "");
		bundle.putString("c_share_text", "");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 更新提示：确认后下载 updatehttp+down_file，完成后广播 c_send_sort=2
	// tmp_mode "3" 必须更新；"4" 更新或退出；其它 更新或以后再说
	public void apk_updatedown(final Activity activity, String tmp_text, String tmp_mode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.hello)
				.setMessage(tmp_text).setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The network is checked when the button is clicked; without a network,
						// the dialog has already closed and only a toast appears.
						if (isNetworkAvailable()) {
							showpubToast(getResources().getString(R.string.wait_message));
							startdownapk();
						} else {
							showpubToast(getResources().getString(R.string.net_message));
						}
					}
				});
		// Mode 3 offers only the update button, and back or outside taps cannot dismiss it.
		if ("3".equals(tmp_mode)) {
			builder.setCancelable(false);
		} else if ("4".equals(tmp_mode)) {
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// In mode 4, cancelling quits the whole app through exitmain.
					exitmain();
				}
			});
		} else {
			// The other modes add a later button that only closes the dialog.
			builder.setNegativeButton(R.string.next_btn, null);
		}
		builder.create().show();
	}

	private void startdownapk() {
		// Depends on updatehttp and down_file from the config; the APK is saved into PIC_TEMP_PATH
		// under down_file.
		final String tmp_url = updatehttp + down_file;
		final File file = new File(PIC_TEMP_PATH + down_file);
		new Thread(new Runnable() {
			public void run() {
				try {
					downfile(tmp_url, file);
					Intent intent = new Intent(DOWN_ACTION);
					// The broadcast is limited to this package, and it is sent only after the file
					// is in its final place.
					intent.setPackage(getPackageName());
					intent.putExtra("c_send_sort", "2");
					sendBroadcast(intent);
				} catch (Exception e) {
					// Runs on the worker thread, and showpubToast posts the toast to the main
					// thread.
					showpubToast(getResources().getString(R.string.net_loaderror));
				}
			}
		}).start();
	}
}
