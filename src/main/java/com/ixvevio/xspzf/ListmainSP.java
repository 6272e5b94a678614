/*
 * Shows a paged grid of articles fetched as XML from the server, with pull-down refresh, endless
 * scrolling, a config-driven banner and notice strip, an overflow menu and footer navigation to
 * sibling screens. Every network request goes through load_Thread, which runs the work on a new
 * thread and posts a Message whose what equals the request code to load_handler. On the main
 * thread that handler rebuilds or extends adapter_tj through webwzspdatatoxml. The scroll
 * listener, the refresh path and the handler share the paging state (coefficient_tj,
 * m_cur_listitem_tj, m_cur_listitemcount_tj, endOfAlbums_tj), and much configuration lives in
 * fields of the pubapplication instance. onCreate reads the intent extras before onInit and
 * onGoInJump run.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.xspzf.tools.MD5;
import com.ixvevio.xspzf.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements both pull callbacks so PullRefreshLayout reports drag direction (onPullOut/onPullIn),
 * release at the top (onSnapToTop) and header visibility (onShow/onHide) to this activity.
 */
public class ListmainSP extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {

	/**
	 * Static, so the double-back-to-exit window is shared by all instances; set by the first Back
	 * press and cleared by a timer task 2000 ms later.
	 */
	private static boolean isExit = false;// 定义退出标识
	/**
	 * Becomes true once the initial TimerTask has run; onKeyDown then builds a fresh task for the
	 * next window.
	 */
	private static boolean hasTask = false;// 定义退出标识
	// 实例化定时器
	Timer tExit = new Timer();
	/**
	 * Initial reset task scheduled by the first Back press; besides clearing isExit it records
	 * that it has run.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};
	/**
	 * Adapter of the article grid; cleared on a refresh and appended to for each further page.
	 */
	ListMasterAdapter adapter_tj;
	GridView mGridView_tj;
	Receiver_DownAPK down_receiver;
	// 定义浮动框
	private View menulistFramelayout = null;
	private View loadshowFramelayout = null;
	// list
	private ListView listV_framemenulist = null;
	/**
	 * Backing rows of the overflow menu; each map holds the label under db_a and the action code
	 * under db_b, which the menu click switch parses.
	 */
	List<Map<String, Object>> menulist_data = new ArrayList<Map<String, Object>>();
	RelativeLayout rlay_listmainsp_footer; // 加载
	FrameLayout flay_listmainsp_foot_mynew;
	FrameLayout flay_listmainsp_zfhint;
	LinearLayout lay_listmainsp_tz;
	ImageView img_listmainsp_tzpic;
	TextView txt_listmainsp_notice;
	FrameLayout flay_listmainsp_notice;
	/**
	 * Launch extras: type and value choose an optional jump in onGoInJump, and wzsort replaces
	 * c_cur_tmp_sort_bk unless it is aa.
	 */
	private String c_afferent_type = "";
	private String c_afferent_value = "";
	private String c_afferent_wzsort = "";
	/**
	 * Fields of the latest notice parsed by readwebnoticedataxml; an empty id means there is
	 * nothing to show, and the whole set is forwarded to PubNoticeShow on tap.
	 */
	private String c_cur_tg_id = "";
	private String c_cur_tg_type = "";
	private String c_cur_tg_applb = "";
	private String c_cur_tg_name = "";
	private String c_cur_tg_text = "";
	private String c_cur_tg_pic = "";
	private String c_cur_tg_url = "";
	private String c_cur_tg_shareurl = "";
	/**
	 * Target of the moderation dialog, stored by deluserlistselect and read later by the worker
	 * thread for request 5.
	 */
	private String tmp_curdelid = "";
	private String tmp_curdeluser = "";
	/**
	 * Stays true until a config reply brings a banner picture; false selects the taller pull
	 * header height here and in onResume.
	 */
	boolean cur_tmp_tz_flag = true;
	/**
	 * 0 until the notice request has been made once after a good config reply, so later config
	 * replies do not repeat it.
	 */
	private int tmp_readwebtgflag = 0;
	/**
	 * Sort code passed with refresh and paging requests; starts at 13 and may be replaced by the
	 * launch extra.
	 */
	private String c_cur_tmp_sort_bk = "13";
	private boolean c_tmp_ispyq_open = false;
	private String cur_tmp_returnxml = "";
	// 推荐
	private int coefficient_tj = 1;
	/**
	 * Together with coefficient_tj (the last requested page number, 1 after a refresh): the
	 * last-visible position that already triggered a page load, so repeated scroll callbacks at
	 * that same position do not request the same page twice.
	 */
	private int m_cur_listitem_tj = 0;
	/**
	 * Item count at which the next page is requested; starts at one page of 20 and grows by 20 per
	 * request, so reaching item 20 asks for page 2 and moves the threshold to 40.
	 */
	private int m_cur_listitemcount_tj = 20;
	/**
	 * True once a page came back with a count other than 20 (see webwzspdatatoxml), which stops
	 * further paging until a refresh clears it.
	 */
	private boolean endOfAlbums_tj = false;
	/**
	 * Set by the worker when a first-page request returns nothing, so the next onResume asks for
	 * the first page again.
	 */
	private boolean c_tmp_is_nolist_flag = false;
	private PullRefreshLayout mPullLayout;
	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;
	private View mProgress;
	private View mActionImage;
	private TextView mActionText;
	private TextView mTimeText;

	/**
	 * The title feature is requested before setContentView because window features cannot be added
	 * afterwards. The launching intent must carry extras holding c_in_type, c_in_value and
	 * c_in_wzsort, since they are read without checks below.
	 */
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmainsp);
		pubapplication.getInstance().addActivity(this);
		// On API levels above GINGERBREAD_MR1, StrictMode logs disk and network access on this
		// thread and ends the process when a leaked SQLite object is detected.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
					.detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(
					new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		// 友盟消息推送
		pubapplication.mPushAgent = PushAgent.getInstance(this);
		// The push agent is started and enabled here; the alias for the logged-in user is only
		// added later, in the config reply handler.
		pubapplication.mPushAgent.onAppStart();
		pubapplication.mPushAgent.enable(null);
		// 初始参数
		Bundle bundle = this.getIntent().getExtras();
		c_afferent_type = bundle.getString("c_in_type");
		c_afferent_value = bundle.getString("c_in_value");
		c_afferent_wzsort = bundle.getString("c_in_wzsort");
		// aa means no override, so the default sort 13 is kept.
		if (!c_afferent_wzsort.equalsIgnoreCase("aa")) {
			c_cur_tmp_sort_bk = c_afferent_wzsort;
		}
		// onInit builds the views and starts the first list request before onGoInJump may open
		// another screen on top of this one.
		onInit();
		onGoInJump();
	}

	/**
	 * Builds the whole screen: when no user is logged in it runs the application's table column
	 * check, loads config once per process, records the screen size, overlays the loading and menu
	 * layers, wires every click handler and the pull header, and finally requests page 1 with the
	 * overlay shown.
	 */
	private void onInit() {
		// 判断字段
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			((pubapplication) getApplication()).checktablecolumn();
		}
		// 取基础配置数据
		if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
			((pubapplication) getApplication()).c_cur_auyouset = 1;
			// c_cur_auyouset is set to 1 before the request so onResume does not start a second
			// config request; the reply handler sets it back to 0 on an error so a later resume
			// tries again.
			load_Thread(20, 0, "", "1", "");
		}
		// Only while the stored width still equals 480 is it replaced by the measured display
		// width and height.
		if (((pubapplication) getApplication()).c_pub_cur_displaymetrics == 480) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			((pubapplication) getApplication()).c_pub_cur_displaymetrics = dm.widthPixels;
			((pubapplication) getApplication()).c_pub_cur_displaymetrics_h = dm.heightPixels;
		}
		// 浮动窗
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		// The loading and menu overlays are added after the existing children of the root layout,
		// so they cover the list whenever they are made visible.
		RelativeLayout listmainsp_RLayout = (RelativeLayout) findViewById(R.id.listmainsp_RLayout);
		listmainsp_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		menulistFramelayout = super.getLayoutInflater().inflate(R.layout.framemenulist, null);
		listmainsp_RLayout.addView(menulistFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		menulistFramelayout.setVisibility(View.GONE);
		onListMenuInit();
		rlay_listmainsp_footer = (RelativeLayout) findViewById(R.id.rlay_listmainsp_footer);
		rlay_listmainsp_footer.setVisibility(View.GONE);
		flay_listmainsp_foot_mynew = (FrameLayout) findViewById(R.id.flay_listmainsp_foot_mynew);
		flay_listmainsp_foot_mynew.setVisibility(View.GONE);
		flay_listmainsp_zfhint = (FrameLayout) findViewById(R.id.flay_listmainsp_zfhint);
		flay_listmainsp_zfhint.setVisibility(View.GONE);
		// Default header height for a screen without a banner picture; the config reply may switch
		// it to the taller dimension.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_listmainsp);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);
		// 公告
		img_listmainsp_tzpic = (ImageView) findViewById(R.id.img_listmainsp_tzpic);
		lay_listmainsp_tz = (LinearLayout) findViewById(R.id.lay_listmainsp_tz);
		lay_listmainsp_tz.setVisibility(View.GONE);
		// Action depends on c_cur_tz_flag_a: 0 disables the banner, 1 opens the URL in webmain, 4
		// does the same with the current user id appended when someone is logged in, 2 hands the
		// URL to any viewer, 3 treats it as a package id for the market; a URL of one character or
		// less only shows a toast.
		lay_listmainsp_tz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0")) {
					if (((pubapplication) getApplication()).c_cur_tz_azurl_a.length() > 1) {
						if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("1")) {
							callopenweb(((pubapplication) getApplication()).c_cur_tz_azurl_a, 0, 0, "", "", "", 0);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("4")) {
							String tmp_url = ((pubapplication) getApplication()).c_cur_tz_azurl_a;
							if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
								tmp_url = tmp_url + ((pubapplication) getApplication()).c_pub_cur_user;
							}
							callopenweb(tmp_url, 0, 0, "", "", "", 0);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("2")) {
							Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl_a);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("3")) {
							// When no app handles market links startActivity throws, which is
							// caught and reported with a toast.
							try {
								Uri uri = Uri.parse(
										"market://details?id=" + ((pubapplication) getApplication()).c_cur_tz_azurl_a);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e) {
								((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
							}
						}
					} else {
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
					}
				}
			}
		});
		RelativeLayout ray_listmainsp_sort = (RelativeLayout) findViewById(R.id.ray_listmainsp_sort);
		// Logged-out users are sent to the login screen; for a logged-in user each tap toggles the
		// overflow menu overlay.
		ray_listmainsp_sort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(ListmainSP.this, UserLogin.class);
					startActivity(mainIntent);
				} else {
					if (menulistFramelayout.getVisibility() == View.GONE) {
						menulistFramelayout.setVisibility(View.VISIBLE);
					} else {
						menulistFramelayout.setVisibility(View.GONE);
					}
				}
			}
		});
		ImageView img_listmainsp_add = (ImageView) findViewById(R.id.img_listmainsp_add);
		img_listmainsp_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainSP.this, BaikeAdd.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "3");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		// footer
		LinearLayout lay_listmainsp_foot_wz = (LinearLayout) findViewById(R.id.lay_listmainsp_foot_wz);
		LinearLayout lay_listmainsp_foot_xsp = (LinearLayout) findViewById(R.id.lay_listmainsp_foot_xsp);
		// Footer tabs switch to the sibling list screens and the user screen, asking for an
		// existing instance to be brought to the front.
		lay_listmainsp_foot_xsp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startMain = new Intent(ListmainSP.this, ListmainXSP.class);
				startMain.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(startMain);
			}
		});
		LinearLayout lay_listmainsp_foot_dzxsp = (LinearLayout) findViewById(R.id.lay_listmainsp_foot_dzxsp);
		lay_listmainsp_foot_dzxsp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startMain = new Intent(ListmainSP.this, ListmainDZSP.class);
				startMain.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(startMain);
			}
		});
		LinearLayout lay_listmainsp_foot_my = (LinearLayout) findViewById(R.id.lay_listmainsp_foot_my);
		lay_listmainsp_foot_my.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(ListmainSP.this, UserMain.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(mainIntent);
			}
		});
		// 公共消息
		flay_listmainsp_notice = (FrameLayout) findViewById(R.id.flay_listmainsp_notice);
		flay_listmainsp_notice.setVisibility(View.GONE);
		txt_listmainsp_notice = (TextView) findViewById(R.id.txt_listmainsp_notice);
		// Tapping the notice strip opens PubNoticeShow with the fields stored from the latest
		// notice reply.
		flay_listmainsp_notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(ListmainSP.this, PubNoticeShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_tg_id", c_cur_tg_id);
				bundle.putString("c_tg_type", c_cur_tg_type);
				bundle.putString("c_tg_applb", c_cur_tg_applb);
				bundle.putString("c_tg_name", c_cur_tg_name);
				bundle.putString("c_tg_text", c_cur_tg_text);
				bundle.putString("c_tg_pic", c_cur_tg_pic);
				bundle.putString("c_tg_url", c_cur_tg_url);
				bundle.putString("c_tg_shareurl", c_cur_tg_shareurl);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		ImageView img_listmainsp_noticedel = (ImageView) findViewById(R.id.img_listmainsp_noticedel);
		img_listmainsp_noticedel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_listmainsp_notice.setVisibility(View.GONE);
			}
		});
		// hint
		ImageView img_listmainsp_hintdel = (ImageView) findViewById(R.id.img_listmainsp_hintdel);
		img_listmainsp_hintdel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_listmainsp_zfhint.setVisibility(View.GONE);
			}
		});
		// 列表
		mGridView_tj = (GridView) findViewById(R.id.lview_listmainsp);
		adapter_tj = new ListMasterAdapter(null, ListmainSP.this, null, mGridView_tj, loadshowFramelayout, "",
				((pubapplication) getApplication()).c_pub_cur_displaymetrics, ((pubapplication) getApplication()));
		mGridView_tj.setAdapter(adapter_tj);
		mGridView_tj.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A click at a position equal to the item count is ignored, as is an item with an
				// empty id; only items of sort 13 open a detail page.
				if (position != adapter_tj.getCount()) {
					ListViewModel model = (ListViewModel) adapter_tj.getItem(position);
					if (!model.list_model_id.equals("")) {
						switch (model.list_model_sort) {
						case 13:
							if (((pubapplication) getApplication()).isNetworkAvailable()) {
								closeloadshowpar(true);
								Intent intent = new Intent();
								intent.setClass(ListmainSP.this, coopwebmain.class);
								Bundle bundle = new Bundle();
								// The article domain falls back to c_pub_webdomain_m when the
								// config gave none.
								String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
								if (tmp_domain.length() == 0) {
									tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
								}
								String tmp_wzurl;
								// Two URL forms, e.g. for domain D, id 5 and user u: with
								// c_cur_infoshowfs 1 it is
								// D/wenzhang/info.asp?c_id=5&c_zid=u&c_app=a plus name_lm,
								// otherwise D/wenzhang/info_5_u~a plus name_lm plus .html; the
								// user part is left out when nobody is logged in.
								if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
									tmp_wzurl = tmp_domain + "/wenzhang/info.asp?c_id=" + model.list_model_id;
									if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
										tmp_wzurl = tmp_wzurl + "&c_zid="
												+ ((pubapplication) getApplication()).c_pub_cur_user;
									}
									tmp_wzurl = tmp_wzurl + "&c_app=a"
											+ getResources().getString(R.string.name_lm);
								} else {
									tmp_wzurl = tmp_domain + "/wenzhang/info_" + model.list_model_id;
									if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
										tmp_wzurl = tmp_wzurl + "_"
												+ ((pubapplication) getApplication()).c_pub_cur_user;
									}
									tmp_wzurl = tmp_wzurl + "~a"
											+ getResources().getString(R.string.name_lm);
									tmp_wzurl = tmp_wzurl + ".html";
								}
								bundle.putString("c_cur_url", tmp_wzurl);
								bundle.putString("c_cur_user", model.list_model_user);
								bundle.putString("c_cur_username", model.list_model_username);
								bundle.putString("c_cur_userpic", model.list_model_userpic);
								bundle.putString("c_cur_usersex", model.list_model_usersex);
								bundle.putString("c_cur_area", model.list_model_area);
								bundle.putString("c_cur_areaname", model.list_model_areaname);
								// The detail screen also gets author, area, grade and share data;
								// list_model_lb must be numeric text because Integer.valueOf is
								// applied to it.
								bundle.putString("c_cur_wzgrade", model.list_model_desc + "");
								bundle.putInt("c_share", 1);
								bundle.putString("c_share_pic", model.list_model_pic);
								bundle.putInt("c_share_sort", Integer.valueOf(model.list_model_lb));
								bundle.putInt("c_share_ms", model.list_model_isms);
								intent.putExtras(bundle);
								startActivity(intent);
								// Hides the overlay shown above, after the 1000 ms delay of
								// closeloadshowpar.
								closeloadshowpar(false);
							} else {
								((pubapplication) getApplication())
										.showpubToast(getResources().getString(R.string.net_message));
							}
							break;
						default:
							break;
						}
					}
				}
			}
		});
		mGridView_tj.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Endless paging: _lastItem counts the items up to the bottom of the visible range.
			// When it equals the threshold, the list is not at its end and this position has not
			// fired yet, the footer spinner shows, the threshold grows by 20, the page number goes
			// up by one and request 11 appends that page. Example: 20 items loaded and item 20
			// visible, so page 2 is requested and the next trigger is at 40.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断滚动到底部
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0 && totalItemCount > 0) {
					if (_lastItem == m_cur_listitemcount_tj && !endOfAlbums_tj && m_cur_listitem_tj != _lastItem) {
						m_cur_listitem_tj = _lastItem;
						rlay_listmainsp_footer.setVisibility(View.VISIBLE);
						m_cur_listitemcount_tj = m_cur_listitemcount_tj + 20;
						coefficient_tj = coefficient_tj + 1;
						load_Thread(11, 0, c_cur_tmp_sort_bk, String.valueOf(coefficient_tj), "");
					}
				}
			}
		});
		// 违规用户长按事件
		if (((pubapplication) getApplication()).c_pub_cur_user
				.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
				|| ((pubapplication) getApplication()).c_pub_cur_user
						.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
				|| ((pubapplication) getApplication()).c_pub_cur_user
						.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))
				|| ((pubapplication) getApplication()).c_pub_cur_user
						.equalsIgnoreCase(getResources().getString(R.string.illegal_duser))) {
			// The long-press moderation menu is attached only when the logged-in user equals one
			// of the four illegal_* string resources; items with an empty id open nothing.
			mGridView_tj.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					ListViewModel model = (ListViewModel) adapter_tj.getItem(position);
					if (model.list_model_id.length() > 0) {
						deluserlistselect(model.list_model_id, model.list_model_user, 1);
					}
					return false;
				}
			});
		}
		// First-page request with the overlay shown; its reply replaces the grid contents through
		// refreshtjlistview.
		load_Thread(10, 1, "13", "1", "");
	}

	/**
	 * Optional jump from the launch extras, run after the list is set up. Types 1 and 2 open the
	 * value as a web page, type 2 after appending the current user id; type 3 maps a keyword to a
	 * screen, and useryypj opens this app's own market page. A value of one character or less, or
	 * any other type, does nothing.
	 */
	private void onGoInJump() {
		if ((c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2"))
				&& c_afferent_value.length() > 1) {
			if (c_afferent_type.equalsIgnoreCase("2")) {
				c_afferent_value = c_afferent_value + ((pubapplication) getApplication()).c_pub_cur_user;
			}
			openwebmain(c_afferent_value);
		} else if (c_afferent_type.equalsIgnoreCase("3") && c_afferent_value.length() > 1) {
			if (c_afferent_value.equalsIgnoreCase("usermain")) {
				Intent mainIntent = new Intent(ListmainSP.this, UserMain.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usercard")) {
				Intent mainIntent = new Intent(ListmainSP.this, UserCard.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("usermonery")) {
				Intent mainIntent = new Intent(ListmainSP.this, UserMonery.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userzwtj")) {
				Intent mainIntent = new Intent(ListmainSP.this, Jfmain.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("userpyqhb")) {
				// userpyqhb and uservmphb open the same WxpyqAdd screen, differing only in
				// c_go_lb, 3 versus 1.
				Intent mainIntent = new Intent(ListmainSP.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle();
				bundle_cs.putInt("c_go_lb", 3);
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("uservmphb")) {
				Intent mainIntent = new Intent(ListmainSP.this, WxpyqAdd.class);
				Bundle bundle_cs = new Bundle();
				bundle_cs.putInt("c_go_lb", 1);
				mainIntent.putExtras(bundle_cs);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("useradset")) {
				Intent mainIntent = new Intent(ListmainSP.this, UserAdSet.class);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("listmainxm")) {
				Intent mainIntent = new Intent(ListmainSP.this, ListmainMP.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "1");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			} else if (c_afferent_value.equalsIgnoreCase("useryypj")) {
				try {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
				}
			}
		}
	}

	/**
	 * Wires the overflow menu overlay: tapping its background text hides it, and a row tap
	 * dispatches on that row's db_b code and then always hides the menu.
	 */
	private void onListMenuInit() {
		TextView txt_no_framemenulist = (TextView) menulistFramelayout.findViewById(R.id.txt_no_framemenulist);
		txt_no_framemenulist.setOnClickListener(new OnClickListener() { // 当点击背景的时候隐藏所有
			@Override
			public void onClick(View v) {
				menulistFramelayout.setVisibility(View.GONE);
			}
		});
		listV_framemenulist = (ListView) menulistFramelayout.findViewById(R.id.listV_framemenulist);
		SimpleAdapter adapter = new SimpleAdapter(this, getmenuData(), R.layout.city_list_item_4,
				new String[] { "db_a" }, new int[] { R.id.txt_list_item_4 });
		listV_framemenulist.setAdapter(adapter);
		listV_framemenulist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// db_b is stored as text and parsed here; 1 opens the article editor only when
				// c_cur_dhcd_flag contains |wz|, 2 opens feedback with an empty initial text.
				switch (Integer.valueOf(menulist_data.get(position).get("db_b").toString())) {
				case 1:
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wz|") >= 0) {
						Intent mainIntent = new Intent(ListmainSP.this, BaikeAdd.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_in_type", "3");
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
					} else {
						((pubapplication) getApplication()).showpubDialog(ListmainSP.this, "提示", "暂时不能发布！");
					}
					break;
				case 2:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ListmainSP.this, UserYjfk.class);
					bundle.putString("c_go_txt", "");
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				}
				menulistFramelayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Appends both rows to the menulist_data field and returns that same list, so the adapter and
	 * the click handler index identical data; calling it a second time would add the rows again.
	 */
	private List<Map<String, Object>> getmenuData() {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("db_a", "发布文章");
		item.put("db_b", "1");
		menulist_data.add(item);
		item = new HashMap<String, Object>();
		item.put("db_a", "意见反馈");
		item.put("db_b", "2");
		menulist_data.add(item);
		return menulist_data;
	}

	/**
	 * Hides any current notice strip and, with network up and c_pub_Tg_ReadFlag equal to 1, starts
	 * request 9, whose reply may show a new notice.
	 */
	private void readwebtgflag() {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			flay_listmainsp_notice.setVisibility(View.GONE);
			if (((pubapplication) getApplication()).c_pub_Tg_ReadFlag.equalsIgnoreCase("1")) {
				load_Thread(9, 0, "", "", "");
			}
		}
	}

	// 刷新
	private void refreshtjlistview(String tmp_xml) {
		// Full refresh: empties the adapter and resets paging to page 1 with the next trigger at
		// 20 before parsing, so scroll positions match the new data; endOfAlbums_tj then copies
		// the end-of-list flag webwzspdatatoxml left on the application.
		adapter_tj.clean();
		coefficient_tj = 1;
		m_cur_listitem_tj = 0;
		m_cur_listitemcount_tj = 20;
		webwzspdatatoxml(tmp_xml, "20", 1, adapter_tj);
		endOfAlbums_tj = ((pubapplication) getApplication()).c_pub_tmp_boolean;
		adapter_tj.notifyDataSetChanged();
		loadshowFramelayout.setVisibility(View.GONE);
		// MSG_LOADBK closes the overlay again through the handler, with the 1000 ms delay of
		// closeloadshowpar.
		Message msg = new Message();
		msg.what = MSG_LOADBK;
		load_handler.sendMessage(msg);
	}

	// 加载
	private void refreshtjnextlistview(String tmp_xml) {
		// Next page: appends without clearing and without touching the paging counters, which the
		// scroll listener already advanced, then hides the footer spinner.
		webwzspdatatoxml(tmp_xml, "20", 1, adapter_tj);
		endOfAlbums_tj = ((pubapplication) getApplication()).c_pub_tmp_boolean;
		adapter_tj.notifyDataSetChanged();
		rlay_listmainsp_footer.setVisibility(View.GONE);
	}

	// 文章数据xml
	public boolean webwzspdatatoxml(String tmp_xml, String tmp_num, int tmp_lm, ListMasterAdapter adapter) {
		// Parses a list reply into adapter rows of sort 13. Each lists element must carry every
		// tag read below with a text child; otherwise the exception ends the parse with false,
		// keeping rows already added. The end-of-list flag goes to c_pub_tmp_boolean: true when
		// date_count differs from tmp_num, e.g. 13 against 20 means a short last page, while 20
		// means more may follow. A date_count of 0 returns false but still sets the flag.
		boolean tmp_return = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Element root = builder.parse(xmlss).getDocumentElement();
			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if (!date_count.equalsIgnoreCase("0")) {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					// First pass collects every id, SQL-escaped and comma-joined after the
					// placeholder '0', for one local lookup of which ids were shared.
					String db_listid = "'0'";
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						String db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						db_listid = db_listid + "," + DatabaseUtils.sqlEscapeString(db_id);
					}
					// The lookup result is framed with commas so an id is matched whole as ,id,
					// and never as part of a longer id.
					db_listid = "," + ((pubapplication) getApplication()).readlocbaikesharelist("1", db_listid) + ",";
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						String db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						String db_uid = book.getElementsByTagName("c_bid").item(0).getFirstChild().getNodeValue();
						String db_username = book.getElementsByTagName("c_username").item(0).getFirstChild()
								.getNodeValue();
						String db_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild()
								.getNodeValue();
						String db_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild()
								.getNodeValue();
						String db_sort = book.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						String db_title = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						String db_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						String db_date = book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
						String db_count = book.getElementsByTagName("c_count").item(0).getFirstChild().getNodeValue();
						String db_tj = book.getElementsByTagName("c_tj").item(0).getFirstChild().getNodeValue();
						String db_desc = book.getElementsByTagName("c_desc").item(0).getFirstChild().getNodeValue();
						String db_ms = book.getElementsByTagName("c_ms").item(0).getFirstChild().getNodeValue();
						String db_kyjf = book.getElementsByTagName("c_kyjf").item(0).getFirstChild().getNodeValue();
						String db_yyjf = book.getElementsByTagName("c_yyjf").item(0).getFirstChild().getNodeValue();
						String db_areano = book.getElementsByTagName("c_areano").item(0).getFirstChild().getNodeValue();
						String db_areaname = book.getElementsByTagName("c_areaname").item(0).getFirstChild()
								.getNodeValue();
						// Text fields shorter than two characters are treated as empty; a missing
						// user name falls back to the user id.
						if (db_username.length() < 2) {
							db_username = db_uid;
						}
						if (db_areano.length() < 2) {
							db_areano = "";
						}
						if (db_areaname.length() < 2) {
							db_areaname = "";
						}
						if (db_pic.length() < 2) {
							db_pic = "";
						}
						String db_fx = "";
						// indexOf greater than 0 is enough because the string starts with a comma,
						// so any real match lies past position 0.
						if (db_listid.indexOf("," + db_id + ",") > 0) { // 是否分享过
							db_fx = "1";
						} else {
							db_fx = "0";
						}
						// Area codes left after the blanking above are cut to their first four
						// characters before being stored.
						if (db_areano.length() > 1) {
							db_areano = db_areano.substring(0, 4);
						}
						adapter.addBaiKeListView(13, db_sort, db_id, db_uid, db_username, db_userpic, db_usersex,
								db_title, db_pic, db_date, db_count, db_tj, db_desc, db_ms, db_kyjf, db_yyjf, db_areano,
								db_areaname, db_fx, tmp_lm);
					}
					tmp_return = true;
				} else {
					tmp_return = true;
				}
			}
			if (!tmp_num.equalsIgnoreCase(date_count)) {
				((pubapplication) getApplication()).c_pub_tmp_boolean = true;
			} else {
				((pubapplication) getApplication()).c_pub_tmp_boolean = false;
			}
		} catch (Exception e) {

		}
		return tmp_return;
	}

	/**
	 * Posts a moderation request for item tmp_id of user tmp_user with action tmp_fs, carrying
	 * c_ac, the lowercase MD5 of a fixed prefix, tmp_lb and GetNowDate(1), with that date also
	 * sent as c_acdate. Reply http_error_400 means a network error and 1 success; any other reply
	 * or an exception returns false. Runs on the load_Thread worker.
	 */
	private boolean deluserlistdata(String tmp_lb, String tmp_user, String tmp_id, String tmp_fs) {
		boolean tmp_return = false;
		try {
			String c_ac = MD5.lowMD5("ixvevio_delpuddata_" + tmp_lb + ((pubapplication) getApplication()).GetNowDate(1));
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_lb", tmp_lb);
			map.put("c_uid", tmp_user);
			map.put("c_id", tmp_id);
			map.put("c_fs", tmp_fs);
			map.put("c_ac", c_ac);
			map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
			String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0) {
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			String returnid = pubfunc.sendPostRequest(
					tmp_domain + ((pubapplication) getApplication()).c_del_pubdata_m_url, map, "utf-8", 6);
			if (returnid.equalsIgnoreCase("http_error_400")) {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			} else if (returnid.equalsIgnoreCase("1")) {
				((pubapplication) getApplication()).showpubToast("恭喜，操作成功！");
				tmp_return = true;
			} else {
				((pubapplication) getApplication()).showpubToast("对不起，操作失败！");
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 违规用户操作
	private void deluserlistselect(String tmp_id, String tmp_user, int tmp_lb) {
		// Stores the target for the worker thread and shows the three moderation choices; the
		// dialog's item listener userdel_select turns a choice into an action code.
		tmp_curdelid = tmp_id;
		tmp_curdeluser = tmp_user;
		final String[] choices = new String[] { "文章降至★", "文章升至★★", "删除该文章" };
		AlertDialog dialog = new AlertDialog.Builder(ListmainSP.this).setIcon(android.R.drawable.ic_menu_more)
				.setTitle("").setItems(choices, userdel_select)
				.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}

	/**
	 * Choices 0, 1 and 2 start request 5 with action codes 1, 2 and 0 respectively; each needs a
	 * logged-in user.
	 */
	DialogInterface.OnClickListener userdel_select = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					load_Thread(5, 1, "", "1", "1");
				} else {
					((pubapplication) getApplication()).showpubToast("您还没有登陆，不能操作！");
				}
				break;
			case 1:
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					load_Thread(5, 1, "", "1", "2");
				} else {
					((pubapplication) getApplication()).showpubToast("您还没有登陆，不能操作！");
				}
				break;
			case 2:
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					load_Thread(5, 1, "", "1", "0");
				} else {
					((pubapplication) getApplication()).showpubToast("您还没有登陆，不能操作！");
				}
				break;
			default:
				break;
			}
		}
	};

	// 消息
	public boolean readwebnoticedataxml(String tmp_lb, String tmp_area, String tmp_sort) {
		// Fetches notices by GET, signed with the same date-based c_ac scheme as the moderation
		// request. c_cur_tg_id is cleared first so a failed or empty reply leaves nothing to show;
		// when several lists elements arrive, the last one's fields remain. Runs on the worker for
		// request 9, whose handler case then reads c_cur_tg_id.
		boolean tmp_return = false;
		c_cur_tg_id = "";
		try {
			String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication) getApplication()).GetNowDate(1));
			String xml = pubfunc.getContent(
					((pubapplication) getApplication()).c_coop_ixvevio_pub_url + "?c_lb=" + tmp_lb + "&c_area=" + tmp_area
							+ "&c_sort=" + tmp_sort + "&c_ac=" + c_ac + "&c_acdate="
							+ ((pubapplication) getApplication()).GetNowDate(1),
					"utf-8", 12);
			if (xml.equalsIgnoreCase("http_error_400")) {
			} else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = dbf.newDocumentBuilder();
				InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
				Document doc = builder.parse(xmlss);
				Element root = doc.getDocumentElement();
				// The value is discarded, but a missing date_count element throws and skips the
				// notice.
				root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						c_cur_tg_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						c_cur_tg_type = book.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						c_cur_tg_applb = book.getElementsByTagName("c_applb").item(0).getFirstChild().getNodeValue();
						c_cur_tg_name = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
						c_cur_tg_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
						// Short text and picture values count as empty.
						if (c_cur_tg_text.length() < 2) {
							c_cur_tg_text = "";
						}
						c_cur_tg_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						if (c_cur_tg_pic.length() < 2) {
							c_cur_tg_pic = "";
						}
						c_cur_tg_url = book.getElementsByTagName("c_url").item(0).getFirstChild().getNodeValue();
						c_cur_tg_shareurl = book.getElementsByTagName("c_shareurl").item(0).getFirstChild()
								.getNodeValue();
					}
					tmp_return = true;
				} else {
					tmp_return = true;
				}
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	/* 声明Handler用于更新UI */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	/**
	 * MSG_LOADBK shares load_handler's what codes with the request codes 3, 5, 9, 10, 11 and 20,
	 * so it has to stay distinct from them.
	 */
	private final int MSG_LOADBK = 99;

	/**
	 * Drives pull-to-refresh: MSG_LOADING starts a first-page reload with the overlay and
	 * schedules MSG_LOADED 1000 ms later, which resets the header whether or not the reply has
	 * arrived by then.
	 */
	private Handler pull_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				load_Thread(10, 1, c_cur_tmp_sort_bk, "1", "");
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Main-thread side of load_Thread: msg.what is the request code and msg_a in the data bundle
	 * holds the reply XML for requests that return one.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tmp_xml = "";
			Bundle bundle;
			switch (msg.what) {
			case 3:
				// A c_pub_user_zxfalg of 1 after the user data request logs the user out.
				if (((pubapplication) getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).userlogout();
				}
				if (((pubapplication) getApplication()).c_pub_userzf_count.equalsIgnoreCase("0")) {
				} else {
				}
				break;
			case MSG_LOADBK:
				closeloadshowpar(false);
				break;
			case 5: // 删除数据
				closeloadshowpar(false);
				break;
			case 9: // 公共消息
				// c_cur_tg_id is non-empty only when readwebnoticedataxml parsed a notice.
				if (c_cur_tg_id.length() > 0) {
					txt_listmainsp_notice.setText(c_cur_tg_name);
					flay_listmainsp_notice.setVisibility(View.VISIBLE);
				}
				break;
			case 10: // 推荐
				bundle = msg.getData();
				tmp_xml = bundle.getString("msg_a");
				refreshtjlistview(tmp_xml);
				break;
			case 11: // 加载
				bundle = msg.getData();
				tmp_xml = bundle.getString("msg_a");
				refreshtjnextlistview(tmp_xml);
				break;
			case 20:
				bundle = msg.getData();
				tmp_xml = bundle.getString("msg_a");
				// The application parses the config reply and returns @error@ on failure, which
				// clears c_cur_auyouset so the next onResume requests it again; otherwise the
				// returned text, when non-empty, is used as the update prompt text below.
				tmp_xml = ((pubapplication) getApplication()).readwebauyousetdatatoxml(tmp_xml);
				if (tmp_xml.equalsIgnoreCase("@error@")) {
					((pubapplication) getApplication()).c_cur_auyouset = 0;
				} else {
					// A banner is shown only when c_cur_tz_flag_a is not 0 and a picture URL is
					// given; cur_tmp_tz_flag then turns false so the taller header height is
					// chosen.
					if (!(((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0"))) {
						if (((pubapplication) getApplication()).c_cur_tz_pic_a.length() > 1) {
							cur_tmp_tz_flag = false;
							lay_listmainsp_tz.setBackgroundResource(0);
							img_listmainsp_tzpic.setImageDrawable(null);
							ImageManager2.from(ListmainSP.this)
									.displayImage(img_listmainsp_tzpic,
											((pubapplication) getApplication()).c_cur_tz_pic_a, -1, 0, 0, 1, 1);
							lay_listmainsp_tz.setVisibility(View.VISIBLE);
						}
					}
					if (cur_tmp_tz_flag) {
						PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
								.getDimensionPixelSize(R.dimen.photo_thum_120);
					} else {
						PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
								.getDimensionPixelSize(R.dimen.photo_thum_260);
					}
					if (tmp_readwebtgflag == 0) {
						readwebtgflag(); // 公共消息
						tmp_readwebtgflag = 1;
					}
					if (tmp_xml.length() > 0) {
						// Update mode 1 is changed to 2 without prompting, mode 2 never prompts,
						// and any other mode registers the receiver and hands the text to the
						// application's update flow.
						if (((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")) {
							((pubapplication) getApplication()).c_pub_App_updatemode = "2";
						} else if (!((pubapplication) getApplication()).c_pub_App_updatemode
								.equalsIgnoreCase("2")) {
							apkupdatedownhint(tmp_xml, ((pubapplication) getApplication()).c_pub_App_updatemode);
						}
					}
				}
				// Once per user, the lowercase user id is registered as a push alias; on success
				// the flag is stored in memory and in SQL so later replies skip it.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					if (!((pubapplication) getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")) {
						pubapplication.mPushAgent.addAlias(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase(), "QQ",
								new UTrack.ICallBack() {
									@Override
									public void onMessage(boolean isSuccess, String message) {
										if (isSuccess) {
											((pubapplication) getApplication()).c_pub_cur_xxtsflag = "1";
											((pubapplication) getApplication())
													.UpdateSQLUserXXTS(
															((pubapplication) getApplication()).c_pub_cur_user,
															"1");
										}
									}
								});
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 调用事件
	 */
	private void load_Thread(final int tmp_lb, final int tmp_load, final String tmp_sort, final String tmp_page,
			final String tmp_fs) {
		// Runs request tmp_lb off the main thread: 3 user data, 5 moderation, 9 notice, 10 and 11
		// list page tmp_page, 20 config. tmp_load 1 shows the overlay first, and a refresh clears
		// endOfAlbums_tj up front. Without network only a toast appears and nothing is posted;
		// otherwise the worker always posts what = tmp_lb, even with an empty bundle.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			cur_tmp_returnxml = "";
			if (tmp_load == 1) {
				closeloadshowpar(true);
			}
			if (tmp_lb == 10) {
				endOfAlbums_tj = false;
			}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					String tmp_returnxml = "";
					switch (tmp_lb) {
					case 3: // 信息更新
						((pubapplication) getApplication()).readwebuseraddata("18",
								((pubapplication) getApplication()).c_pub_cur_user);
						bundle.putString("msg_a", tmp_returnxml);
						msg.setData(bundle);
						break;
					case 5:
						if (!deluserlistdata("3", tmp_curdeluser, tmp_curdelid, tmp_fs)) {
							((pubapplication) getApplication()).showpubToast("删除失败！可能无法链接服务器。");
						}
						break;
					case 9: // 消息
						readwebnoticedataxml("4", "", "15");
						bundle.putString("msg_a", "");
						msg.setData(bundle);
						break;
					case 10: // 加载数据
					case 11:
						String tmp_ms = "0";
						String tmp_tj = "2";
						((pubapplication) getApplication()).c_old_wzshow_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
						// Up to three attempts with different final arguments, stopping at the
						// first non-empty reply; the page size of 20 matches the scroll thresholds
						// and the 20 passed to webwzspdatatoxml.
						tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata("17", "13", "", "", tmp_tj,
								tmp_ms, "", "", "20", tmp_page, 0, "");
						if (tmp_returnxml.length() < 1) {
							tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata("17", "13", "", "", tmp_tj,
									tmp_ms, "", "", "20", tmp_page, 0, "1");
							if (tmp_returnxml.length() < 1) {
								tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata("17", "13", "", "", tmp_tj,
										tmp_ms, "", "", "20", tmp_page, 1, "2");
							}
						}
						bundle.putString("msg_a", tmp_returnxml);
						msg.setData(bundle);
						// Only an empty first page sets the retry flag read by onResume.
						if (tmp_lb == 10) {
							if (tmp_returnxml.length() == 0) {
								c_tmp_is_nolist_flag = true;
							}
						}
						break;
					case 20: // 爱游设定
						// An empty config reply is fetched once more before being handed on.
						tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
						if (tmp_returnxml.length() < 1) {
							tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
						}
						bundle.putString("msg_a", tmp_returnxml);
						msg.setData(bundle);
						break;
					default:
						break;
					}
					// load_handler was created on the main thread, so its handleMessage runs there
					// and may change views.
					load_handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			t.start();
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/*
	 * 打开网页
	 */
	private void openwebmain(final String tmp_url) {
		// Opens a URL in coopwebmain with empty author fields, grade 0 and sharing enabled;
		// without network only a toast is shown.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(ListmainSP.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", tmp_url);
			bundle.putString("c_cur_user", "");
			bundle.putString("c_cur_username", "");
			bundle.putString("c_cur_userpic", "");
			bundle.putString("c_cur_usersex", "");
			bundle.putString("c_cur_area", "");
			bundle.putString("c_cur_areaname", "");
			bundle.putString("c_cur_wzgrade", "0");
			bundle.putInt("c_share", 1);
			bundle.putString("c_share_pic", "");
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	private void callopenweb(final String c_url, int tmp_z, int tmp_s, final String tmp_s_url, final String tmp_s_name,
			final String tmp_s_text, int tmp_fh) {
		// Opens c_url in webmain with the zoom and share flags and share details in the bundle;
		// without network only a toast is shown.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(ListmainSP.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/*
	 * 是否关闭遮罩
	 */
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay at once; false hides it after 1000 ms through a Handler bound to
		// the calling thread's Looper.
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// 延时调用关闭遮罩层
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	/********* 更新下载调用及安装 ***********/
	// 广播接收器
	public class Receiver_DownAPK extends BroadcastReceiver {
		/**
		 * Handles broadcasts of action android.intent.action.auyoubaikedown registered in
		 * apkupdatedownhint: c_send_sort 1 repeats the update-mode check for c_send_text, 2
		 * installs the downloaded file. c_send_sort must be present, since equals is called on it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String tmp_sort = intent.getStringExtra("c_send_sort");
			String tmp_text = intent.getStringExtra("c_send_text");
			if (tmp_sort.equals("1")) {
				if (((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")) {
					((pubapplication) getApplication()).c_pub_App_updatemode = "2";
				} else if (!((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")) {
					apkupdatedownhint(tmp_text, ((pubapplication) getApplication()).c_pub_App_updatemode);
				}
			} else if (tmp_sort.equals("2")) {
				apk_update();
			}
		}
	}

	private void apkupdatedownhint(String tmp_text, String tmp_mode) {
		// Any earlier receiver is unregistered first so only one instance is registered at a time;
		// onDestroy unregisters the last one.
		if (down_receiver != null) {
			unregisterReceiver(down_receiver);
		}
		down_receiver = new Receiver_DownAPK();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.auyoubaikedown");
		registerReceiver(down_receiver, filter);
		((pubapplication) getApplication()).apk_updatedown(ListmainSP.this, tmp_text, tmp_mode);
	}

	/*
	 * 安装应用 Install the app
	 */
	public void apk_update() {
		// Asks the package installer to open the file named down_file under PIC_TEMP_PATH.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(
				new File(((pubapplication) getApplication()).PIC_TEMP_PATH + ((pubapplication) getApplication()).down_file)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/* 重载 */
	protected void onResume() {
		// 基础配置
		if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
			((pubapplication) getApplication()).c_cur_auyouset = 1;
			load_Thread(20, 0, "", "1", "");
		}
		// A c_cur_useradset of 0 requests user data (request 3) on every resume until the
		// application changes it.
		if (((pubapplication) getApplication()).c_cur_useradset == 0) {
			load_Thread(3, 0, "", "1", "");
		}
		// 清空文章数据
		((pubapplication) getApplication()).c_cur_baike_wzid = "";
		// The footer badge shows unless c_pub_cur_isone is 2.
		if (!((pubapplication) getApplication()).c_pub_cur_isone.equalsIgnoreCase("2")) {
			flay_listmainsp_foot_mynew.setVisibility(View.VISIBLE);
		} else {
			flay_listmainsp_foot_mynew.setVisibility(View.GONE);
		}
		// Retries the first page once after a resume when the last refresh came back empty.
		if (c_tmp_is_nolist_flag) {
			c_tmp_is_nolist_flag = false;
			load_Thread(10, 1, c_cur_tmp_sort_bk, "1", "");
		}
		// The header height is a static of PullRefreshLayout that other screens can also set, so
		// it is applied again on every resume from this screen's banner state.
		if (cur_tmp_tz_flag) {
			PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		} else {
			PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_260);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		if (down_receiver != null) {
			unregisterReceiver(down_receiver);
		}
		// Cancelling the timer drops any pending exit reset task.
		tExit.cancel();
		super.onDestroy();
	}

	/**
	 * Back twice within 2000 ms exits: the first press sets isExit, shows a toast and schedules
	 * its reset; a second press inside that window finishes this activity and calls exitmain.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				// 2秒后重置退出标识，已执行过的任务不能再安排，换一个新的
				if (hasTask) {
					task = new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					};
				}
				tExit.schedule(task, 2000);
			} else {
				finish();
				((pubapplication) getApplication()).exitmain();
			}
		}
		return false;
	}

	/* 下拉刷新 */
	private boolean mInLoading = false;

	/**
	 * Ends a pull refresh once, guarded by mInLoading: releases the header, puts the arrow back in
	 * place of the spinner with the prompt matching whether the header is still pulled out, and
	 * stamps the time from GetNowDate(2).
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
			mTimeText.setText(getString(R.string.note_update_at, ((pubapplication) getApplication()).GetNowDate(2)));
		}
	}

	@Override
	public void onPullOut() {
		// Pull callbacks only swap the prompt and arrow animation while no refresh is running.
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	@Override
	public void onSnapToTop() {
		// Releasing at the top starts one refresh; mInLoading blocks another until pull_dataloaded
		// clears it, and the header is kept stopped in view meanwhile.
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

}
