/*
 * Builds the signed-in user's home screen: profile, points counters, weather, member status,
 * feature entries, and sharing through the WeChat SDK or the Umeng panel. onCreate wires the
 * always-present views and the login overlay; onInit wires the logged-in views once a user exists;
 * onResume redraws counters and visibility from pubapplication fields each time the screen
 * returns. Network reads run on a worker thread in load_Thread and come back to the main thread
 * through load_handler. Most state lives in the shared pubapplication object, which other screens
 * read and write too, so the order in which those fields are filled decides what appears here.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.xspzf.tools.MD5;
import com.ixvevio.xspzf.tools.MMAlert;
import com.ixvevio.xspzf.tools.MMAlert.OnAlertSelectId;
import com.ixvevio.xspzf.tools.PullRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also acts as the pull-to-refresh listener, though the refresh cycle only shows and then hides
 * the pull header. Lookups of the logged-in views happen in onInit, so those fields stay null
 * until a user exists.
 */
public class UserMain extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener{
	/**
	 * Logged-in widgets, filled by onInit; txt_usermain_user being null is how onResume tells that
	 * onInit has not run yet.
	 */
	ImageView img_userlogo,img_username_hypic,img_username_weather,img_usermain_tzpic;
	TextView txt_usermain_user,txt_usermain_userid,txt_usermain_hyhint,txt_usermain_rsgy,txt_usermain_weather;
	TextView txt_usermain_areaname,txt_usermain_hyfwhint,txt_usermain_jfcount,txt_usermain_adcount,txt_usermain_xjcount,txt_usermain_wtcount,txt_usermain_wthint;
	TextView txt_usermain_wxpyqhint,txt_usermain_wmphbhint;
	Button btn_usermain_myfa;
	/**
	 * Section containers. Several are found in onCreate whatever the login state, because onResume
	 * toggles them even when no user is signed in.
	 */
	LinearLayout lay_usermain_top,lay_usermain_zfwz,lay_usermain_zfhd,lay_usermain_zdz,lay_usermain_hdadd,lay_usermain_tz;
	LinearLayout layall_usermain_yjzf,lay_usermain_card,lay_usermain_zwtj,lay_usermain_wzadd,lay_usermain_rwadd,lay_usermain_wttg;
	LinearLayout lay_usermain_zsxm,layall_usermain_wsbb,layall_usermain_hyfw,layall_usermain_pthy,lay_usermain_bdwx;
	/**
	 * Full-screen overlay shown while no user is logged in; tapping it opens UserLogin.
	 */
	FrameLayout flay_usermain_nologin;
	/**
	 * Pull container; its snap-to-top callback drives the short MSG_LOADING / MSG_LOADED cycle
	 * below.
	 */
	private PullRefreshLayout mPullLayout;
	private TextView mActionText;
	private TextView mTimeText;
	/**
	 * Only released in onDestroy; nothing in this class assigns it.
	 */
	Bitmap mBitmap = null;
	/**
	 * WeChat SDK handle created in onCreate and used for both the authorisation request and the
	 * message share.
	 */
	private IWXAPI weixin_api;
	/**
	 * Preferences file "curhaoping"; its "hp_date" entry holds the last day the rating prompt was
	 * shown.
	 */
	private SharedPreferences tmp_sp_curhp;
	/**
	 * Cleared before each load_Thread run and filled by the worker thread for the settings request
	 * (case 20).
	 */
	String cur_tmp_returnxml = "";
	/**
	 * Share link built in readsharepub; readweixin and readumengshare read it, so readsharepub
	 * must set it first.
	 */
	String c_cur_tg_url = "";
	/**
	 * Weather icon key chosen by onWeather. The cache may hold a "day,night" pair, which onWeather
	 * cuts down to one half.
	 */
	String c_cur_weather_ico = "";
	/**
	 * Loading overlay inflated in onCreate; closeloadshowpar shows it and hides it again.
	 */
	private View loadshowFramelayout=null;
	RelativeLayout usermain_RLayout;
	/**
	 * Request code used when callopenweb is asked for a result; onActivityResult refreshes the ad
	 * data only for this code with RESULT_OK.
	 */
	private final int RETURN_PAY_CODE = 2000;
	/**
	 * Sets up the screen. The title feature, StrictMode and push start come first.
	 * Once-per-process work is guarded by flags on the application object. The shared views and
	 * their click targets are wired next. Finally it branches on login: the overlay for guests, or
	 * onInit plus an optional server refresh for a signed-in user.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		// A window feature has to be requested before setContentView adds content; after that the
		// request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.usermain); 
		pubapplication.getInstance().addActivity(UserMain.this);
		
		// Applies only above API 10. The thread policy logs disk and network access on the main
		// thread, and the synchronous readuserlogindata call further down is logged this way. The
		// VM policy also sets penaltyDeath, so a leaked SQLite object kills the process.
		if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
		    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		    .detectDiskReads()
		    .detectDiskWrites()
		    .detectNetwork()  
		    .penaltyLog()
		    .build());
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		    .detectLeakedSqlLiteObjects()
		    .penaltyLog()
		    .penaltyDeath()
		    .build());
		}	
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// An empty user id means no one is logged in. Only in that case does the application run
		// its table-column check.
		if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){//表结构自动检测增加 
			((pubapplication) getApplication()).checktablecolumn();
		}
		// c_cur_auyouset guards a once-per-process settings download. It is set to 1 before the
		// request starts, so a second onCreate does not start another one. load_handler sets it
		// back to 0 when parsing returns "@error@", which lets the next creation retry.
		if (((pubapplication) getApplication()).c_cur_auyouset==0){
			((pubapplication) getApplication()).c_cur_auyouset=1;
			load_Thread(20,0);
		}
		
		weixin_api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		
		// The overlay is added on top of the root RelativeLayout at full size and starts hidden.
		// closeloadshowpar(true) is what makes it visible.
		loadshowFramelayout=super.getLayoutInflater().inflate(R.layout.loadshow, null);
		usermain_RLayout=(RelativeLayout)findViewById(R.id.usermain_RLayout);
		usermain_RLayout.addView(loadshowFramelayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		lay_usermain_top = (LinearLayout) findViewById(R.id.lay_usermain_top);
        // This height is a static on PullRefreshLayout shared by every instance. onResume assigns
        // it again each time this screen comes back.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
                .getDimensionPixelSize(R.dimen.photo_thum_120);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_uesrmain);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		// Hides the header's standard progress and icon views, leaving only the two note texts.
		View mProgress = findViewById(android.R.id.progress);
		mProgress.setVisibility(View.GONE);
		View mActionImage = findViewById(android.R.id.icon);
		mActionImage.setVisibility(View.GONE);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_wyx_a);
		mTimeText.setText(R.string.note_pull_wyx_b);
		flay_usermain_nologin = (FrameLayout) findViewById(R.id.flay_usermain_nologin);
		// The overlay and the button below both open UserLogin and finish this activity. A fresh
		// UserMain, created after login, then takes the logged-in branch.
		flay_usermain_nologin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserLogin.class); 
				startActivity(mainIntent);
				finish();
			}
		});
		Button btn_usermain_nologin = (Button) findViewById(R.id.btn_usermain_nologin);
		btn_usermain_nologin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserLogin.class); 
				startActivity(mainIntent);
				finish();
			}
		});
		Button btn_usermain_adhelp = (Button) findViewById(R.id.btn_usermain_adhelp);
		btn_usermain_adhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Base-URL rule used throughout: prefer c_pub_cur_webmain_m and fall back to
				// c_pub_webdomain_m when it is empty. The help path is appended to that base.
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
				if (tmp_weburl.length() == 0){
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
				}
				// The overlay is shown before the web screen starts and then hidden about one
				// second later by closeloadshowpar(false).
				closeloadshowpar(true);
				Intent intent = new Intent();
	    		intent.setClass(UserMain.this, webmain.class);
	    		Bundle bundle=new Bundle();
    			bundle.putInt("c_zoom", 0);
    			bundle.putInt("c_share", 0);
    			bundle.putString("c_cur_url",tmp_weburl + ((pubapplication) getApplication()).c_wyx_help_android);
		    	bundle.putString("c_share_url","");
				bundle.putString("c_share_name","");
				bundle.putString("c_share_text","");
	    		intent.putExtras(bundle);	
	    		startActivity(intent);
	    		closeloadshowpar(false);
			}
		});
		RelativeLayout ray_m_usermain_share = (RelativeLayout) findViewById(R.id.ray_m_usermain_share);
		ray_m_usermain_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readsharepub();
			}
		}); 
		RelativeLayout ray_m_usermain_set = (RelativeLayout) findViewById(R.id.ray_m_usermain_set);
		ray_m_usermain_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent=new Intent();
					mainIntent.setClass(UserMain.this,UserLogin.class); 
					startActivity(mainIntent);
				}else{					
					Intent mainIntent=new Intent();
					mainIntent.setClass(UserMain.this,UserSet.class); 
					startActivity(mainIntent);
				}
			}
		}); 
		TextView txt_usermain_hzqq = (TextView) findViewById(R.id.txt_usermain_hzqq);
		// Contact lines are shown only when the value has more than one character. Otherwise they
		// are hidden, but a tap still copies whatever value is stored.
		if (((pubapplication) getApplication()).c_pub_zx_qq.length()>1){
			txt_usermain_hzqq.setText("如有商务合作或问题可咨询QQ："+((pubapplication) getApplication()).c_pub_zx_qq+" (点击复制)"); 
		}else{
			txt_usermain_hzqq.setVisibility(View.GONE);   
		}
		txt_usermain_hzqq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Uses the older android.text ClipboardManager, whose setText replaces the
				// clipboard with plain text.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				clip.setText(((pubapplication) getApplication()).c_pub_zx_qq); 
				((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示：号码已复制到剪切板中","QQ号码：" + ((pubapplication) getApplication()).c_pub_zx_qq);
			}
		});
		TextView txt_usermain_hzwx = (TextView) findViewById(R.id.txt_usermain_hzwx);
		if (((pubapplication) getApplication()).c_pub_zx_wx.length()>1){
			txt_usermain_hzwx.setText("(请在工作日时联系)　　微信："+((pubapplication) getApplication()).c_pub_zx_wx+" (点击复制)"); 
		}else{
			txt_usermain_hzwx.setVisibility(View.GONE);   
		}
		txt_usermain_hzwx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				clip.setText(((pubapplication) getApplication()).c_pub_zx_wx); 
				((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示：号码已复制到剪切板中","微信号码：" + ((pubapplication) getApplication()).c_pub_zx_wx);
			}
		});
		LinearLayout lay_usermain_foot_wz = (LinearLayout) findViewById(R.id.lay_usermain_foot_wz); 
		lay_usermain_foot_wz.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,ListmainSP.class);
                Bundle bundle=new Bundle();
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                bundle.putString("c_in_wzsort","");
                mainIntent.putExtras(bundle);
            	// REORDER_TO_FRONT brings an existing ListmainSP instance forward instead of
            	// stacking a new copy. The footer tabs and the matching body entries below all use
            	// the same flag.
            	mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
            }
        });
		LinearLayout lay_usermain_wzsp = (LinearLayout) findViewById(R.id.lay_usermain_wzsp);
		lay_usermain_wzsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
            	Intent mainIntent=new Intent(UserMain.this,ListmainSP.class);
                Bundle bundle=new Bundle();
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                bundle.putString("c_in_wzsort","");
                mainIntent.putExtras(bundle);
            	mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
			}
		});
		LinearLayout lay_usermain_foot_xsp = (LinearLayout) findViewById(R.id.lay_usermain_foot_xsp); 
		lay_usermain_foot_xsp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,ListmainXSP.class);
            	mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
            }
        });
		LinearLayout lay_usermain_zxsp = (LinearLayout) findViewById(R.id.lay_usermain_zxsp);
		lay_usermain_zxsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
            	Intent mainIntent=new Intent(UserMain.this,ListmainXSP.class);
            	mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
			}
		});
		LinearLayout lay_usermain_foot_dzxsp = (LinearLayout) findViewById(R.id.lay_usermain_foot_dzxsp); 
		lay_usermain_foot_dzxsp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Intent startMain = new Intent(UserMain.this,ListmainDZSP.class);    			
            	startMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	UserMain.this.startActivity(startMain); 
            }
        });
		LinearLayout lay_usermain_dzsp = (LinearLayout) findViewById(R.id.lay_usermain_dzsp);
		lay_usermain_dzsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
            	Intent startMain = new Intent(UserMain.this,ListmainDZSP.class);    			
            	startMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	UserMain.this.startActivity(startMain); 
			}
		});
		// If the stored date equals today's date, c_cur_loc_zshdflag is set, and onResume then
		// skips the rating prompt for the rest of the day.
		tmp_sp_curhp = getSharedPreferences("curhaoping", Context.MODE_PRIVATE); 
		String hp_date = tmp_sp_curhp.getString("hp_date", "");
		if (hp_date.equalsIgnoreCase(((pubapplication) getApplication()).GetNowDate(1))){
			((pubapplication) getApplication()).c_cur_loc_zshdflag=true;
		} 
		layall_usermain_yjzf = (LinearLayout) findViewById(R.id.layall_usermain_yjzf);
		lay_usermain_zfwz = (LinearLayout) findViewById(R.id.lay_usermain_zfwz); 
		lay_usermain_zfhd = (LinearLayout) findViewById(R.id.lay_usermain_zfhd); 
		lay_usermain_zdz = (LinearLayout) findViewById(R.id.lay_usermain_zdz); 
		lay_usermain_hdadd = (LinearLayout) findViewById(R.id.lay_usermain_hdadd); 
		layall_usermain_wsbb = (LinearLayout) findViewById(R.id.layall_usermain_wsbb);
		lay_usermain_wzadd = (LinearLayout) findViewById(R.id.lay_usermain_wzadd);
		lay_usermain_rwadd = (LinearLayout) findViewById(R.id.lay_usermain_rwadd); 
		lay_usermain_zsxm = (LinearLayout) findViewById(R.id.lay_usermain_zsxm); 
		lay_usermain_card = (LinearLayout) findViewById(R.id.lay_usermain_card); 
		lay_usermain_zwtj = (LinearLayout) findViewById(R.id.lay_usermain_zwtj); 
		btn_usermain_myfa = (Button) findViewById(R.id.btn_usermain_myfa);
		// An ad-setting value of "0" removes the whole points/ad block.
		if (((pubapplication) getApplication()).c_cur_jf_isadset.equalsIgnoreCase("0")){
			LinearLayout lay_usermain_feng = (LinearLayout) findViewById(R.id.lay_usermain_feng);
			lay_usermain_feng.setVisibility(View.GONE);
		}
		if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
			//无帐号(登陆)
			flay_usermain_nologin.setVisibility(View.VISIBLE);
		}else{//登陆
			flay_usermain_nologin.setVisibility(View.GONE);
			// onInit must run before onResume, which writes to the views onInit looks up; onResume
			// calls onInit itself when the user logs in later.
			onInit();   
			if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0 && ((pubapplication) getApplication()).isNetworkAvailable()){ 
				// The user ad data is read once per process while c_cur_useradset is 0. If that
				// read sets c_pub_user_zxfalg to "1", the account is logged out and the screen
				// closes when userlogout reports success.
				if (((pubapplication) getApplication()).c_cur_useradset==0){
					((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);//用户数据读取  
					if (((pubapplication) getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")){//判断用户是否别注销
			    		if (((pubapplication) getApplication()).userlogout()){		    			
			    			finish();
			    		}
			    	}
				}
				// Profile reload from the server runs only while c_pub_cur_readuserdata is 0 and
				// the distance field is still "0". Any exception, such as a missing XML tag, is
				// swallowed and leaves the stored profile unchanged.
				if (((pubapplication) getApplication()).c_pub_cur_readuserdata==0 && ((pubapplication) getApplication()).c_pub_cur_walkkm.equalsIgnoreCase("0")){				
					try {
						readuserlogindata("0","2",((pubapplication) getApplication()).c_pub_cur_user,""); 
					} catch (Exception e) {
						
					}	
				}
			}
		}
	}
	
	/**
	 * Looks up and wires every logged-in view and sets visibility from membership and feature
	 * flags. It assumes c_pub_cur_user is non-empty; onCreate and onResume call it only in that
	 * case. onResume later overrides several of the visibilities set here.
	 */
	private void onInit(){
		txt_usermain_weather = (TextView) findViewById(R.id.txt_usermain_weather);
		img_username_weather = (ImageView) findViewById(R.id.img_username_weather);
		// Weather is shown only when an area code is known. onWeather(0) may start a background
		// fetch when the cache has no icon for today.
		if (((pubapplication) getApplication()).c_pub_cur_area.length()>0){		
			onWeather(0);
			showweatherico();		
		}
		
		img_userlogo = (ImageView) findViewById(R.id.img_usermain_userlogo);
		// Opens the profile editor in mode c_lb 1 with name, picture and signature. The user-id
		// click further down uses c_lb 2 and sends no signature.
		img_userlogo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserUpdate.class); 
	    		Bundle bundle=new Bundle();
				bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);  
		    	bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
		    	bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		    	bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy);
		    	bundle.putInt("c_lb", 1);
		    	bundle.putInt("c_fs", 0);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		txt_usermain_user = (TextView) findViewById(R.id.txt_usermain_user);
		txt_usermain_userid= (TextView) findViewById(R.id.txt_usermain_userid);
		txt_usermain_areaname = (TextView) findViewById(R.id.txt_usermain_areaname);
		txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name); 
		txt_usermain_userid.setText("帐号："+((pubapplication) getApplication()).c_pub_cur_user); 
		txt_usermain_areaname.setText("地区："+((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,3));
		
		txt_usermain_rsgy = (TextView) findViewById(R.id.txt_usermain_rsgy);
		txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy); 
		
		txt_usermain_wxpyqhint = (TextView) findViewById(R.id.txt_usermain_wxpyqhint);
		txt_usermain_wmphbhint = (TextView) findViewById(R.id.txt_usermain_wmphbhint);
		txt_usermain_hyfwhint = (TextView) findViewById(R.id.txt_usermain_hyfwhint);
		txt_usermain_jfcount = (TextView) findViewById(R.id.txt_usermain_jfcount); 
		txt_usermain_jfcount.setTypeface(((pubapplication) getApplication()).c_pub_cur_typeface);
		txt_usermain_jfcount.setTextColor(Color.RED);
		txt_usermain_adcount = (TextView) findViewById(R.id.txt_usermain_adcount);
		txt_usermain_adcount.setTypeface(((pubapplication) getApplication()).c_pub_cur_typeface);
		txt_usermain_adcount.setTextColor(Color.RED);
		txt_usermain_xjcount = (TextView) findViewById(R.id.txt_usermain_xjcount);
		txt_usermain_xjcount.setTypeface(((pubapplication) getApplication()).c_pub_cur_typeface);
		txt_usermain_xjcount.setTextColor(Color.RED);
		txt_usermain_wtcount = (TextView) findViewById(R.id.txt_usermain_wtcount);
		txt_usermain_wtcount.setTypeface(((pubapplication) getApplication()).c_pub_cur_typeface);
		txt_usermain_wtcount.setTextColor(Color.RED);		
		
		lay_usermain_tz = (LinearLayout) findViewById(R.id.lay_usermain_tz);
		// The notice banner stays hidden until a notice picture is loaded below.
		lay_usermain_tz.setVisibility(View.GONE);
		
		img_usermain_tzpic = (ImageView) findViewById(R.id.img_usermain_tzpic);
		
		lay_usermain_bdwx = (LinearLayout) findViewById(R.id.lay_usermain_bdwx);
		lay_usermain_bdwx.setVisibility(View.VISIBLE);
		
		txt_usermain_hyhint = (TextView) findViewById(R.id.txt_usermain_hyhint);
		img_username_hypic = (ImageView) findViewById(R.id.img_username_hypic);
		// A local avatar path is preferred over the remote picture URL. Each must be longer than
		// one character to be used, otherwise the layout's default image stays.
		if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>1){
			ImageManager2.from(UserMain.this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_locpic,R.drawable.no_person_c,120, 120,0,2);			
		}else{
			if (((pubapplication) getApplication()).c_pub_cur_pic.length()>1){
				ImageManager2.from(UserMain.this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_pic,R.drawable.no_person_c,120, 120,0,2);	
			}
		}
		txt_usermain_userid.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserUpdate.class); 
	    		Bundle bundle=new Bundle();
				bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);  
		    	bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
		    	bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		    	bundle.putInt("c_lb", 2);
		    	bundle.putInt("c_fs", 0);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});	
		// A notice flag of "0" means no banner and no click handler. Other values choose how the
		// notice URL is opened: "1" in the in-app browser, "4" in the same browser with the user
		// id appended, "2" as an external ACTION_VIEW link, "3" as a market package id. Any other
		// value makes a tap do nothing.
		if (!((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("0")){
			if (((pubapplication) getApplication()).c_cur_tz_pic.length()>1){
				ImageManager2.from(UserMain.this).displayImage(img_usermain_tzpic, ((pubapplication) getApplication()).c_cur_tz_pic,-1,0,0,1,0);
				lay_usermain_tz.setVisibility(View.VISIBLE);
			}
			lay_usermain_tz.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (((pubapplication) getApplication()).c_cur_tz_azurl.length()>0){
						if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("1")){
							callopenwebtwo(((pubapplication) getApplication()).c_cur_tz_azurl); 
						}else{
							if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("4")){
								String tmp_url=((pubapplication) getApplication()).c_cur_tz_azurl;
								if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
									tmp_url=tmp_url+((pubapplication) getApplication()).c_pub_cur_user;
								}
								callopenwebtwo(tmp_url);
							}else{
								if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("2")){
									Uri uri =Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl);
						            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
						            startActivity(intent);
								}else{
									if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("3")){
										// The market intent throws when no app handles market:
										// links; the catch turns that into a toast.
										try{
											Uri uri =Uri.parse("market://details?id="+((pubapplication) getApplication()).c_cur_tz_azurl);
											Intent intent=new Intent(Intent.ACTION_VIEW,uri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								            startActivity(intent);
										}catch (Exception e){
											((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
										}
									}
								}
							}
						}
					}else{
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");   
					}
				}
			});	
		}
		Button btn_userfeng_feng = (Button) findViewById(R.id.btn_userfeng_feng);
		btn_userfeng_feng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserFeng.class); 
	    		Bundle bundle=new Bundle();
		    	bundle.putString("c_id", "");
		    	bundle.putString("c_title","以上是我广告积分赚取情况");
		    	bundle.putString("c_sort", "");
		    	bundle.putInt("c_fs", 1);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);				
			}
		});
		LinearLayout lay_usermain_weixin = (LinearLayout) findViewById(R.id.lay_usermain_weixin); 
		lay_usermain_weixin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Flag "4" only shows guidance text. Any other value sends a WeChat authorisation
				// request for the user-info scope. It also sets c_cur_wyxreturn_flag to 2, which
				// blocks readweixin sharing and tells onResume to look for the bind result.
				if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("4")){
					((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示","亲，请在微信中添加：example_gzh 关注我们的公众号，以后各种通知或奖励等也会通过我们的微信公众号来送达。");   
				}else{
					SendAuth.Req req = new SendAuth.Req();
			        req.scope = "snsapi_userinfo";
			        req.state = "android_wyx";
			        weixin_api.sendReq(req);
			        ((pubapplication) getApplication()).c_cur_wyxreturn_flag=2;
				}
			}
		});
		LinearLayout lay_usermain_qbgl = (LinearLayout) findViewById(R.id.lay_usermain_qbgl); 
		lay_usermain_qbgl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserMonery.class); 
				startActivity(mainIntent);			 
			}
		});
		
		Button btn_userfeng_adset = (Button) findViewById(R.id.btn_userfeng_adset);
		btn_userfeng_adset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent();
				mainIntent.setClass(UserMain.this,UserAdSet.class); 
				startActivity(mainIntent);
			}
		});
		// Tapping any counter re-reads the ad data with code "18" and redraws all four counters
		// and the status hint. The next three handlers are identical copies.
		txt_usermain_jfcount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);//用户数据读取   
				txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count); 
				txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
				txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
				txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
				if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
				}else{
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
				}
			}
		});
		txt_usermain_adcount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);//用户数据读取   
				txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count); 
				txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
				txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
				txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
				if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
				}else{
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
				}
			}
		});
		txt_usermain_xjcount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);//用户数据读取   
				txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count); 
				txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
				txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
				txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
				if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
				}else{
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
				}
			}
		});
		lay_usermain_wttg = (LinearLayout) findViewById(R.id.lay_usermain_wttg); 
		// txt_usermain_wthint is found only here, after the handlers above. They read it only when
		// tapped, which happens after onInit has returned.
		txt_usermain_wthint = (TextView) findViewById(R.id.txt_usermain_wthint);
		lay_usermain_wttg.setVisibility(View.GONE);
		lay_usermain_wttg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);//用户数据读取   
				txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count); 
				txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
				txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
				txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
				if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
				}else{
					txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
				}
			}
		});
		LinearLayout lay_usermain_choujiang = (LinearLayout) findViewById(R.id.lay_usermain_choujiang); 
		lay_usermain_choujiang.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The lottery link carries a check code: the lower-case MD5 of a fixed prefix
				// joined with the user id. Name and picture URL are escaped with Uri.encode, and
				// c_url selects the target path on the server.
				if (((pubapplication) getApplication()).isNetworkAvailable()){
					if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
						Intent mainIntent=new Intent();
						mainIntent.setClass(UserMain.this,UserLogin.class); 
						startActivity(mainIntent);
					}else{
						String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain; 
						if (tmp_weburl.length() == 0){
							tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
						}
						//校验码
						String c_ac=MD5.lowMD5("LOGIN_SALT_PLACEHOLDER"+((pubapplication) getApplication()).c_pub_cur_user);
						String tmp_url=tmp_weburl+"/user/chkmg.asp?user="+((pubapplication) getApplication()).c_pub_cur_user+"&c_name="+Uri.encode(((pubapplication) getApplication()).c_pub_cur_name)+"&c_sex="+((pubapplication) getApplication()).c_pub_cur_sex+"&c_pic="+Uri.encode(((pubapplication) getApplication()).c_pub_cur_pic)+"&touser=&c_url=/choujiang/&c_ac="+c_ac;
						callopenwebtwo(tmp_url); 
					}
				}else{
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}					
			}
		});
		lay_usermain_zfwz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
            	Intent mainIntent=new Intent(UserMain.this,Listmain.class);
                Bundle bundle=new Bundle();
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                bundle.putString("c_in_wzsort","");
                mainIntent.putExtras(bundle);
                startActivity(mainIntent);
			}
		});
		lay_usermain_zfhd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,ListmainHD.class); 
            	startActivity(mainIntent);
			}
		});
		lay_usermain_zdz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,ListmainDZ.class); 
            	startActivity(mainIntent);	
			}
		});
		btn_usermain_myfa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,ListmainMy.class); 
            	startActivity(mainIntent);	
			}
		});
		lay_usermain_wzadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,BaikeAdd.class); 
        		Bundle bundle=new Bundle();
				bundle.putString("c_in_type", "3");
				mainIntent.putExtras(bundle);
            	startActivity(mainIntent);	
			}
		});
		lay_usermain_hdadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,HuodongAdd.class); 
            	startActivity(mainIntent);	
			}
		});
		lay_usermain_rwadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	Intent mainIntent=new Intent(UserMain.this,RenWuAdd.class); 
            	startActivity(mainIntent);	
			}
		});
		lay_usermain_zsxm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent(UserMain.this,ListmainMP.class);
				Bundle bundle=new Bundle();
				bundle.putString("c_in_type", "1");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);	
			}
		});
		lay_usermain_card.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent=new Intent(UserMain.this,ListmainMP.class);
				Bundle bundle=new Bundle();
				bundle.putString("c_in_type", "2");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);	
			}
		});
		lay_usermain_zwtj.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserMain.this, Jfmain.class); 
	    		startActivity(intent);	
			}
		});
		LinearLayout lay_usermain_wxpyq = (LinearLayout) findViewById(R.id.lay_usermain_wxpyq);
		lay_usermain_wxpyq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opening the entry clears its hint badge for this screen instance; onInit decides
				// again whether it shows next time.
				txt_usermain_wxpyqhint.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(UserMain.this, WxpyqAdd.class); 
				Bundle bundle=new Bundle();
				bundle.putInt("c_go_lb", 3);
            	intent.putExtras(bundle);
	    		startActivity(intent);
			}
		});
		LinearLayout lay_usermain_wmphb = (LinearLayout) findViewById(R.id.lay_usermain_wmphb);
		lay_usermain_wmphb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The poster entry needs c_pub_cur_ismp to be "1". Otherwise the user is sent to
				// UserCard to set up the card first.
				if (((pubapplication) getApplication()).c_pub_cur_ismp.equalsIgnoreCase("1")){
					txt_usermain_wmphbhint.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(UserMain.this, WxpyqAdd.class); 
					Bundle bundle=new Bundle();
					bundle.putInt("c_go_lb", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{					
					((pubapplication) getApplication()).showpubToast("您还没有开通微名片！先进入名片信息编辑。");
					Intent intent = new Intent();
					intent.setClass(UserMain.this, UserCard.class); 
    				startActivity(intent);
				}
			}
		});
		LinearLayout lay_usermain_qwtp = (LinearLayout) findViewById(R.id.lay_usermain_qwtp);
		lay_usermain_qwtp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
					String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;  
					if (tmp_weburl.length() == 0){
						tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
					}
					// Appends the page path, an app marker built from "a" plus the name_lm string,
					// and the user id. The page opens in webmain with zoom and share off.
					tmp_weburl=tmp_weburl+((pubapplication) getApplication()).c_wyx_mpmob_qwtp+"?c_app=a"+getResources().getString(R.string.name_lm)+"&user="+((pubapplication) getApplication()).c_pub_cur_user;  
					callopenweb(tmp_weburl,0,0,"","","",0);
				}else{
					((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示","必须要先登录才能使用！");				
				}
			}
		});
		LinearLayout lay_usermain_ycrw = (LinearLayout) findViewById(R.id.lay_usermain_ycrw);
		lay_usermain_ycrw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A "|rw|" token in the menu flag string opens tasks at once. Otherwise tasks need
				// c_cur_jf_ishyktrw equal to "1" plus one of: VIP level 1, 2, 3, 5 or 6; a points
				// flag of 1 or 2; the add-task flag; or tmp_date_flag.
				if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0){
					Intent startMain = new Intent(UserMain.this,ListmainRW.class);    			
					UserMain.this.startActivity(startMain); 
				}else{
					boolean tmp_date_flag=false;
					// tmp_date_flag comes from comparing the update date, passed through
					// compare_day with 2, against today. It counts as true when compare_date
					// returns less than 1, and an empty update date never sets it.
					if (((pubapplication) getApplication()).c_pub_cur_gxdate.length()>0 && ((pubapplication) getApplication()).compare_date(((pubapplication) getApplication()).compare_day(((pubapplication) getApplication()).c_pub_cur_gxdate,2),((pubapplication) getApplication()).GetNowDate(1))<1){
						tmp_date_flag=true;
					}
					if (((pubapplication) getApplication()).c_cur_jf_ishyktrw.equalsIgnoreCase("1") && (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("3") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6") || ((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_cur_isaddrw_flag.equalsIgnoreCase("1") || tmp_date_flag)){
						Intent startMain = new Intent(UserMain.this,ListmainRW.class); 
						UserMain.this.startActivity(startMain); 
					}else{
						((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示","对不起，任务暂时关闭！");
					}
				}
			}
		});
		LinearLayout lay_usermain_wsxy = (LinearLayout) findViewById(R.id.lay_usermain_wsxy);
		lay_usermain_wsxy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The article list is free when c_cur_jf_isktsy is "0", and otherwise needs VIP
				// level 1, 2, 5 or 6. When blocked, the dialog wording depends on whether isktsy
				// is "1", and the positive button passes that same flag to readjumpuservip.
				if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
					String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
					if (tmp_weburl.length() == 0){
						tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
					}
					String tmp_url=tmp_weburl+"/wenzhang/list.asp?lb=11&show=0"+"&user="+((pubapplication) getApplication()).c_pub_cur_user;  
					callopenwebtwo(tmp_url);
				}else{
					String tmp_hint="对不起，必须升级成为VIP会员才能查看！";
					if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")){
						tmp_hint="对不起，必须开通普通会员或VIP会员才能查看！";
					}
					Dialog dialog = new AlertDialog.Builder(UserMain.this).setTitle(R.string.hint_title).setMessage(tmp_hint).setPositiveButton("去了解一下，查看", 
		    		    new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int which) { 
		    					((pubapplication) getApplication()).readjumpuservip(UserMain.this,((pubapplication) getApplication()).c_cur_jf_isktsy); 
		    				}
		    			}).setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int whichButton) {  
		    				}
		    			}).create();
		    			dialog.show();
				}
			}
		});
		LinearLayout lay_usermain_hyfw = (LinearLayout) findViewById(R.id.lay_usermain_hyfw);
		lay_usermain_hyfw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_usermain_hyfwhint.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(UserMain.this, UserAdDZ.class); 
				Bundle bundle=new Bundle();
				// Both membership entries open UserAdDZ with grade "1". They differ in c_go_lb (8
				// or 9) and in the price field they pass.
				bundle.putInt("c_go_lb", 8);
				bundle.putString("c_go_grade", "1");
				bundle.putString("c_go_price", ((pubapplication) getApplication()).c_cur_hyfy_grhy);
				bundle.putString("c_go_title", "");
				bundle.putString("c_go_text", "");
            	intent.putExtras(bundle);
	    		startActivity(intent);
			}
		});
		LinearLayout lay_usermain_pthy = (LinearLayout) findViewById(R.id.lay_usermain_pthy);
		lay_usermain_pthy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserMain.this, UserAdDZ.class); 
				Bundle bundle=new Bundle();
				bundle.putInt("c_go_lb", 9);
				bundle.putString("c_go_grade", "1");
				bundle.putString("c_go_price", ((pubapplication) getApplication()).c_cur_hyfy_pthy);
				bundle.putString("c_go_title", "");
				bundle.putString("c_go_text", "");
            	intent.putExtras(bundle);
	    		startActivity(intent);
			}
		});
		ImageView img_username_blogmore = (ImageView) findViewById(R.id.img_username_blogmore);
		img_username_blogmore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readmyblog();
            }
        });
		LinearLayout lay_usermain_blog = (LinearLayout) findViewById(R.id.lay_usermain_blog);
		lay_usermain_blog.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readmyblog();
            }
        });
		LinearLayout lay_username_weather = (LinearLayout) findViewById(R.id.lay_username_weather);
		lay_username_weather.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readcurcityweather();
            }
        });
		LinearLayout lay_usermain_cyq = (LinearLayout) findViewById(R.id.lay_usermain_cyq); 
		lay_usermain_cyq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When the show flag is "0", the tap hides the entry itself and shows a toast
				// instead of opening the list.
				if (!((pubapplication) getApplication()).c_cur_show_iscyq.equalsIgnoreCase("0")){
					Intent mainIntent=new Intent(UserMain.this,ListmainCYQ.class); 
					Bundle bundle=new Bundle();
					bundle.putString("c_in_type","1");
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);
				}else{
					lay_usermain_cyq.setVisibility(View.GONE);
					((pubapplication) getApplication()).showpubToast("暂时没有内容！");   
				}
            }
        });
		LinearLayout lay_usermain_hy = (LinearLayout) findViewById(R.id.lay_usermain_hy); 
		lay_usermain_hy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent=new Intent();
					mainIntent.setClass(UserMain.this,UserLogin.class); 
					startActivity(mainIntent);
				}else if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")){
							String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
							if (tmp_weburl.length() == 0){
								tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
							}
							String tmp_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_help_hyfwb+"?c_dj=2&c_fs=1&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication) getApplication()).c_pub_cur_user;
							callopenwebtwo(tmp_url);
							}else{
								String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
								if (tmp_weburl.length() == 0){
									tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
								}
								String tmp_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_help_hyfwb+"?c_dj=1&c_fs=1&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication) getApplication()).c_pub_cur_user; 
								callopenwebtwo(tmp_url);	 
							}
            }
        });
		layall_usermain_hyfw = (LinearLayout) findViewById(R.id.layall_usermain_hyfw);
		// First visibility for the membership block; onResume recomputes it from the menu flags
		// and the VIP level.
		if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")){
			layall_usermain_hyfw.setVisibility(View.GONE);
		}else{
			layall_usermain_hyfw.setVisibility(View.VISIBLE);
		}
		
		layall_usermain_pthy = (LinearLayout) findViewById(R.id.layall_usermain_pthy);
		layall_usermain_pthy.setVisibility(View.GONE);
		// Hint flag cases: "1" keeps every row and hides the three hint badges. Values other than
		// "0", "1" and "3" keep rows and badges. "3" hides the poster rows but keeps the wallet
		// row. "0" hides the poster rows and the wallet row.
		if (!((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0") && !((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("3")){
			if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("1")){
				txt_usermain_wxpyqhint.setVisibility(View.GONE);  
				txt_usermain_wmphbhint.setVisibility(View.GONE);
				txt_usermain_hyfwhint.setVisibility(View.GONE);
			}
		}else{
			LinearLayout layall_usermain_qbgl = (LinearLayout) findViewById(R.id.layall_usermain_qbgl);
			LinearLayout layall_usermain_wxpyq = (LinearLayout) findViewById(R.id.layall_usermain_wxpyq);
			LinearLayout layall_usermain_wmphb = (LinearLayout) findViewById(R.id.layall_usermain_wmphb);
			if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0")){
				layall_usermain_qbgl.setVisibility(View.GONE);
			}
			layall_usermain_wxpyq.setVisibility(View.GONE);
			layall_usermain_wmphb.setVisibility(View.GONE);
		}
		// The bind-WeChat entry disappears when WeChat login is off ("0"), in guidance-only mode
		// ("4"), or when an openid or unionid is already stored.
		if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0") || ((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("4") || ((pubapplication) getApplication()).c_pub_cur_wxopenid.length()>0 || ((pubapplication) getApplication()).c_pub_cur_wxunionid.length()>0){
			lay_usermain_bdwx.setVisibility(View.GONE);
		}
	}

	// 显示天气
	private void onWeather(int tmp_fs) {
		// Chooses today's icon from the cached weekly forecast. The date string is today's date
		// plus "日", and a cached day matches only when it appears after position 0 in that string.
		// A later match on day 2 overwrites a day 1 match.
		SharedPreferences tmp_appweather = getSharedPreferences("appweather", Context.MODE_PRIVATE);
		String w_day_1 = tmp_appweather.getString("w_day_1", "");
		String w_pic_1 = tmp_appweather.getString("w_pic_1", "");
		String w_day_2 = tmp_appweather.getString("w_day_2", "");
		String w_pic_2 = tmp_appweather.getString("w_pic_2", "");
		String cur_day = ((pubapplication) getApplication()).readcurdate()+"日";
		if (w_day_1.length() > 1) {
			if (cur_day.indexOf(w_day_1) > 0) {
				c_cur_weather_ico = w_pic_1;
			}
		}
		if (w_day_2.length() > 1) {
			if (cur_day.indexOf(w_day_2) > 0) {
				c_cur_weather_ico = w_pic_2;
			}
		}
		// A "day,night" icon pair is split at the first comma: the part after it when TimeToGAN
		// reports "晚上", else the part before. For example "a,b" gives "b" in the evening and "a"
		// otherwise.
		if (c_cur_weather_ico.length()>1 && c_cur_weather_ico.indexOf(",")>0){
			if (((pubapplication) getApplication()).TimeToGAN(((pubapplication) getApplication()).GetNowDate(4)).equalsIgnoreCase("晚上")){
				c_cur_weather_ico=c_cur_weather_ico.substring(c_cur_weather_ico.indexOf(",")+1);
			}else{
				c_cur_weather_ico=c_cur_weather_ico.substring(0,c_cur_weather_ico.indexOf(","));
			}
		}
		// Only the first call (tmp_fs 0) may fetch. The handler calls back with 1 after parsing,
		// so an empty result cannot start a fetch loop.
		if (tmp_fs==0 && c_cur_weather_ico.length()==0){
			load_Thread(2,0);//读取一周天气
		}
	}
	
	/**
	 * Keeps the layout's default image when no icon key was found; otherwise
	 * pubfunc.ReadWeatherPng turns the key into a drawable id.
	 */
	private void showweatherico(){
       if (c_cur_weather_ico.length()>0){
    	   img_username_weather.setImageResource(pubfunc.ReadWeatherPng(c_cur_weather_ico));  
       }
	}	

	/**
	 * Opens the user's mini-site, the base URL plus "/bk/" plus the user id, in webmain with
	 * sharing turned on. The share link equals the page URL, and the pronoun in the share text
	 * follows c_pub_cur_sex: "他" only for "男", "她" for anything else.
	 */
	private void readmyblog(){
		String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain; 
		if (tmp_weburl.length() == 0){
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;   
		}
		String tmp_blog=tmp_weburl+"/bk/"+((pubapplication) getApplication()).c_pub_cur_user;
		String tmp_s_name=((pubapplication) getApplication()).c_pub_cur_name+"的微网站";			
		String tmp_ta="她";
		if (((pubapplication) getApplication()).c_pub_cur_sex.equalsIgnoreCase("男")){
			tmp_ta="他";
		}
		String tmp_s_text="记录了"+((pubapplication) getApplication()).c_pub_cur_name+"的个人微网站，看看"+tmp_ta+"最近发布了什么活动，撰写了什么精彩文章、照片...。";
		callopenweb(tmp_blog,0,1,tmp_blog,tmp_s_name,tmp_s_text,0);
	}
	
	//分享
	private void readsharepub() {
		// Builds the promotion link before the chooser opens, because every option reads
		// c_cur_tg_url. Items 0 and 1 go to WeChat chat and WeChat timeline; item 2 opens the
		// Umeng panel.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
		if (tmp_weburl.length() == 0){
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m; 
		}		    		
		c_cur_tg_url = tmp_weburl +((pubapplication) getApplication()).c_web_tmp_url;
		MMAlert.showAlert(UserMain.this, getString(R.string.send_share),getResources().getStringArray(R.array.send_share_item3), null, new OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:					
					readweixin(whichButton);
				    break;
				case 1:
					readweixin(whichButton);
				    break;
				case 2:
				    readumengshare();
				    break;
				}
			}
		});
	}
	
	/**
	 * Checks run in order: sharing disabled by flag "0", WeChat not installed, then an
	 * authorisation still pending (c_cur_wyxreturn_flag not 0). Only after these does
	 * c_pub_wxfxfs_flag pick the method: "0" SDK web-page message, "1" direct intents to WeChat
	 * screens, anything else clipboard plus launcher.
	 */
	private void readweixin(int whichButton){		
		if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")){ 
			((pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");					
		}else{
			if (((pubapplication) getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")){
				if (((pubapplication) getApplication()).c_cur_wyxreturn_flag==0){
					String tmp_wxtitle="为商家等提供的一个免费的营销推广工具！";
					if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")){
		            	WXWebpageObject webpage = new WXWebpageObject();
		            	webpage.webpageUrl =c_cur_tg_url;
		            	WXMediaMessage msg = new WXMediaMessage(webpage);
		            	msg.title = getResources().getString(R.string.app_name);
		            	msg.description = tmp_wxtitle;
		            	Bitmap thumb = null;
		            	// Thumbnail priority: the local avatar, then the remote avatar turned into
		            	// a local path by getImageURI, then the app icon. A null decode at any
		            	// step falls through to the icon.
		            	if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>0) {
							thumb = ((pubapplication) getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,40,40);			
						}else{
							if (((pubapplication) getApplication()).c_pub_cur_pic.length()>0) {
								String tmp_pic="";
								try {
									tmp_pic=((pubapplication) getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic);  
								} catch (Exception e) {
									tmp_pic="";
								}
								thumb=((pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,40,40);   
							}
						}
		            	if (thumb==null){
		            		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		            	}
		            	// WeChat limits the size of thumbData; the arguments passed here set how
		            	// the thumbnail is compressed into bytes.
		            	msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb,true,0,100);
		            	
		            	SendMessageToWX.Req req = new SendMessageToWX.Req();
		            	// The transaction tag is built from "webpage" by the application helper,
		            	// so a reply can be matched to this request.
		            	req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
		            	req.message = msg;
		            	if (whichButton==0){
		            		req.scene = SendMessageToWX.Req.WXSceneSession;//聊天界面
		            	}else{
		            		req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
		            	}
		            	weixin_api.sendReq(req);
		            	((pubapplication) getApplication()).progress_wait(UserMain.this,2000,R.string.wait_message);
			        }else{
			        	if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")){
			        		((pubapplication) getApplication()).showpubToast("正在调用微信分享，请稍等...");
			        		if (whichButton==0){
			        			// Chat sharing sends text only: the title line plus the link,
			        			// handed straight to WeChat's share component.
			        			Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
								intent.setComponent(comp);
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT,tmp_wxtitle+"\n"+c_cur_tg_url);
								startActivity(intent);
			        		}else{
			        			Intent intent = new Intent(Intent.ACTION_SEND);
			                	Bitmap thumb = null;
			                	if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>0) {
			    					thumb = ((pubapplication) getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,80,80);			
			    				}else{
			    					if (((pubapplication) getApplication()).c_pub_cur_pic.length()>0) {
			    						String tmp_pic="";
			    						try {
			    							tmp_pic=((pubapplication) getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic);  
			    						} catch (Exception e) {
			    							tmp_pic="";
			    						}
			    						thumb=((pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,80,80);   
			    					}
			    				}
		                    	
		                    	// Timeline sharing goes through an image. The avatar (80x80) or
		                    	// the app icon is written into MediaStore first. insertImage
		                    	// returns null on failure, which leaves msg_uri null and sends no
		                    	// stream.
		                    	Uri msg_uri=null;
		                    	String tmp_insert;
		                    	if (thumb!=null){
		                    		tmp_insert=MediaStore.Images.Media.insertImage(getContentResolver(), thumb, null, null);
		                    	}else{
		                    		tmp_insert=MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), null, null);
		                    	}
		                    	if (tmp_insert!=null){
		                    		msg_uri=Uri.parse(tmp_insert);
		                    	}
								ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
								intent.setComponent(comp);
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("image/*");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								// WeChat's timeline screen reads its caption from the
								// "Kdescription" extra.
								intent.putExtra("Kdescription",tmp_wxtitle+"\n"+c_cur_tg_url);
								intent.putExtra(Intent.EXTRA_STREAM, msg_uri);
								startActivity(intent);
			        		}
			           	}else{ 
			           		// Fallback: copy the title and link to the clipboard, then offer a
			           		// button that opens WeChat's launcher activity for manual pasting.
			           		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			           		clip.setText(tmp_wxtitle+"\n\n"+c_cur_tg_url); 
							Dialog dialog = new AlertDialog.Builder(UserMain.this).setTitle("复制分享")
					    		    .setMessage("1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可").setPositiveButton("打开微信", 
					    		    new DialogInterface.OnClickListener() {
					    				public void onClick(DialogInterface dialog, int which) { 
					    					Intent intent = new Intent();
					    					ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
					    					intent.setAction(Intent.ACTION_MAIN);
					    					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					    					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    					intent.setComponent(cmp);
					    					startActivity(intent);
					    				}
					    			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					    				public void onClick(DialogInterface dialog, int whichButton) {  
					    				
					    				}
					    			}).create();
				    			dialog.show();
			           	}
		        	}
				}else{
					((pubapplication) getApplication()).showpubToast("当前微信还在处理中，请稍后再转发分享！");							
				}
			}else{
				((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");	
			}
		}
	}
	
	/**
	 * Opens the Umeng share panel for Sina, QQ, QZone and Douban. Title and text are the same
	 * string: the app blurb, "查看地址：" and the link. The app icon is the image, and results come
	 * back through umShareListener, which depends on onActivityResult forwarding to UMShareAPI.
	 */
	private void readumengshare(){
		
		String tmp_text=getResources().getString(R.string.ixvevio_apptext);  
		String tmp_title=tmp_text+"查看地址："+c_cur_tg_url; 
   	    UMImage urlImage = new UMImage(UserMain.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
   	    new ShareAction(UserMain.this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.DOUBAN)
         .withMedia(urlImage)
         .withText(tmp_title) 
         .withTitle(tmp_title) 
         .withTargetUrl(c_cur_tg_url)
         .setListenerList(umShareListener, umShareListener)
         .open();
	}

	/**
	 * One listener instance serves both slots of setListenerList and reports success, error and
	 * cancel as toasts.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
   		@Override
   		public void onResult(SHARE_MEDIA platform) {
   			((pubapplication) getApplication()).showpubToast("分享成功");
   		}

   		@Override
   		public void onError(SHARE_MEDIA platform, Throwable t) {
   			((pubapplication) getApplication()).showpubToast("分享失败");
   		}

   		@Override
   		public void onCancel(SHARE_MEDIA platform) {
   			((pubapplication) getApplication()).showpubToast("分享取消");
       }
    };

	
	//读用户登陆数据信息
	private void readuserlogindata(String tmp_lb,String tmp_sort,String tmp_user,String tmp_pass) throws Exception{
		// Check code is the lower-case MD5 of a fixed prefix plus today's date, and the date is
		// sent as c_acdate so the server can rebuild it. The password is always hashed, so the
		// empty password from onCreate is sent as the hash of an empty string.
		String c_ac=MD5.lowMD5("PUBDATA_SALT_PLACEHOLDER_"+((pubapplication) getApplication()).GetNowDate(1));
		String md5_pass=MD5.lowMD5(tmp_pass);
		String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain; 
		if (tmp_weburl.length() == 0){
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;  
		}
		String xml = pubfunc.getContent(tmp_weburl+((pubapplication) getApplication()).c_read_pubxml_url+"?c_lb="+tmp_lb+"&c_sort="+tmp_sort+"&c_uid="+tmp_user+"&c_pass="+md5_pass+"&c_ac="+c_ac+"&c_acdate="+((pubapplication) getApplication()).GetNowDate(1),"utf-8",6);
		// "http_error_400" is the failure marker returned by pubfunc.getContent; anything else is
		// treated as XML.
		if (!xml.equalsIgnoreCase("http_error_400")) { 
			// 将XML内容转换为InputStream
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity expansion is turned off before parsing the server reply.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
			// 用户数据登陆部份			
			if (Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue()) == 0){
				// 读用户数据登陆部份
				String data_name = root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
				String data_areano = root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();
				String data_areaname = root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();
				String data_userpic = root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();
				String data_usersex = root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();
				String data_userage = root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();
				String data_email = root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();
				String data_rsgy = root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();
				String data_walkkm = root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();
				String data_compname = root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
				String data_add = root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
				String data_xueli = root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
				String data_job = root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();
				String data_mob = root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();
				String data_qq = root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
				String data_yahoo = root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();
				String data_wymb = root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();
				String data_wxopenid = root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();
				String data_wxunionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();
				String data_uservip = root.getElementsByTagName("c_vip").item(0).getFirstChild().getNodeValue();
				// The server sends "0" for empty values, mapped back to "" here. Sex, age,
				// distance, template, VIP level, likes, description and link are kept as received.
				if (data_name.equalsIgnoreCase("0")) data_name = "";
				if (data_areano.equalsIgnoreCase("0")) data_areano = "";
				if (data_areaname.equalsIgnoreCase("0")) data_areaname = "";
				if (data_userpic.equalsIgnoreCase("0")) data_userpic = "";
				if (data_email.equalsIgnoreCase("0")) data_email = "";
				if (data_rsgy.equalsIgnoreCase("0")) data_rsgy = "";
				if (data_compname.equalsIgnoreCase("0")) data_compname = "";
				if (data_add.equalsIgnoreCase("0")) data_add = "";
				if (data_xueli.equalsIgnoreCase("0")) data_xueli = "";
				if (data_job.equalsIgnoreCase("0")) data_job = "";
				if (data_mob.equalsIgnoreCase("0")) data_mob = "";
				if (data_qq.equalsIgnoreCase("0")) data_qq = "";
				if (data_yahoo.equalsIgnoreCase("0")) data_yahoo = "";
				if (data_wxopenid.equalsIgnoreCase("0")) data_wxopenid = "";
				if (data_wxunionid.equalsIgnoreCase("0")) data_wxunionid = "";
				String data_wxid="";
				// The WeChat id is the part of c_yahoo after "1:" up to the next ";" or the end.
				// For example "2:x;1:wx9;3:y" gives "wx9".
				if (data_yahoo.indexOf("1:")>=0){
					data_wxid=data_yahoo.substring(data_yahoo.indexOf("1:")+2);
					if (data_wxid.indexOf(";")>=0){
						data_wxid=data_wxid.substring(0,data_wxid.indexOf(";"));
					}
				}
				String data_like = root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
				String data_describ = root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();				
				String data_http = root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();
				//设置用户数据				
				String data_userlocpic="";
	    		// A one-character picture value means no picture. Any longer value is resolved to
	    		// a local path, with an empty path if the lookup throws.
	    		if (data_userpic.length() == 1) {
	    			data_userpic = "";
				}else{					
					try {
						data_userlocpic=((pubapplication) getApplication()).getImageURI(data_userpic);  
					} catch (Exception e) {
						data_userlocpic="";
					}
				}
	    		// The template banner URL is built from the template id. If resolving it to a
	    		// local path throws, the remote URL is kept.
	    		String data_wymblocpic=((pubapplication) getApplication()).c_pub_webdomain_m+"/img/blog/top_"+data_wymb+".jpg";
	    		try {
	    			data_wymblocpic=((pubapplication) getApplication()).getImageURI(data_wymblocpic);
				} catch (Exception e) {	    				
				}
				((pubapplication) getApplication()).c_pub_cur_user = tmp_user;
				((pubapplication) getApplication()).c_pub_cur_name = data_name;
				((pubapplication) getApplication()).c_pub_cur_pic = data_userpic;
				((pubapplication) getApplication()).c_pub_cur_locpic = data_userlocpic;
				((pubapplication) getApplication()).c_pub_cur_sex = data_usersex;
				((pubapplication) getApplication()).c_pub_cur_age = data_userage;
				((pubapplication) getApplication()).c_pub_cur_area = data_areano;
				((pubapplication) getApplication()).c_pub_cur_areaname = data_areaname;				
				((pubapplication) getApplication()).c_pub_cur_walkkm = data_walkkm;
				((pubapplication) getApplication()).c_pub_cur_rsgy = data_rsgy;
				((pubapplication) getApplication()).c_pub_cur_mob = data_mob;
				((pubapplication) getApplication()).c_pub_cur_email = data_email;
				((pubapplication) getApplication()).c_pub_cur_wxid = data_wxid;
				((pubapplication) getApplication()).c_pub_cur_qqid = data_qq;
				((pubapplication) getApplication()).c_pub_cur_compname=data_compname;
				((pubapplication) getApplication()).c_pub_cur_address=data_add;	  		
				((pubapplication) getApplication()).c_pub_cur_xueli=data_xueli;
				((pubapplication) getApplication()).c_pub_cur_job=data_job;	
				((pubapplication) getApplication()).c_pub_cur_like=data_like;
				((pubapplication) getApplication()).c_pub_cur_desc=data_describ;		
				((pubapplication) getApplication()).c_pub_cur_http=data_http;	
				((pubapplication) getApplication()).c_pub_cur_wymb=data_wymb;
				((pubapplication) getApplication()).c_pub_cur_wymbpic=data_wymblocpic;
				((pubapplication) getApplication()).c_pub_cur_wxopenid=data_wxopenid;
				((pubapplication) getApplication()).c_pub_cur_wxunionid=data_wxunionid;
				((pubapplication) getApplication()).c_pub_cur_uservip= data_uservip;
				((pubapplication) getApplication()).UpdateSQLUser(tmp_user,((pubapplication) getApplication()).c_pub_cur_mob,"",data_name,tmp_pass,data_userpic,data_userlocpic,data_usersex,data_userage,data_areano,data_areaname,data_email,data_rsgy,data_walkkm,1,1,"","","","",data_xueli,data_job,data_wxid,data_qq,data_like,data_describ,data_http,data_wymb,data_wymblocpic,data_compname,data_add,"",data_wxopenid,data_wxunionid,data_uservip);
				
			}
		}
	}
	
	//保存用户模板设置到服务器
	@SuppressWarnings("unused")
	private void saveusermymbdata(String tmp_user,String tmp_username,String tmp_mymb){
		// Posts the template choice as form fields with model "2" and a fixed check value.
		// "http_error_400" means a network error; otherwise the reply must parse as a number,
		// where non-zero is success. A non-numeric reply lands in the catch and shows the failure
		// toast.
		String returnid="";
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_model","2");
			map.put("cuserno",tmp_user);  		
			map.put("cName", tmp_username);   		    		
			map.put("cwymb", tmp_mymb);
		
			map.put("c_ac","C_AC_SECRET_PLACEHOLDER");
			String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m; 
			if (tmp_weburl.length() == 0){
				tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;   
			}
			returnid = pubfunc.sendPostRequest(tmp_weburl+((pubapplication) getApplication()).c_update_user_url, map,"utf-8",6);  		
    		if (returnid.equalsIgnoreCase("http_error_400")) {  					  			        			    					    			
    			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror)); 
    		} else {
    			if (Float.parseFloat(returnid) != 0){ 
    				((pubapplication) getApplication()).showpubToast("设置成功！"); 
				} else{
					((pubapplication) getApplication()).showpubToast("对不起，设置失败！");  
				}
    		}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("对不起，设置失败！");
		}
	}
	
	/**
	 * Needs an area code. The share title uses readmorecitytoone with 2 and falls back to the full
	 * area name when that returns empty.
	 */
	private void readcurcityweather(){
		if (((pubapplication) getApplication()).c_pub_cur_area.length()>0){
			String w_url=((pubapplication) getApplication()).c_pub_gl_domainau+"/city/weather.asp?areano="+((pubapplication) getApplication()).c_pub_cur_area;
			String w_name=((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,2);
			if (w_name.length()==0){
				w_name=((pubapplication) getApplication()).c_pub_cur_areaname;
			}
			callopenweb(w_url,0,1,w_url,w_name+"7天天气预报",w_name+"最近一周天气预报、生活指数、穿衣指数...",0);
		}else{
			((pubapplication) getApplication()).showpubToast("无法定位当前城市，不能查看一周天气！");  
		}
	}

	/**
	 * Opens webmain with zoom, share and share-text extras. tmp_fh 1 starts it for a result under
	 * RETURN_PAY_CODE; any other value starts it normally. Without a network it only shows a
	 * toast.
	 */
	private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url,String tmp_s_name,String tmp_s_text,int tmp_fh){ 
		if (((pubapplication) getApplication()).isNetworkAvailable()){
			closeloadshowpar(true);
			Intent intent = new Intent();
    		intent.setClass(UserMain.this, webmain.class);
    		Bundle bundle=new Bundle();
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
    		intent.putExtras(bundle);	
    		if (tmp_fh==1){
    			startActivityForResult(intent, RETURN_PAY_CODE);
    		}else{
    			startActivity(intent);
    		}
    		closeloadshowpar(false);
		}else{
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));  
		}
	}

	/**
	 * Opens coopwebmain with only the URL filled. All user fields are sent empty and sharing is
	 * off, so the page gets the user only from the URL itself.
	 */
	private void callopenwebtwo(String c_url){ 
		if (((pubapplication) getApplication()).isNetworkAvailable()){
			closeloadshowpar(true);
			Intent intent = new Intent();
    		intent.setClass(UserMain.this, coopwebmain.class);
    		Bundle bundle=new Bundle();
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_cur_user",""); 
			bundle.putString("c_cur_username","");
			bundle.putString("c_cur_userpic","");
			bundle.putString("c_cur_usersex","");
			bundle.putString("c_cur_area","");
			bundle.putString("c_cur_areaname","");
			bundle.putString("c_cur_wzgrade","0");
			bundle.putInt("c_share",0);
	    	bundle.putString("c_share_pic","");
	    	bundle.putInt("c_share_sort",0);
	    	bundle.putInt("c_share_ms",0);
			intent.putExtras(bundle);	
    		startActivity(intent);
    		closeloadshowpar(false);
		}else{
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));  
		}
	}
	
	//显示好评
	private void read_haoping(String tmp_hint){
		// Waits 2000 ms on a Handler created on the main thread, so the dialog comes after
		// onResume has finished drawing the screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				readhp(tmp_hint);
			}
		}, 2000);
	}
	//好评提示框
	private void readhp(String tmp_hint) {
		// Shows the rating dialog. It then marks the prompt as done in memory and stores today's
		// date, which keeps the prompt from showing again today in this process and after a
		// restart.
		Dialog dialog = new AlertDialog.Builder(UserMain.this)
				.setTitle(R.string.hint_title)
				.setMessage(tmp_hint)
				.setPositiveButton("马上去好评>>",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try{
							// The market link uses this app's own package name; with no market app
							// installed, startActivity throws and the catch shows a toast.
							Uri uri =Uri.parse("market://details?id="+getPackageName());
				            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            startActivity(intent);
						}catch (Exception e){
							((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法好评！");
						}
					}
				})
				.setNegativeButton("以后再说",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {

							}
						}).create();
		dialog.show();		
		((pubapplication) getApplication()).c_cur_loc_zshdflag=true;
		// commit writes the preference synchronously before returning.
		tmp_sp_curhp.edit().putString("hp_date",((pubapplication) getApplication()).GetNowDate(1)).commit();
	}
	
	/**
	 * Runs one network read off the main thread and posts the raw result to load_handler under
	 * msg.what = tmp_lb. Case 2 reads the weekly weather and case 20 the app settings, each
	 * retried once when the first result is empty. tmp_load 1 also shows the loading overlay.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_load) {// 读数据
		if (((pubapplication) getApplication()).isNetworkAvailable()){
			cur_tmp_returnxml="";
			if (tmp_load==1){
				closeloadshowpar(true);
			}
			Thread t = new Thread(new Runnable() {
				public void run() {
					//在线程中是没有消息队列的，所以要调用Looper.prepare()
					Looper.prepare();
					Message msg = new Message();  
					msg.what = tmp_lb;
					switch (tmp_lb) {			
					case 2: 
						Bundle weather_bundle = new Bundle();
						String returnxml= ((pubapplication) getApplication()).readwebweatherdata("10");
						if (returnxml.length()<1){
							returnxml= ((pubapplication) getApplication()).readwebweatherdata("10");
						}
						weather_bundle.putString("msg_a",returnxml);
						msg.setData(weather_bundle); 
						break;
					case 20: 
						Bundle bundle = new Bundle();
						cur_tmp_returnxml= ((pubapplication) getApplication()).readwebauyousetdata();
						if (cur_tmp_returnxml.length()<1){
							cur_tmp_returnxml= ((pubapplication) getApplication()).readwebauyousetdata();							
						}
						bundle.putString("msg_a",cur_tmp_returnxml);
						msg.setData(bundle); 						
						break;
					}
					// load_handler belongs to the main thread, so handleMessage runs there and may
					// touch views.
					load_handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			t.start();
		}else{
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message)); 
		}
	}
	//处理消息队列
	private Handler load_handler = new Handler() {
		// Runs on the main thread. Case 2 parses the weather XML into the cache and redraws the
		// icon. Case 11 shows the WeChat bind confirmation posted by onResume. Case 20 parses
		// settings and, for a logged-in user not yet registered, adds a push alias.
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 2:
				String tmp_xml= msg.getData().getString("msg_a");	
				((pubapplication) getApplication()).readwebweatherdatatoxml(tmp_xml);
				// Passes 1 so that a still-empty icon does not start another fetch.
				onWeather(1);
				showweatherico();
				break;
			case 11:
				((pubapplication) getApplication()).showpubDialog(UserMain.this,"提示","微信授权绑定成功！请在微信中关注“微营销名片”公众号：example_gzh，点击个人中心进入即可完成全部绑定。");
				break;
			case 20: 
				String tmp_auyouset_xml= msg.getData().getString("msg_a");	
				// "@error@" resets the once-per-process guard so that the next onCreate downloads
				// again.
				if (((pubapplication) getApplication()).readwebauyousetdatatoxml(tmp_auyouset_xml).equalsIgnoreCase("@error@")){
					((pubapplication) getApplication()).c_cur_auyouset=0;
				}
				// The alias is the lower-case user id registered under type "QQ". On success the
				// push flag is set to "1" in memory and saved through UpdateSQLUserXXTS, so
				// registration is not repeated.
				if (((pubapplication) getApplication()).c_pub_cur_user.length()>0 && !((pubapplication) getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")){
					((pubapplication) getApplication()).mPushAgent.addAlias(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase(), "QQ", new UTrack.ICallBack() {
					    @Override  
					    public void onMessage(boolean isSuccess, String message) {
					        if (isSuccess) {
					        	((pubapplication) getApplication()).c_pub_cur_xxtsflag="1";
								((pubapplication) getApplication()).UpdateSQLUserXXTS(((pubapplication) getApplication()).c_pub_cur_user.toLowerCase(),"1");//修改更新用户消息推送标志
					        }
					    }
					});					
				}
				break;
			} 
		}
	};
	
	/**
	 * true shows the overlay at once; false hides it after 1000 ms. Every shown caller pairs the
	 * two around startActivity, so the overlay stays up briefly while the next screen opens.
	 */
	private void closeloadshowpar(boolean b_flag){
		if (b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);;
				}
			}, 1000);
		}
    }
	
	/**
	 * Forwarding to UMShareAPI is what lets the Umeng share flow reach umShareListener. A
	 * RESULT_OK under RETURN_PAY_CODE re-reads the user ad data first.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    switch (requestCode) {  
	    case RETURN_PAY_CODE:
	      if (resultCode == RESULT_OK) { 
	    	  ((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user); 
	      }
	      break;
	    }
	    super.onActivityResult(requestCode, resultCode, data);       
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);  
	}  
		
	/**
	 * Drops the avatar background, recycles mBitmap if set, and cancels tExit. Cancelling stops
	 * the timer thread and any pending back-key reset before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (img_userlogo!=null){
			img_userlogo.setBackgroundDrawable(null);
			img_userlogo=null;
		}
		if(mBitmap!=null&&!mBitmap.isRecycled()){ 
			mBitmap.recycle(); 
			mBitmap = null; 
			System.gc(); 
		}		
		tExit.cancel();
		super.onDestroy();
	}
	
	/**
	 * Pairs with MobclickAgent.onResume for Umeng session tracking.
	 */
	protected void onPause(){
		super.onPause();	
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Redraws everything that other screens may have changed: avatar, name, counters, membership
	 * label, feature entries from the menu flags, any pending WeChat bind result, and the daily
	 * rating prompt. The order of the visibility blocks matters, because later checks override
	 * earlier ones for the same layouts.
	 */
	protected void onResume(){
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
			//无帐号(登陆)
			flay_usermain_nologin.setVisibility(View.VISIBLE);
		}else{//登陆
			flay_usermain_nologin.setVisibility(View.GONE);
			// A null txt_usermain_user means the screen was opened logged out and the user has
			// since logged in, so the logged-in views still need wiring.
			if (txt_usermain_user==null){//未登陆时打开，登陆后返回
				onInit();
			}
			if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>1){
				ImageManager2.from(UserMain.this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_locpic,R.drawable.no_person_c,120, 120,0,2);			
			}else{
				if (((pubapplication) getApplication()).c_pub_cur_pic.length()>1){
					ImageManager2.from(UserMain.this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_pic,R.drawable.no_person_c,120, 120,0,2);	
				}
			}
			txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name); 
			txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
			txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count); 
			txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
			txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
			txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
			if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
				txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
			}else{
				txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
			}
			// The delegated-promotion row shows only when the remaining count parses to a value
			// above 0.
			if (Float.valueOf(((pubapplication) getApplication()).c_pub_userwt_count)>0){
				lay_usermain_wttg.setVisibility(View.VISIBLE);
			}else{
				lay_usermain_wttg.setVisibility(View.GONE);
			}
			if (((pubapplication) getApplication()).c_pub_cur_areaname.length()>1){
				txt_usermain_areaname.setText("地区："+((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,3));
			}
			//红包状态
			if (((pubapplication) getApplication()).c_pub_uservmp_hbwf.equalsIgnoreCase("0") && !((pubapplication) getApplication()).c_pub_uservmp_hbyf.equalsIgnoreCase("0")){
				txt_usermain_wmphbhint.setText(" 红包已发完 ");
				txt_usermain_wmphbhint.setVisibility(View.VISIBLE);
			}
			// The menu flag string is a list of tokens with pipes on both sides. The "|hyfw|"
			// check is overridden by the isktsy check for the pthy row, and both are overridden by
			// the VIP level below.
			if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|")>=0){
				layall_usermain_hyfw.setVisibility(View.VISIBLE);
				layall_usermain_pthy.setVisibility(View.VISIBLE);
			}else{
				layall_usermain_hyfw.setVisibility(View.GONE);
				layall_usermain_pthy.setVisibility(View.GONE);
			}
			if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")){
				layall_usermain_pthy.setVisibility(View.VISIBLE);
			} else{
				layall_usermain_pthy.setVisibility(View.GONE);
			}
			// Levels 1, 2 and 6 are labelled VIP and hide both purchase rows. Level 4 is "专享会员",
			// level 5 "普通会员" with the pthy row hidden, and every other value "免费会员".
			if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
				layall_usermain_hyfw.setVisibility(View.GONE);
				layall_usermain_pthy.setVisibility(View.GONE);
				txt_usermain_hyhint.setText("VIP会员");
				img_username_hypic.setImageResource(R.drawable.icon_rz);
			}else{
				if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("4")){
					txt_usermain_hyhint.setText("专享会员");
				}else{
					if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")){
						txt_usermain_hyhint.setText("普通会员");
						layall_usermain_pthy.setVisibility(View.GONE);
					}else{
						txt_usermain_hyhint.setText("免费会员");
						img_username_hypic.setImageResource(R.drawable.yiwen_normal);
					}
				}
			}
		}
		// These blocks run even for guests. Their layouts were found in onCreate whatever the
		// login state, so they exist before onInit.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>=0){
			lay_usermain_hdadd.setVisibility(View.VISIBLE);
		}else{
			lay_usermain_hdadd.setVisibility(View.GONE);
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0){
			lay_usermain_rwadd.setVisibility(View.VISIBLE);
		}else{
			lay_usermain_rwadd.setVisibility(View.GONE);   
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|my|")>=0){
			btn_usermain_myfa.setVisibility(View.VISIBLE);
		}else{
			btn_usermain_myfa.setVisibility(View.GONE);   
		}
		// Each group header shows when at least one of its entries does. For example "|wz|mp|"
		// shows the card row and its group, and the articles row and its group, while hiding
		// activities, deals, tasks and the rest.
		boolean tmp_add=false;
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|mp|")>=0){
			lay_usermain_card.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_card.setVisibility(View.GONE);   
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|jf|")>=0){
			lay_usermain_zwtj.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_zwtj.setVisibility(View.GONE);   
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xm|")>=0){
			lay_usermain_zsxm.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_zsxm.setVisibility(View.GONE);   
		}
		if (tmp_add){
			layall_usermain_wsbb.setVisibility(View.VISIBLE);
		}else{
			layall_usermain_wsbb.setVisibility(View.GONE);   
		}
		tmp_add=false;
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wz|")>=0){
			lay_usermain_zfwz.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_zfwz.setVisibility(View.GONE);   
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hd|")>=0){
			lay_usermain_zfhd.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_zfhd.setVisibility(View.GONE);   
		}
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dz|")>=0){
			lay_usermain_zdz.setVisibility(View.VISIBLE);
			tmp_add=true;
		}else{
			lay_usermain_zdz.setVisibility(View.GONE);   
		}
		if (tmp_add){
			layall_usermain_yjzf.setVisibility(View.VISIBLE);
		}else{
			layall_usermain_yjzf.setVisibility(View.GONE);   
		}
		//绑定微信
		if (((pubapplication) getApplication()).c_cur_wyxreturn_flag==2 && ((pubapplication) getApplication()).c_tmp_login_unionid.length()>0){
			((pubapplication) getApplication()).c_cur_wyxreturn_flag=0;
			lay_usermain_bdwx.setVisibility(View.GONE);
			Message msg = new Message();  
			msg.what = 11;
			load_handler.sendMessage(msg);
		}
		// The prompt is skipped when it was already shown today, when the mode is "0", when the
		// text has one character or fewer, and for VIP levels 1, 2 and 6. Mode "1" prompts
		// everyone, "2" only logged-in users, and "3" only logged-in level-5 members.
		if (!((pubapplication) getApplication()).c_cur_loc_zshdflag && !((pubapplication) getApplication()).c_cur_hp_zshdflag.equalsIgnoreCase("0") && ((pubapplication) getApplication()).c_cur_hp_zshdtxt.length()>1 && !((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") && !((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") && !((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
			//是否好评
			//0无,1提示，2用户才提示，3登录用户且普通会员才提示
			if (((pubapplication) getApplication()).c_cur_hp_zshdflag.equalsIgnoreCase("1")){
				read_haoping(((pubapplication) getApplication()).c_cur_hp_zshdtxt);
			}else{
				if (((pubapplication) getApplication()).c_cur_hp_zshdflag.equalsIgnoreCase("2")){
					if (((pubapplication) getApplication()).c_pub_cur_user.length()>1){
						read_haoping(((pubapplication) getApplication()).c_cur_hp_zshdtxt);
					}
				}else{
					if (((pubapplication) getApplication()).c_cur_hp_zshdflag.equalsIgnoreCase("3")){
						if (((pubapplication) getApplication()).c_pub_cur_user.length()>1 && ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")){
							read_haoping(((pubapplication) getApplication()).c_cur_hp_zshdtxt);
						}					    			
					}
				}
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 2000 ms exit the app. The first press sets isExit and schedules a
		// task that clears it; a second press while it is still set finishes this screen and calls
		// exitmain.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true; 
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				// A TimerTask cannot be scheduled twice. The first press uses the field task,
				// which sets hasTask once it has run, and every later press builds a new task.
				if (hasTask) {//任务只能安排一次
					task = new TimerTask() {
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
		// Returns false for every key, back included.
		return false;
	}
	
	/**
	 * Static, so both flags are shared by every instance of this activity in the process and keep
	 * their values across recreation.
	 */
	private static boolean isExit = false;
	private static boolean hasTask = false;

	/**
	 * Each instance owns its Timer, and onDestroy cancels it.
	 */
	Timer tExit = new Timer();
	/**
	 * First reset task; besides clearing isExit it sets hasTask, which tells onKeyDown to build
	 * new tasks from then on.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};
	
	private final static int MSG_LOADING = 0x001;
	private final static int MSG_LOADED = 0x002;
	/**
	 * Keeps a second snap-to-top from starting another cycle while one is in progress.
	 */
	private boolean mInLoading = false;
	@Override
	public void onPullOut() {
	}
	@Override
	public void onPullIn() {
	}
	/**
	 * Snapping the pulled header to the top holds the action view open and starts the cycle:
	 * MSG_LOADING schedules MSG_LOADED 100 ms later, and pull_dataloaded then hides the header.
	 */
	@Override
	public void onSnapToTop() {
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}
	@Override
	public void onShow() {
	}
	@Override
	public void onHide() {
	}
	/**
	 * Created on the main thread, so pull_dataloaded runs there and can change the layout.
	 */
	private Handler pull_mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				sendEmptyMessageDelayed(MSG_LOADED, 100);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
		}
	};
	/**
	 * Releases the hold on the action view before hiding it, and clears mInLoading so the next
	 * pull can start a new cycle.
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
		}
	}
}
