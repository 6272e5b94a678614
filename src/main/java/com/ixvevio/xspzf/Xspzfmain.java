/*
 * Drives the home screen. It stacks entry tiles, two video grids filled from server XML, two
 * promotional banners, a rotating hint ticker and a tag strip or topic tiles, plus four overlay
 * layers: a video player, a loading cover, a phone-number prompt and a terms web page. Network
 * reads run on worker threads in load_Thread, and each result comes back to load_handler as a
 * message whose what code (3, 20, 23, 25, 80, 90) picks the parser that fills views or adapters.
 * Most cross-screen state lives in the shared pubapplication object, whose flags and cached XML
 * strings decide whether onInit and onResume fetch again. Tapping a grid item copies that item
 * into the c_cur_tmp_* fields and plays it in the overlay, and the overlay's confirm button hands
 * those fields to the order screen. Deep links arrive through umlinkAdapter, and launch extras are
 * routed by onGoInJump.
 */
package com.ixvevio.xspzf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixvevio.imgselect.utils.ImageSelector;
import com.ixvevio.xspzf.tools.LanBaseActivity;
import com.ixvevio.xspzf.tools.VideoView;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Xspzfmain extends LanBaseActivity {
	 /**
	  * Request code for the order screen started by showdzmorepub; onActivityResult opens the
	  * user's ListmainDZXSPBM list only when that screen returns RESULT_OK.
	  */
	 private final int REQUEST_CODE_ADDDZ = 2001;
	 /**
	  * Request code whose result carries the "select_result" path list that onActivityResult turns
	  * into a JSON picture list for PhotoPTView.
	  */
	 private final int REQUEST_CODE_MORE_PIC=1001;
	 private final int RETURN_REFRESH_CODE=1002;
	 
	 TextView txt_xspzfmain_title;
	 LinearLayout lay_xspzfmain_ztmb;
	 ImageView img_xspzfmain_ztmb_a;
	 ImageView img_xspzfmain_ztmb_b;
	 ImageView img_xspzfmain_ztmb_c;
	 /**
	  * Tag texts shown in the horizontal tag strip. getsortList replaces this list object each
	  * time it runs, so the GridViewTagAdapter built in setsortGridView must be created afterwards
	  * to hold the current list.
	  */
	 List<String> m_loc_list_sorttxt = new ArrayList<String>();
	 HorizontalScrollView hlay_xspzfmain_tag;
	 GridView gview_xspzfmain_tag;
	 GridViewTagAdapter grid_adapter;
	 ImageView img_xspzfmain_tzpic;
	 /**
	  * Topic tags for the three image tiles, each either "show_tag" or a bare tag. The array
	  * starts as two null slots, but the tiles' container stays GONE until webztmbdatatoxml fills
	  * this array from the server.
	  */
	 String[] arr_zttaglist = new String[2];
	 String[] arr_zticolist = new String[2];
	 /**
	  * When true, the play handlers resume the current video with start() instead of loading a new
	  * path. Every close path resets it to false.
	  */
	 private boolean isPaused_sp = false;  
		
	 private View loadshowFramelayout = null;
	 private View loadshowFrameImagelayout = null;
	 private View viewshowFramelayout = null;
	 private View webviewtytkFramelayout = null;
	 private WebView  mFrametytkWebView=null;
	 /**
	  * The c_sel_tmp_* values are forwarded unchanged to PhotoPTView after a multi-picture pick.
	  * The width and height default to 320 by 486.
	  */
	 private String c_sel_tmp_linkid="";
	 private String c_sel_tmp_hlid="";
	 private String c_sel_tmp_type="";
	 private String c_sel_tmp_sort="";
	 private String c_sel_tmp_xl="";
	 private String c_sel_tmp_title="";
	 private String c_sel_tmp_pic="";
	 private String c_sel_tmp_price="";
	 private int c_sel_tmp_pwidth=320;
	 private int c_sel_tmp_pheight=486;
	 /**
	  * Values of the c_in_type and c_in_value extras from the launching intent. onCreate runs
	  * onGoInJump only when both are non-null.
	  */
	 private String c_afferent_type=""; 
	 private String c_afferent_value=""; 
	 
	 /**
	  * Which grid the playing video came from: 1 for the dzsp grid, 2 for the gxsp grid. The
	  * player's confirm button opens the order screen only for 1.
	  */
	 private int c_cur_tmp_xspfs=1;		 
	 /**
	  * Snapshot of the tapped item, taken in the play click handler. The price starts as the
	  * item's price string and is rewritten with the member discount in showdzmorepub. The mburl,
	  * mbcmd and pycmd fields come from the item's area, wxid and remark slots.
	  */
	 private String c_cur_tmp_xspid=""; 
	 private String c_cur_tmp_xspprice="0";
	 private String c_cur_tmp_xsptitle="";
	 private String c_cur_tmp_xspmburl="";
	 private String c_cur_tmp_xspmbcmd="";
	 private String c_cur_tmp_xsppycmd="";
	 private String c_tmp_hl_one="2";
	 /**
	  * Passed as the second argument of readwebbaikedata when load_Thread case 80 fetches the dzsp
	  * list.
	  */
	 private String c_tmp_sp_one="21";
	 private String cur_tmp_returnxml;
	 Button btn_frametytkwebview_queren;
	 Button btn_frametytkwebview_quxiao;
	 Button btn_frameviewshow_queren; 
	 private VideoView mVideoView_sp;  
	 FrameLayout flay_xspzfmain_yqhl;
	 
	 	 
	 LinearLayout lay_xspzfmain_tz_c;
	 ImageView img_xspzfmain_tzpic_c;
	 
	 
	 	 /**
	 	  * Ticker lines split from the shared hint text on "@". txt_gd_i only ever grows, and the
	 	  * handler takes it modulo the array length to pick the next line.
	 	  */
	 	 private String[] txt_gd_items;
		 private int txt_gd_i=0;
		 TextSwitcher txt_xspzfmain_tghint;
		 
		 LinearLayout lay_xspzfmain_spcj;
		 LinearLayout lay_xspzfmain_bdsp;
		 LinearLayout lay_xspzfmain_xcsp;
		 LinearLayout lay_xspzfmain_dzsp;
		 LinearLayout lay_xspzfmain_gxsp;
		 Animation img_rotate_anim;

		 /**
		  * Window size taken once in onInit and used only by the onPrepared scaling code.
		  */
		 private int c_screen_w=0;
		 private int c_screen_h=0;
		 /**
		  * Set once a parse has added at least one item to the matching grid. onResume then stops
		  * refilling that grid from the cache, so items are not appended to the adapter a second
		  * time.
		  */
		 private boolean c_tmp_cur_dszpflag=false;
		 private boolean c_tmp_cur_gxspflag=false;
		 
		 /**
		  * Which of the four tiles fordhtime animates next. The value cycles 1, 2, 3, 4 and back
		  * to 1.
		  */
		 private int c_tmp_rotate_isdgxc=1; 
		 private CJAdapterDZSP adapter_dzsp; 
		 GridView gview_xspzfmain_dzsp;
		 private CJAdapterGXSP adapter_gxsp; 
		 GridView gview_xspzfmain_gxsp;
		 
		 /**
		  * Overwritten in onInit with pixel sizes from dimension resources. tmp_200 is the height
		  * of one grid row, and tmp_grid_width divides the screen width to cap how many items a
		  * grid takes.
		  */
		 private int tmp_240=400;
		 private int tmp_200=300;
		 private int tmp_grid_width=300;

		 private IWXAPI weixin_api; //微信接口调用需要
		 private MediaController mMediaCtrl_sp;
		 
	/**
	 * requestWindowFeature has to run before setContentView, which otherwise throws. Everything
	 * that touches views waits until after setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xspzfmain);
		((pubapplication) getApplication()).addActivity(this); // exitmain() 关闭首页
		
		// Applies on API levels above 10. The thread policy only logs disk and network access on
		// this thread, but the VM policy kills the process when a leaked SQLite object is
		// detected.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ) {
			 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		   	 .detectDiskReads()
		   	 .detectDiskWrites()
		   	 .detectNetwork()   // or .detectAll() for all detectable problems
		   	 .penaltyLog()
		   	     .build());
		   	 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		     .detectLeakedSqlLiteObjects()
		     .penaltyLog()
		     .penaltyDeath()
		     .build());
		   }
		
		
		// getString returns null for a missing key, so a launch without these extras leaves a
		// field null and skips the jump below.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) { 
			c_afferent_type=bundle.getString("c_in_type");
	    	c_afferent_value=bundle.getString("c_in_value");
	    }
		
		// onInit must run before onGoInJump, because the jump can call callopenwebtwo, which shows
		// and hides loadshowFramelayout, a layer that only onInit creates.
		onInit();	
		
		if(c_afferent_type!=null && c_afferent_value!=null){
			onGoInJump();
		}
		//开启相册图片预加载
		ImageSelector.preload(this);
	}
	
	/**
	 * Builds the whole screen. It reads shared settings, adds the overlay layers, wires every
	 * click handler, starts the ticker and the tile animation, and attaches the two grid adapters.
	 * Some steps depend on their order, as noted on each.
	 */
	private void onInit(){ 
	
		// An empty c_pub_cur_user means nobody is logged in; only then is the local table check
		// run.
		if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
			((pubapplication) getApplication()).checktablecolumn(); 
		}
		// The remote settings load runs once per process. The flag is set to 1 before the thread
		// starts so that onResume does not launch a second load; load_Thread sets it back to 0
		// when offline, and the handler does the same when the result is "@error@".
		if (((pubapplication) getApplication()).c_cur_auyouset==0){
 		    ((pubapplication) getApplication()).c_cur_auyouset=1;
		    load_Thread(20,"");
 	    }  
	 
		// The shared width is re-measured only while it still holds 480; afterwards it keeps the
		// real pixel width and height. The grid parsers divide this width to cap their item
		// counts.
		if(((pubapplication) getApplication()).c_pub_cur_displaymetrics==480){
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			((pubapplication) getApplication()).c_pub_cur_displaymetrics=dm.widthPixels;
			((pubapplication) getApplication()).c_pub_cur_displaymetrics_h=dm.heightPixels;
		}

		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID"); 

		// Captured once here. Nothing in this class updates these values after a configuration
		// change.
		c_screen_w = getWindowManager().getDefaultDisplay().getWidth();
		c_screen_h = getWindowManager().getDefaultDisplay().getHeight();
		tmp_240=this.getResources().getDimensionPixelSize(R.dimen.photo_thum_240);
		tmp_200=this.getResources().getDimensionPixelSize(R.dimen.photo_thum_200);
		tmp_grid_width=this.getResources().getDimensionPixelSize(R.dimen.photo_thum_150);
		// Each overlay is added to the root RelativeLayout after the inflated content and starts
		// GONE, so layers added later draw above earlier ones. The stacking order is video player,
		// loading cover, phone prompt, terms page, which is why the loading cover sits over the
		// player while it prepares.
		RelativeLayout xspzfmain_RLayout=(RelativeLayout) findViewById(R.id.xspzfmain_RLayout);
		viewshowFramelayout = super.getLayoutInflater().inflate(R.layout.frameviewshow, null);
        xspzfmain_RLayout.addView(viewshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        viewshowFramelayout.setVisibility(View.GONE);
	    // onDZVideoInit assigns mVideoView_sp. It has to run before the MediaController setup near
	    // the end of this method, which dereferences that field.
	    onDZVideoInit();
	    
	    loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        xspzfmain_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
	    onLoadShowInit();
	    
	    loadshowFrameImagelayout = super.getLayoutInflater().inflate(R.layout.frameimageshow, null);
        xspzfmain_RLayout.addView(loadshowFrameImagelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        loadshowFrameImagelayout.setVisibility(View.GONE);
	    onFrameImageInit();
	    
	    // If inflating or wiring the terms web page throws, the layer is set to null, and the
	    // settings handler checks for null before it loads terms into it.
	    try{
	    	webviewtytkFramelayout = super.getLayoutInflater().inflate(R.layout.framewebview, null);
	        xspzfmain_RLayout.addView(webviewtytkFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        webviewtytkFramelayout.setVisibility(View.GONE);
	        onWebviewTytkInit();
	    }catch(Exception ex){
			webviewtytkFramelayout=null;
		}
	    
	    // Processes any deep-link URI on the launch intent and, on first run, requests install
	    // parameters, before the rest of the views are bound.
	    readumengulink();
	    txt_xspzfmain_title=(TextView) findViewById(R.id.txt_xspzfmain_title);
	    txt_xspzfmain_title.setText("");
	    final RelativeLayout ray_xspzfmain_set=(RelativeLayout) findViewById(R.id.ray_xspzfmain_set);
		ray_xspzfmain_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(); 
				intent.setClass(Xspzfmain.this, UserSet.class);  
				startActivity(intent); 
			}
		});
		// A logged-out user (empty c_pub_cur_user) goes to the login screen. Otherwise UserMain is
		// brought to the front with REORDER_TO_FRONT instead of being created again.
		RelativeLayout ray_xspzfmain_my=(RelativeLayout) findViewById(R.id.ray_xspzfmain_my);
		ray_xspzfmain_my.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
			
				if (((pubapplication) getApplication()).c_pub_cur_user.length() ==0 ){ 
					Intent intent = new Intent(); 
					intent.setClass(Xspzfmain.this, UserLogin.class);  
					startActivity(intent);
				}else{	
					Intent intent = new Intent(Xspzfmain.this, UserMain.class);
		    		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(intent);
				}
			}
		});
		
		img_xspzfmain_tzpic=(ImageView) findViewById(R.id.img_xspzfmain_tzpic);
		// The banner action is chosen by c_cur_tz_flag_a: "0" disables the banner, 1 opens the URL
		// in webmain, 4 opens a prepared URL, 2 hands the URL to any viewer app, 3 opens a market
		// page for a package id, 6 opens this app's market page, and 7 navigates inside the app.
		// Every action except "0" needs a URL longer than one character.
		img_xspzfmain_tzpic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
			
				if(!((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0")){
					if(((pubapplication) getApplication()).c_cur_tz_azurl_a.length()>1){
						if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("1")){
							
							 callopenweb(((pubapplication) getApplication()).c_cur_tz_azurl_a,0,0,"","","",0);
							 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("4")){
							
							String tmp_url=((pubapplication) getApplication()).c_cur_tz_azurl_a;
							// A URL containing "?login=yes" after its first character is blocked
							// for logged-out users, who are sent to the login screen and go no
							// further.
							if (tmp_url.indexOf("?login=yes")>0 && (((pubapplication) getApplication()).c_pub_cur_user.length()==0)){ 
								Intent intent = new Intent();  
						    	intent.setClass(Xspzfmain.this, UserLogin.class);  
								startActivity(intent); 
								return;
							}
							 
							 // Replaces the literal placeholders c_app=xxx and c_market=xxx with
							 // "a" plus the name_lm string and with the umeng_channel string.
							 if (tmp_url.indexOf("c_app=xxx")>0){
								  tmp_url=tmp_url.replace("c_app=xxx", "c_app=a"+getResources().getString(R.string.name_lm));
				    		  }
							
							 if (tmp_url.indexOf("c_market=xxx")>0){
								  tmp_url=tmp_url.replace("c_market=xxx", "c_market="+getResources().getString(R.string.umeng_channel));
				    		  }
							 
							 // The user id is appended raw, with no separator, so the configured
							 // URL must end exactly where the id belongs.
							 if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
								 tmp_url=tmp_url+((pubapplication) getApplication()).c_pub_cur_user; 
							 }   							
							  
							    callopenweb(tmp_url,0,0,"","","",0);
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("2")){
							   	Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl_a);  
						    	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
						    	startActivity(it); 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("3")){
							 try{
								   // For flag 3 the URL field holds a package id, not a URL.
								   // Without a market app, startActivity throws and the catch
								   // shows a toast instead.
								   Uri uri = Uri.parse("market://details?id="+((pubapplication) getApplication()).c_cur_tz_azurl_a); 
								   Intent it = new Intent(Intent.ACTION_VIEW, uri); 
								   it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   startActivity(it);
								  }catch(Exception ex){
									  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
								  }					 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("6")){   
							 try{    
								   Uri uri = Uri.parse("market://details?id="+getPackageName());  
								   Intent it = new Intent(Intent.ACTION_VIEW, uri); 
								   it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   startActivity(it);
								  }catch(Exception ex){
								    ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
								  }
						 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("7")){
							 
							 // Flag 7 reads lm, lmid and tag values from the URL, each ending at
							 // the next "&". For example, "?lm=dzsp&lmid=21" gives lm "dzsp", lmid
							 // "21" and an empty tag, which opens ListmainDZSP with type "21".
							 // Without "lm=" the click does nothing.
							 if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lm=")>=0){
								    String tmp_lm=((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lm=")+3);
									if(tmp_lm.indexOf("&")>=0){
										tmp_lm=tmp_lm.substring(0,tmp_lm.indexOf("&"));
									}
									
									String tmp_lmid="";						 
									if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lmid=")>=0){
										tmp_lmid=((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("lmid=")+5);
										if(tmp_lmid.indexOf("&")>=0){
											tmp_lmid=tmp_lmid.substring(0,tmp_lmid.indexOf("&"));
										}
									}
									
									String tmp_tag="";						 
									if (((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("tag=")>=0){
										tmp_tag=((pubapplication) getApplication()).c_cur_tz_azurl_a.substring(((pubapplication) getApplication()).c_cur_tz_azurl_a.indexOf("tag=")+4);
										if(tmp_tag.indexOf("&")>=0){
											tmp_tag=tmp_tag.substring(0,tmp_tag.indexOf("&"));
										}
									}
									// Maps the section name to a list type for ListmainHL: hlqj is
									// 1, yqh 3, dzhk 4, dzxc 5, cydz 6, and bbxc keeps the default
									// 2.
									if (tmp_lm.equalsIgnoreCase("hlqj") || tmp_lm.equalsIgnoreCase("bbxc")|| tmp_lm.equalsIgnoreCase("yqh")|| tmp_lm.equalsIgnoreCase("dzhk")|| tmp_lm.equalsIgnoreCase("dzxc")|| tmp_lm.equalsIgnoreCase("cydz") ){
										String tmp_type="2";
										if(tmp_lm.equalsIgnoreCase("hlqj")){
										   tmp_type="1";
										}else if (tmp_lm.equalsIgnoreCase("yqh")){	
										   tmp_type="3";
									    }else if (tmp_lm.equalsIgnoreCase("dzhk")){	
										   tmp_type="4";
									    }else if (tmp_lm.equalsIgnoreCase("dzxc")){	
										   tmp_type="5";
									    }else if (tmp_lm.equalsIgnoreCase("cydz")){	
										   tmp_type="6";
									    }
										
										
										Intent intent = new Intent(Xspzfmain.this, ListmainHL.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("c_in_type", "1"); 
                                        bundle.putString("c_in_tag",tmp_type); 
                                        bundle.putString("c_in_xl",tmp_lmid); 
                                        bundle.putString("c_in_soutag", tmp_tag);
                                        bundle.putInt("c_in_flag",1); 
                                        intent.putExtras(bundle);    
                                        startActivity(intent);
									}else if (tmp_lm.equalsIgnoreCase("dzsp")){										
										// Opens the dzsp list with the parsed lmid as its type.
										// REORDER_TO_FRONT reuses an existing instance of that
										// screen.
										Intent intent = new Intent(Xspzfmain.this,ListmainDZSP.class);
										Bundle bundle = new Bundle();
									    bundle.putString("c_in_type", tmp_lmid); 
									    bundle.putString("c_in_value", "");
									    bundle.putInt("c_in_fs", 1);  
									    bundle.putInt("c_in_flag",0);  
									    intent.putExtras(bundle);
									    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									    startActivity(intent); 
									   
									
									}else if (tmp_lm.equalsIgnoreCase("zpcy")){
										// Builds the page URL from the shared web host, falling
										// back to c_pub_webdomain_m when that host has not been
										// read yet, and adds the app code and the user id.
										String tmp_url="";
										String tmp_webmain_m=((pubapplication) getApplication()).c_pub_cur_webmain_m;
										if(tmp_webmain_m.length()==0){tmp_webmain_m=((pubapplication) getApplication()).c_pub_webdomain_m;}
										tmp_url=tmp_webmain_m+"/moban/dzsm/tpcysm.php?c_sort=5&c_app=a"+getResources().getString(R.string.name_lm)+"&user="+((pubapplication) getApplication()).c_pub_cur_user;  
									    callopenwebtwo(tmp_url);
									}else if (tmp_lm.equalsIgnoreCase("xcs")){										
										Intent intent = new Intent(Xspzfmain.this,ListmainXCS.class);
										Bundle bundle = new Bundle();
									    bundle.putString("c_in_tag", ""); 
									    bundle.putString("c_in_xl", "1"); 
									    bundle.putString("c_in_tj", "");
									    bundle.putInt("c_in_flag",0);  
									    intent.putExtras(bundle);
									    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									    startActivity(intent);  
									}else if (tmp_lm.equalsIgnoreCase("wxglxcx")){
										//判断手机是否安装微信
									   if( ((pubapplication) getApplication()).checkApkExist(Xspzfmain.this,"com.tencent.mm")){
										   WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										   req.userName =  ((pubapplication) getApplication()).wx_xcx_ysid; // 填小程序原始id
										   req.path = "/pages/index/index";   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
										   req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
										   weixin_api.sendReq(req);
									   }else{
										   ((pubapplication) getApplication()).showpubToast("对不起，您手机上没有安装微信，无法打开小程序！");
									   }
									 
									}else if (tmp_lm.equalsIgnoreCase("qbzx")){										
										Intent intent = new Intent(Xspzfmain.this,UserMonery.class);
									    startActivity(intent); 
									}
								 
							 
							 
							 }
							 

						 
						 }
						
					}else{
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
					}
				
				}
			}
		});
		
		// Second banner. It follows the same flag codes as the banner above but reads the _c
		// fields, and its container stays GONE until load_handler case 20 loads its picture, so a
		// change to one dispatch must be repeated in the other.
		img_xspzfmain_tzpic_c=(ImageView) findViewById(R.id.img_xspzfmain_tzpic_c);
		lay_xspzfmain_tz_c=(LinearLayout) findViewById(R.id.lay_xspzfmain_tz_c);
		lay_xspzfmain_tz_c.setVisibility(View.GONE);
		lay_xspzfmain_tz_c.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
			
				// Same disabled check and URL-length check as the first banner, applied to
				// c_cur_tz_flag_c and c_cur_tz_azurl_c.
				if(!((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("0")){
					if(((pubapplication) getApplication()).c_cur_tz_azurl_c.length()>1){
						if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("1")){
							
							 callopenweb(((pubapplication) getApplication()).c_cur_tz_azurl_c,0,0,"","","",0);
							 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("4")){
							
							// Same login gate, placeholder replacement and raw user-id suffix as
							// flag 4 of the first banner.
							String tmp_url=((pubapplication) getApplication()).c_cur_tz_azurl_c;
							if (tmp_url.indexOf("?login=yes")>0 && (((pubapplication) getApplication()).c_pub_cur_user.length()==0)){ 
								Intent intent = new Intent();  
						    	intent.setClass(Xspzfmain.this, UserLogin.class);  
								startActivity(intent); 
								return;
							}
							 
							 if (tmp_url.indexOf("c_app=xxx")>0){
								  tmp_url=tmp_url.replace("c_app=xxx", "c_app=a"+getResources().getString(R.string.name_lm));
				    		  }
							
							 if (tmp_url.indexOf("c_market=xxx")>0){
								  tmp_url=tmp_url.replace("c_market=xxx", "c_market="+getResources().getString(R.string.umeng_channel));
				    		  }
							 
							 if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
								 tmp_url=tmp_url+((pubapplication) getApplication()).c_pub_cur_user; 
							 }   							
							  
							    callopenweb(tmp_url,0,0,"","","",0);
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("2")){
							   	Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl_c);  
						    	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
						    	startActivity(it); 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("3")){
							 // The URL field is treated as a package id; a missing market app is
							 // caught and reported with a toast.
							 try{
								   Uri uri = Uri.parse("market://details?id="+((pubapplication) getApplication()).c_cur_tz_azurl_c); 
								   Intent it = new Intent(Intent.ACTION_VIEW, uri); 
								   it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   startActivity(it);
								  }catch(Exception ex){
									  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
								  }					 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("6")){   
							 try{    
								   Uri uri = Uri.parse("market://details?id="+getPackageName());  
								   Intent it = new Intent(Intent.ACTION_VIEW, uri); 
								   it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   startActivity(it);
								  }catch(Exception ex){
								    ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
								  }
						 
						 }else if (((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("7")){
							 
							 // Same lm, lmid and tag parsing as the first banner, ending each
							 // value at the next "&".
							 if (((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("lm=")>=0){
								    String tmp_lm=((pubapplication) getApplication()).c_cur_tz_azurl_c.substring(((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("lm=")+3);
									if(tmp_lm.indexOf("&")>=0){
										tmp_lm=tmp_lm.substring(0,tmp_lm.indexOf("&"));
									}
									
									String tmp_lmid="";						 
									if (((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("lmid=")>=0){
										tmp_lmid=((pubapplication) getApplication()).c_cur_tz_azurl_c.substring(((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("lmid=")+5);
										if(tmp_lmid.indexOf("&")>=0){
											tmp_lmid=tmp_lmid.substring(0,tmp_lmid.indexOf("&"));
										}
									}
									
									String tmp_tag="";						 
									if (((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("tag=")>=0){
										tmp_tag=((pubapplication) getApplication()).c_cur_tz_azurl_c.substring(((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("tag=")+4);
										if(tmp_tag.indexOf("&")>=0){
											tmp_tag=tmp_tag.substring(0,tmp_tag.indexOf("&"));
										}
									}
									// Same mapping from section name to ListmainHL type, with 2 as
									// the default for bbxc.
									if (tmp_lm.equalsIgnoreCase("hlqj") || tmp_lm.equalsIgnoreCase("bbxc")|| tmp_lm.equalsIgnoreCase("yqh")|| tmp_lm.equalsIgnoreCase("dzhk")|| tmp_lm.equalsIgnoreCase("dzxc")|| tmp_lm.equalsIgnoreCase("cydz") ){
										String tmp_type="2";
										if(tmp_lm.equalsIgnoreCase("hlqj")){
										   tmp_type="1";
										}else if (tmp_lm.equalsIgnoreCase("yqh")){	
										   tmp_type="3";
									    }else if (tmp_lm.equalsIgnoreCase("dzhk")){	
										   tmp_type="4";
									    }else if (tmp_lm.equalsIgnoreCase("dzxc")){	
										   tmp_type="5";
									    }else if (tmp_lm.equalsIgnoreCase("cydz")){	
										   tmp_type="6";
									    }
										
										
										Intent intent = new Intent(Xspzfmain.this, ListmainHL.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("c_in_type", "1"); 
                                        bundle.putString("c_in_tag",tmp_type); 
                                        bundle.putString("c_in_xl",tmp_lmid); 
                                        bundle.putString("c_in_soutag", tmp_tag);
                                        bundle.putInt("c_in_flag",1); 
                                        intent.putExtras(bundle);    
                                        startActivity(intent);
									}else if (tmp_lm.equalsIgnoreCase("dzsp")){										
										Intent intent = new Intent(Xspzfmain.this,ListmainDZSP.class);
										Bundle bundle = new Bundle();
									    bundle.putString("c_in_type", tmp_lmid); 
									    bundle.putString("c_in_value", "");
									    bundle.putInt("c_in_fs", 1);  
									    bundle.putInt("c_in_flag",0);  
									    intent.putExtras(bundle);
									    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									    startActivity(intent); 
									   
									
									}else if (tmp_lm.equalsIgnoreCase("zpcy")){
										String tmp_url="";
										String tmp_webmain_m=((pubapplication) getApplication()).c_pub_cur_webmain_m;
										if(tmp_webmain_m.length()==0){tmp_webmain_m=((pubapplication) getApplication()).c_pub_webdomain_m;}
										tmp_url=tmp_webmain_m+"/moban/dzsm/tpcysm.php?c_sort=5&c_app=a"+getResources().getString(R.string.name_lm)+"&user="+((pubapplication) getApplication()).c_pub_cur_user;  
									    callopenwebtwo(tmp_url);
									}else if (tmp_lm.equalsIgnoreCase("xcs")){										
										Intent intent = new Intent(Xspzfmain.this,ListmainXCS.class);
										Bundle bundle = new Bundle();
									    bundle.putString("c_in_tag", ""); 
									    bundle.putString("c_in_xl", "1"); 
									    bundle.putString("c_in_tj", "");
									    bundle.putInt("c_in_flag",0);  
									    intent.putExtras(bundle);
									    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									    startActivity(intent);  
									}else if (tmp_lm.equalsIgnoreCase("wxglxcx")){
										//判断手机是否安装微信
									   if( ((pubapplication) getApplication()).checkApkExist(Xspzfmain.this,"com.tencent.mm")){
										   WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										   req.userName =  ((pubapplication) getApplication()).wx_xcx_ysid; // 填小程序原始id
										   req.path = "/pages/index/index";   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
										   req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
										   weixin_api.sendReq(req);
									   }else{
										   ((pubapplication) getApplication()).showpubToast("对不起，您手机上没有安装微信，无法打开小程序！");
									   }
									}else if (tmp_lm.equalsIgnoreCase("qbzx")){										
										Intent intent = new Intent(Xspzfmain.this,UserMonery.class);
									    startActivity(intent); 
									}
								 
							 
							 
							 }
							 

						 
						 }
						
					}else{
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
					}
				
				}
			}
		});
		
		
		txt_xspzfmain_tghint=(TextSwitcher) findViewById(R.id.txt_xspzfmain_tghint);
		// The factory makes the TextViews that the switcher alternates between; each gets 13-point
		// white text. Each setText call then slides the new line in from the bottom and the old
		// one out at the top.
		txt_xspzfmain_tghint.setFactory(new ViewSwitcher.ViewFactory() {
		    //设置TextSwitcher里显示的内容  
		    public View makeView() {  
		         TextView text = new TextView(getApplication());  
		         text.setTextSize(13);  
		         text.setTextColor(getResources().getColor(R.color.white_n));  
		          return text;  
		    }  
		   });      
		   //给TextSwitcher添加动画 
		 
		txt_xspzfmain_tghint.setInAnimation(getApplicationContext(), R.anim.slide_in_bottom);
		txt_xspzfmain_tghint.setOutAnimation(getApplicationContext(), R.anim.slide_out_top);
		
		// When language 2 is selected, the shared hint text is overwritten with its _en variant,
		// so every later reader of c_cur_main_dthint sees that text too.
		if (((pubapplication) getApplication()).c_cur_language==2){
			((pubapplication) getApplication()).c_cur_main_dthint=((pubapplication) getApplication()).c_cur_main_dthint_en;
		}
		// For example, "a@b@c" yields three ticker lines.
		txt_gd_items=((pubapplication) getApplication()).c_cur_main_dthint.split("@");	
        
		// Starts the ticker loop: handler case 21 shows a line and posts itself again every 3000
		// ms. The 1 given to obtainMessage is replaced by setting what to 21.
		Message msg = load_handler.obtainMessage(1);
		msg.what = 21;
		load_handler.sendMessage(msg);	
 
		
		// The tag strip stays hidden until readshowtag fills it, which happens only in topic mode
		// "1".
		hlay_xspzfmain_tag=(HorizontalScrollView) findViewById(R.id.hlay_xspzfmain_tag);
		hlay_xspzfmain_tag.setVisibility(View.GONE);
		gview_xspzfmain_tag=(GridView) findViewById(R.id.gview_xspzfmain_tag); 
		
		// The three topic tiles stay hidden until webztmbdatatoxml runs in topic mode "2".
		lay_xspzfmain_ztmb=(LinearLayout) findViewById(R.id.lay_xspzfmain_ztmb);
		lay_xspzfmain_ztmb.setVisibility(View.GONE);
		img_xspzfmain_ztmb_a=(ImageView) findViewById(R.id.img_xspzfmain_ztmb_a);
		// Splits the first tag at its first underscore. For example, "Spring_chuntian" shows as
		// "Spring" and searches "chuntian"; an entry without an underscore (or one starting with
		// it) is used for both.
		img_xspzfmain_ztmb_a.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 			 
			   if(arr_zttaglist.length>0){
				   String tmp_zttag=arr_zttaglist[0];
				   String tmp_showzttag=tmp_zttag;
				   if(tmp_zttag.indexOf("_")>0){tmp_showzttag=tmp_zttag.substring(0,tmp_zttag.indexOf("_"));
						  tmp_zttag=tmp_zttag.substring(tmp_zttag.indexOf("_")+1);}
				   Intent intent = new Intent();  
				    intent.setClass(Xspzfmain.this, ListmainSou.class);  
		            Bundle bundle = new Bundle();  				 
		            bundle.putString("c_in_tag", tmp_zttag); 
		            bundle.putString("c_in_showtag", tmp_showzttag); 
	        		bundle.putString("c_in_type", ""); 
	        		bundle.putString("c_in_sort", "");
	        		bundle.putString("c_in_sortxl", "");
	        		bundle.putString("c_in_cynum", ""); 
	        		bundle.putString("c_in_title", ""); 
	        		bundle.putString("c_in_lana", ""); 
					bundle.putInt("c_in_fs", 1);   
			        intent.putExtras(bundle);  
			       startActivity(intent);
			   }else{
				   ((pubapplication) getApplication()).showpubToast("对不起，暂时无法打开专题。"); 
			   }
			   
			}
		});
		img_xspzfmain_ztmb_b=(ImageView) findViewById(R.id.img_xspzfmain_ztmb_b);
		img_xspzfmain_ztmb_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 			 
			   // The second tile needs at least two tags, and the third below needs three;
			   // otherwise a toast is shown.
			   if(arr_zttaglist.length>1){
				   String tmp_zttag=arr_zttaglist[1];
				   String tmp_showzttag=tmp_zttag;
				   if(tmp_zttag.indexOf("_")>0){tmp_showzttag=tmp_zttag.substring(0,tmp_zttag.indexOf("_"));
						  tmp_zttag=tmp_zttag.substring(tmp_zttag.indexOf("_")+1);}
				   Intent intent = new Intent();  
				    intent.setClass(Xspzfmain.this, ListmainSou.class);  
		            Bundle bundle = new Bundle();  				 
		            bundle.putString("c_in_tag", tmp_zttag); 
		            bundle.putString("c_in_showtag", tmp_showzttag); 
	        		bundle.putString("c_in_type", ""); 
	        		bundle.putString("c_in_sort", "");
	        		bundle.putString("c_in_sortxl", "");
	        		bundle.putString("c_in_cynum", ""); 
	        		bundle.putString("c_in_title", ""); 
	        		bundle.putString("c_in_lana", ""); 
					bundle.putInt("c_in_fs", 1);   
			        intent.putExtras(bundle);  
			       startActivity(intent);
			   }else{
				   ((pubapplication) getApplication()).showpubToast("对不起，暂时无法打开专题。"); 
			   }
			   
			}
		});
		img_xspzfmain_ztmb_c=(ImageView) findViewById(R.id.img_xspzfmain_ztmb_c);
		img_xspzfmain_ztmb_c.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 			 
			   if(arr_zttaglist.length>2){
				   String tmp_zttag=arr_zttaglist[2];
				   String tmp_showzttag=tmp_zttag;
				   if(tmp_zttag.indexOf("_")>0){tmp_showzttag=tmp_zttag.substring(0,tmp_zttag.indexOf("_"));
						  tmp_zttag=tmp_zttag.substring(tmp_zttag.indexOf("_")+1);}
				   Intent intent = new Intent();  
				    intent.setClass(Xspzfmain.this, ListmainSou.class);  
		            Bundle bundle = new Bundle();  				 
		            bundle.putString("c_in_tag", tmp_zttag); 
		            bundle.putString("c_in_showtag", tmp_showzttag); 
	        		bundle.putString("c_in_type", ""); 
	        		bundle.putString("c_in_sort", "");
	        		bundle.putString("c_in_sortxl", "");
	        		bundle.putString("c_in_cynum", ""); 
	        		bundle.putString("c_in_title", ""); 
	        		bundle.putString("c_in_lana", ""); 
					bundle.putInt("c_in_fs", 1);   
			        intent.putExtras(bundle);  
			       startActivity(intent);
			   }else{
				   ((pubapplication) getApplication()).showpubToast("对不起，暂时无法打开专题。"); 
			   }
			   
			}
		});
		// Both arrow images open the full topic list with an empty sort.
		ImageView img_xspzfmain_ztmb_l=(ImageView) findViewById(R.id.img_xspzfmain_ztmb_l); 
		img_xspzfmain_ztmb_l.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 			 
				
				Intent intent = new Intent();  
			    intent.setClass(Xspzfmain.this, ListmainZT.class);  
			    Bundle bundle = new Bundle(); 
				bundle.putString("c_in_sort", "");
			    intent.putExtras(bundle); 
				startActivity(intent); 
			}
		});
		
		ImageView img_xspzfmain_ztmb_r=(ImageView) findViewById(R.id.img_xspzfmain_ztmb_r);
		img_xspzfmain_ztmb_r.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 			 
			   Intent intent = new Intent();  
			   intent.setClass(Xspzfmain.this, ListmainZT.class);  
			   Bundle bundle = new Bundle(); 
			   bundle.putString("c_in_sort", "");
			    intent.putExtras(bundle); 
			   startActivity(intent);
			}
		});
		
		// One Animation object is shared by the four tiles, and fordhtime moves it between them by
		// starting it on one tile and clearing the other three.
		img_rotate_anim = AnimationUtils.loadAnimation(this, R.anim.rotate_leftright_top);
		// Opens the dzsp list with type and value "21" and flag 1. The "more" button further down
		// opens the same screen with both left empty.
		lay_xspzfmain_dzsp=(LinearLayout) findViewById(R.id.lay_xspzfmain_dzsp);
		lay_xspzfmain_dzsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent(Xspzfmain.this,ListmainDZSP.class);
			Bundle bundle = new Bundle();
		    bundle.putString("c_in_type", "21"); 
		    bundle.putString("c_in_value", "21");
		    bundle.putInt("c_in_fs", 1);  
		    bundle.putInt("c_in_flag",1);  
		    intent.putExtras(bundle);
		    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent); 
			}
		});
		// Hidden here. onResume shows it only when c_cur_dhcd_flag contains "|xsp|" and the member
		// level is 1, 2, 5 or 6.
		lay_xspzfmain_gxsp=(LinearLayout) findViewById(R.id.lay_xspzfmain_gxsp);
		lay_xspzfmain_gxsp.setVisibility(View.GONE);
		lay_xspzfmain_gxsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent(Xspzfmain.this,ListmainXSP.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent);
			}
		});
		
		lay_xspzfmain_bdsp=(LinearLayout) findViewById(R.id.lay_xspzfmain_bdsp);
		lay_xspzfmain_bdsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent();  
			intent.setClass(Xspzfmain.this, ListvedioLoc.class);  
		    startActivity(intent);
			}
		});
		
		lay_xspzfmain_spcj=(LinearLayout) findViewById(R.id.lay_xspzfmain_spcj);
		lay_xspzfmain_spcj.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				Intent intent = new Intent(Xspzfmain.this,SPYSCL.class);
				Bundle bundle = new Bundle(); 
				bundle.putString("c_go_url", ""); 
				bundle.putString("c_go_type", ""); 
		        intent.putExtras(bundle);
		        startActivity(intent);
		        
			}
		});
		
	    // The first tile animation starts on bdsp, matching rotation state 1, so the first
	    // fordhtime tick after 5000 ms moves it to xcsp.
	    lay_xspzfmain_bdsp.startAnimation(img_rotate_anim);	
	    fordhtime(5000);
		LinearLayout lay_xspzfmain_dzspmore=(LinearLayout) findViewById(R.id.lay_xspzfmain_dzspmore);
		lay_xspzfmain_dzspmore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent(Xspzfmain.this,ListmainDZSP.class);
			Bundle bundle = new Bundle();
		    bundle.putString("c_in_type", ""); 
		    bundle.putString("c_in_value", "");
		    bundle.putInt("c_in_fs", 1);  
		    bundle.putInt("c_in_flag",1);  
		    intent.putExtras(bundle);
		    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent);
			}
		});
		
		LinearLayout lay_xspzfmain_spqsy=(LinearLayout) findViewById(R.id.lay_xspzfmain_spqsy);
		lay_xspzfmain_spqsy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			// Both ClipSYSP buttons pass list type 1 with an empty URL; this one passes mode 2 and
			// the next one mode 1.
			Intent intent = new Intent(Xspzfmain.this,ClipSYSP.class);
			Bundle bundle = new Bundle();
		    bundle.putString("c_go_url", "");
		    bundle.putInt("c_go_lb",1);
		    bundle.putInt("c_go_fs",2);
		    intent.putExtras(bundle);
		    startActivity(intent);
			}
		});
		LinearLayout lay_xspzfmain_spjsy=(LinearLayout) findViewById(R.id.lay_xspzfmain_spjsy);
		lay_xspzfmain_spjsy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent(Xspzfmain.this,ClipSYSP.class);
			Bundle bundle = new Bundle();
		    bundle.putString("c_go_url", ""); 
		    bundle.putInt("c_go_lb",1);
		    bundle.putInt("c_go_fs",1);
		    intent.putExtras(bundle);
		    startActivity(intent);
			}
		});
		
		lay_xspzfmain_xcsp=(LinearLayout) findViewById(R.id.lay_xspzfmain_xcsp);
		lay_xspzfmain_xcsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
			Intent intent = new Intent(Xspzfmain.this,ListmainDGXC.class);
		          Bundle bundle = new Bundle();
		          bundle.putString("c_in_tag", ""); 
		          bundle.putString("c_in_xl", ""); 
		          bundle.putString("c_in_tj", ""); 
		          bundle.putInt("c_in_flag",0);  
		          intent.putExtras(bundle);
		          startActivity(intent);
			}
		});
		
		LinearLayout lay_xspzfmain_zfdz=(LinearLayout) findViewById(R.id.lay_xspzfmain_zfdz);
		lay_xspzfmain_zfdz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
			Intent intent = new Intent(Xspzfmain.this,ListmainDZ.class);
		          startActivity(intent);
			}
		});
		
		LinearLayout lay_xspzfmain_gxspmore=(LinearLayout) findViewById(R.id.lay_xspzfmain_gxspmore);
		lay_xspzfmain_gxspmore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				
			Intent intent = new Intent(Xspzfmain.this,ListmainXSP.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent); 
			}
		});
		
		// The floating promotion stays hidden until load_handler case 20 finds a c_cur_yhmhd_url
		// longer than one character; its close icon only hides it again.
		flay_xspzfmain_yqhl=(FrameLayout) findViewById(R.id.flay_xspzfmain_yqhl);
		flay_xspzfmain_yqhl.setVisibility(View.GONE);
		ImageView img_xspzfmain_yqhl_close=(ImageView) findViewById(R.id.img_xspzfmain_yqhl_close);
		img_xspzfmain_yqhl_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				flay_xspzfmain_yqhl.setVisibility(View.GONE);
			}
		});
		
		ImageView img_xspzfmain_yqhl=(ImageView) findViewById(R.id.img_xspzfmain_yqhl);
		Animation yqhl_rotate_anim = AnimationUtils.loadAnimation(this, R.anim.rotate_leftright);
		img_xspzfmain_yqhl.startAnimation(yqhl_rotate_anim);	
		img_xspzfmain_yqhl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  
				// Applies the same login gate, placeholder replacement and user-id suffix as the
				// banners, but opens the result through coopwebmain.
				String tmp_url=((pubapplication) getApplication()).c_cur_yhmhd_url;
				if(tmp_url.length()>1){
					if (tmp_url.indexOf("?login=yes")>0 && (((pubapplication) getApplication()).c_pub_cur_user.length()==0)){ 
						  Intent intent = new Intent();  
				    	  intent.setClass(Xspzfmain.this, UserLogin.class);  
				    	  startActivity(intent); 
						 return;
					 }
					
					 if (tmp_url.indexOf("c_app=xxx")>0){
						  tmp_url=tmp_url.replace("c_app=xxx", "c_app=a"+getResources().getString(R.string.name_lm));
		    		  }
					
					 if (tmp_url.indexOf("c_market=xxx")>0){
						  tmp_url=tmp_url.replace("c_market=xxx", "c_market="+getResources().getString(R.string.umeng_channel));
		    		  }
					 
					 if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
						 tmp_url=tmp_url+((pubapplication) getApplication()).c_pub_cur_user; 
					 }    	
					 
					 callopenwebtwo(tmp_url);
				}
				
			}
		});
		
		
		// The controller is built without fast-forward and rewind buttons and is anchored to the
		// player view, which must already be assigned by onDZVideoInit.
		mMediaCtrl_sp = new MediaController(this,false);
		mMediaCtrl_sp.setAnchorView(mVideoView_sp);
		mMediaCtrl_sp.setMediaPlayer(mVideoView_sp);
		mVideoView_sp.setMediaController(mMediaCtrl_sp); 
		gview_xspzfmain_dzsp=(GridView) findViewById(R.id.gview_xspzfmain_dzsp);
		// Both grid adapters start empty; onResume or handler cases 80 and 90 fill them.
		adapter_dzsp = new CJAdapterDZSP(Xspzfmain.this,gview_xspzfmain_dzsp, (pubapplication) getApplication());
		gview_xspzfmain_dzsp.setAdapter(adapter_dzsp); 
		
		gview_xspzfmain_gxsp=(GridView) findViewById(R.id.gview_xspzfmain_gxsp);
		adapter_gxsp = new CJAdapterGXSP(Xspzfmain.this,gview_xspzfmain_gxsp, (pubapplication) getApplication());
		gview_xspzfmain_gxsp.setAdapter(adapter_gxsp);  
	 	
		LinearLayout lay_xspzfmain_enshow = (LinearLayout)findViewById(R.id.lay_xspzfmain_enshow);
		lay_xspzfmain_enshow.setVisibility(View.GONE);
	}
	
	/**
	 * Prepares the terms overlay: it hides the overlay's title bar, wires the accept and decline
	 * buttons, and enables JavaScript in its WebView. load_handler case 20 decides whether to show
	 * it and with which button labels.
	 */
	private void onWebviewTytkInit(){
		 LinearLayout lay_web_top = (LinearLayout)webviewtytkFramelayout.findViewById(R.id.lay_title_framewebview);
			lay_web_top.setVisibility(View.GONE);
			 
		 
		 btn_frametytkwebview_queren = (Button) webviewtytkFramelayout.findViewById(R.id.btn_framewebview_queren);
		 btn_frametytkwebview_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				webviewtytkFramelayout.setVisibility(View.GONE); 
				// Accepting hides the overlay. For flags 2 and 4 the acceptance is also saved in
				// the pub_tytk preferences, so case 20 skips the page on later launches until flag
				// 9 clears the file.
				if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("2")) {
					SharedPreferences shared = getSharedPreferences("pub_tytk", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("tytk_falg_a", "1"); 
					editor.commit(); 
				}else if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("4")) {
					SharedPreferences shared = getSharedPreferences("pub_tytk", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("tytk_falg_b", "1"); 
					editor.commit(); 
				}
			}
		});
		 
		 btn_frametytkwebview_quxiao = (Button) webviewtytkFramelayout.findViewById(R.id.btn_framewebview_quxiao);
		 btn_frametytkwebview_quxiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				
				    // Declining finishes this screen and calls exitmain.
				    Xspzfmain.this.finish();
				    ((pubapplication) getApplication()).exitmain();
			}
		});
		
		mFrametytkWebView =(WebView) webviewtytkFramelayout.findViewById(R.id.wv_framewebview);
	    mFrametytkWebView.getSettings().setJavaScriptEnabled(true);
		mFrametytkWebView.getSettings().setBuiltInZoomControls(false);
		mFrametytkWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
	
	/**
	 * Sets up the phone-number prompt layer: it hides the save button and the top bar, shows a
	 * fixed hint and an image, and makes the image open the profile editor.
	 */
	private void onFrameImageInit(){
		 ImageView img_close_frameimge = (ImageView)loadshowFrameImagelayout.findViewById(R.id.img_close_frameimge);
		 img_close_frameimge.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadshowFrameImagelayout.setVisibility(View.GONE);
			}
		});
		 
		 LinearLayout lay_img_top = (LinearLayout)loadshowFrameImagelayout.findViewById(R.id.lay_frameimge_top);
		 lay_img_top.setVisibility(View.GONE);
		 Button btn_frameimge_save = (Button)loadshowFrameImagelayout.findViewById(R.id.btn_frameimge_save);
		 btn_frameimge_save.setVisibility(View.GONE);
		 TextView txt_frameimgeshow_dxts = (TextView)loadshowFrameImagelayout.findViewById(R.id.txt_frameimgeshow_dxts);
		 txt_frameimgeshow_dxts.setText("只要填写真实的手机号即可");
		 txt_frameimgeshow_dxts.setVisibility(View.VISIBLE);
		 
		 ImageView img_frameimgeshow = (ImageView)loadshowFrameImagelayout.findViewById(R.id.img_frameimgeshow);
		 img_frameimgeshow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	     img_frameimgeshow.setAdjustViewBounds(false);
	     img_frameimgeshow.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	     img_frameimgeshow.setMaxHeight(600);
	     img_frameimgeshow.setImageResource(R.drawable.smrz);
	     
	     // Passes the current user's id, name, picture and c_pub_cur_rsgy to UserUpdate with c_lb
	     // 1.
	     img_frameimgeshow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();  
		    	intent.setClass(Xspzfmain.this, UserUpdate.class);  
		        Bundle bundle = new Bundle();  
	        	bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);  
	        	bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
	        	bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
	        	bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy); 
				bundle.putInt("c_lb",1); 
		    	intent.putExtras(bundle);    
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Routes the launch extras. Types 1 and 2 open a web page, and type 2 first appends the user
	 * id. Type 3 names a screen to open. Other types, or values of one character or less, do
	 * nothing.
	 */
	private void onGoInJump(){
		if(c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2")){
			if(c_afferent_value.length()>1){ 
				if (c_afferent_type.equalsIgnoreCase("2")){
					c_afferent_value=c_afferent_value+((pubapplication) getApplication()).c_pub_cur_user;			
				}
				callopenwebtwo(c_afferent_value);
			}
		}else if(c_afferent_type.equalsIgnoreCase("3")){
			if(c_afferent_value.length()>1){ 
				// Type 3 values are matched case-insensitively against fixed screen names; an
				// unknown name opens nothing.
				if(c_afferent_value.equalsIgnoreCase("usermain")){
					Intent intent = new Intent(this, UserMain.class); 
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			        startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("usercard")){
					Intent intent = new Intent(this, UserCard.class);
			        startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("usermonery")){
					Intent intent = new Intent(this, UserMonery.class);
			        startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("userpyqhb")){
					Intent intent = new Intent(this, WxpyqAdd.class);
		             Bundle bundle = new Bundle();
		             bundle.putInt("c_go_lb",3);
		             intent.putExtras(bundle);
			    	 startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("uservmphb")){
					Intent intent = new Intent(this, WxpyqAdd.class);
		             Bundle bundle = new Bundle();
		             bundle.putInt("c_go_lb",1);
		             intent.putExtras(bundle);
			    	 startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("listmainxm")){
					Intent intent = new Intent(this, ListmainMP.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1"); 
					bundle.putString("c_in_sort", ""); 
					bundle.putString("c_in_where", "");
					intent.putExtras(bundle);
			    	 startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("listmaincyq")){
					Intent intent = new Intent(this, ListmainCYQ.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("c_in_type", "1"); 
					 bundle.putString("c_in_sort", ""); 
					 bundle.putString("c_in_where", "");  
					 intent.putExtras(bundle);
			    	 startActivity(intent); 
				}else if(c_afferent_value.equalsIgnoreCase("useryypj")){
					// The "useryypj" value opens this app's market page; a missing market app is
					// caught and reported with a toast.
					try{
						  Uri uri = Uri.parse("market://details?id="+getPackageName());  
						  Intent it = new Intent(Intent.ACTION_VIEW, uri); 
						  it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  startActivity(it);
					 }catch(Exception ex){
						   ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
					 } 
				}else if(c_afferent_value.equalsIgnoreCase("xcs")){
					Intent intent = new Intent(this, ListmainXCS.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("c_in_tag", ""); 
					 bundle.putString("c_in_xl", "1"); 
					 bundle.putString("c_in_tj", "");
					 bundle.putInt("c_in_flag",0);  
					 intent.putExtras(bundle);
					 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					 startActivity(intent); 
				}
			}
		}
	}
	
	/**
	 * Moves the shared rotate animation to the next tile in the order xcsp, bdsp, dzsp, spcj and
	 * clears it from the other three. Each run posts the next one after tmp_delay ms on
	 * load_handler, so the cycle stops only when onDestroy removes that handler's callbacks.
	 */
	private void fordhtime(int tmp_delay){
		 load_handler.postDelayed(new Runnable(){
			    public void run() { 
			    	if (c_tmp_rotate_isdgxc==1){
			    		c_tmp_rotate_isdgxc=2;
			    		lay_xspzfmain_xcsp.startAnimation(img_rotate_anim);
			    		lay_xspzfmain_bdsp.clearAnimation();
			    		lay_xspzfmain_dzsp.clearAnimation(); 
			    		lay_xspzfmain_spcj.clearAnimation();
			    	}else if (c_tmp_rotate_isdgxc==2){
			    		c_tmp_rotate_isdgxc=3;
			    		lay_xspzfmain_bdsp.startAnimation(img_rotate_anim);
			    		lay_xspzfmain_xcsp.clearAnimation();
			    		lay_xspzfmain_dzsp.clearAnimation(); 
			    		lay_xspzfmain_spcj.clearAnimation();
			    	}else if (c_tmp_rotate_isdgxc==3){
			    		c_tmp_rotate_isdgxc=4;
			    		lay_xspzfmain_dzsp.startAnimation(img_rotate_anim);
			    		lay_xspzfmain_bdsp.clearAnimation();
			    		lay_xspzfmain_xcsp.clearAnimation();
			    		lay_xspzfmain_spcj.clearAnimation();
			    	}else if (c_tmp_rotate_isdgxc==4){
			    		c_tmp_rotate_isdgxc=1;
			    		lay_xspzfmain_spcj.startAnimation(img_rotate_anim);
			    		lay_xspzfmain_bdsp.clearAnimation();
			    		lay_xspzfmain_xcsp.clearAnimation();
			    		lay_xspzfmain_dzsp.clearAnimation(); 
			    	}
				     // Re-posts with the same delay, keeping a fixed period of 5000 ms between
				     // tile changes.
				     fordhtime(tmp_delay);
		    	}
		 }, tmp_delay);

	}
 
	/**
	 * Shows the tag strip. It runs only when the Chinese tag list has a "|" after its first
	 * character, even when the _en list is the one displayed. Each cell is 50 dp wide, or 80 dp
	 * under language 2.
	 */
	private void readshowtag(){
		if(((pubapplication) getApplication()).c_wcj_sortmenu_soutag.indexOf("|")>0){
  		  DisplayMetrics dm = new DisplayMetrics();  
		  //取得窗口属性  
		  getWindowManager().getDefaultDisplay().getMetrics(dm); 
		  
		  int tmp_tagwidth=50;
		  if (((pubapplication) getApplication()).c_cur_language==2){
			  tmp_tagwidth=80;
		  }
		  
		  if (((pubapplication) getApplication()).c_cur_language==2){
			  getsortList(((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en,dm.widthPixels,dm.density,tmp_tagwidth);
		  }else{
			  getsortList(((pubapplication) getApplication()).c_wcj_sortmenu_soutag,dm.widthPixels,dm.density,tmp_tagwidth);
		  }
		  setsortGridView(dm.density,tmp_tagwidth);
		  hlay_xspzfmain_tag.setVisibility(View.VISIBLE);
		} 	
	}
	
	 /**
	  * Splits the "|"-separated tags and limits them to what fits on one screen, with "more"
	  * appended last. For example, a width of 1080 px at density 3 with 50 dp cells gives 1080 /
	  * 150 = 7 cells; with 10 tags only 6 are kept, plus "more", for 7 cells. Empty segments are
	  * dropped but still count toward the limit.
	  */
	 private List<String> getsortList(String arr_txt,int screen_w,float density ,int tmp_tagwidth){
			
		    m_loc_list_sorttxt.clear();
			m_loc_list_sorttxt=null;
			m_loc_list_sorttxt= new ArrayList<String>();
			
			String[] arr_sorttxt =arr_txt.split("\\|");
			Integer list_ii =arr_sorttxt.length;
			
			// When every tag fits, all are kept, and "more" can add one cell beyond the screen;
			// the strip is a HorizontalScrollView, so it scrolls.
			int num_maxlist=(int)(screen_w/(tmp_tagwidth*density));
			if(list_ii >num_maxlist){list_ii=num_maxlist-1;}
			
			for (int li = 0; li < list_ii; li++) {
				if(arr_sorttxt[li].length()>0){
					m_loc_list_sorttxt.add(arr_sorttxt[li]); 
				}
			} 
			
			m_loc_list_sorttxt.add(getResources().getString(R.string.sylm_more)); 
			
			return m_loc_list_sorttxt;
		}
	
	 /**
	  * Sizes the grid so that all cells sit in one row. With 7 cells of 150 px the grid is 1050 px
	  * wide, and NO_STRETCH keeps each column at exactly the cell width.
	  */
	 private void setsortGridView(float density,int tmp_tagwidth) {

			int size_x = m_loc_list_sorttxt.size();
			
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(size_x*tmp_tagwidth*density), LayoutParams.FILL_PARENT);
			gview_xspzfmain_tag.setLayoutParams(params);
			
			int columnWidth =(int)(tmp_tagwidth*density); // setting column width
			gview_xspzfmain_tag.setColumnWidth(columnWidth);
			gview_xspzfmain_tag.setHorizontalSpacing(1);
			gview_xspzfmain_tag.setStretchMode(GridView.NO_STRETCH);
			gview_xspzfmain_tag.setNumColumns(size_x);

			grid_adapter = new GridViewTagAdapter(this, m_loc_list_sorttxt); 
			gview_xspzfmain_tag.setAdapter(grid_adapter);
		}
	 
	/**
	 * Adapter for the tag strip. Each cell shows the part before the first underscore and opens
	 * either the full topic list or a search for the tag.
	 */
	private class GridViewTagAdapter extends BaseAdapter {
        private List<String> mTags;
		private Context mContext;

        public GridViewTagAdapter(Context context, List<String> tags) { 
			// Keeps the application context, so inflation does not hold on to the activity.
			mContext = context.getApplicationContext(); 
			mTags=tags; 
		}
		public int getCount() {
			 return mTags.size();
		}

		public Object getItem(int position) {
			if (position >= getCount())
				return null;
			return mTags.get(position); 
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * The holder is kept in a field of the adapter and reset on every call; it is only used
		 * within one getView call.
		 */
		ViewHolder list_bgholder = null;
		public View getView(final int position, View view, ViewGroup parent) {

			list_bgholder = null;
			if (view == null) {
				
				list_bgholder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate( R.layout.sorttxtlistview, null);
				 
				list_bgholder.vh_sorttxt =(Button) view.findViewById(R.id.btn_sorttxtlistview); 
				view.setTag(list_bgholder);
				
			} else {
				list_bgholder = (ViewHolder) view.getTag(); 
			}
			
			// Recycled buttons are restyled on every bind so no earlier style carries over.
			list_bgholder.vh_sorttxt.setBackgroundResource(0);
	        list_bgholder.vh_sorttxt.setTextColor(getResources().getColor(R.color.blue_2));
	        list_bgholder.vh_sorttxt.setTextSize(14);
	        if (mTags.get(position).length()>0){
        		String tmp_sorttxt=mTags.get(position);
        	    String tmp_showsortxt=tmp_sorttxt;
        	   if(tmp_sorttxt.indexOf("_")>0){tmp_showsortxt=tmp_sorttxt.substring(0,tmp_sorttxt.indexOf("_"));}
        	   list_bgholder.vh_sorttxt.setText(tmp_showsortxt);
	        }else{
		     list_bgholder.vh_sorttxt.setText("");
	        }
	        // A new listener is set on each bind, capturing the final position, so a recycled cell
	        // opens the tag it shows now.
	        list_bgholder.vh_sorttxt.setOnClickListener(new OnClickListener(){
				 public void onClick(View paramView) {	
					 
					 String tmp_sorttxt=mTags.get(position);
					 // The cell whose text equals the "more" label opens ListmainZT. Any other
					 // cell splits at the first underscore, like the topic tiles, and searches the
					 // part after it.
					 if (tmp_sorttxt.equalsIgnoreCase(getResources().getString(R.string.sylm_more))){
						 Intent intent = new Intent();  
						    intent.setClass(Xspzfmain.this, ListmainZT.class);  
						    Bundle bundle = new Bundle(); 
							bundle.putString("c_in_sort", "");
						    intent.putExtras(bundle); 
							startActivity(intent); 
					 }else{
						 String tmp_showzttag=tmp_sorttxt;
						 if(tmp_sorttxt.indexOf("_")>0){tmp_showzttag=tmp_sorttxt.substring(0,tmp_sorttxt.indexOf("_"));
								  tmp_sorttxt=tmp_sorttxt.substring(tmp_sorttxt.indexOf("_")+1);}
						 Intent intent = new Intent();  
						    intent.setClass(Xspzfmain.this, ListmainSou.class);  
					        Bundle bundle = new Bundle();    				 
					        bundle.putString("c_in_tag", tmp_sorttxt); 
					        bundle.putString("c_in_showtag", tmp_showzttag); 
					        bundle.putString("c_in_type", ""); 
					        bundle.putString("c_in_sort", ""); 
					        bundle.putString("c_in_sortxl", ""); 
					        bundle.putString("c_in_cynum", ""); 
					        bundle.putString("c_in_title", ""); 
					        bundle.putString("c_in_lana", ""); 
							bundle.putInt("c_in_fs", 1);   
					        intent.putExtras(bundle);  
					       startActivity(intent); 
					 }
					
				 }
			});
	         
			return view;
		}
		
		public final class ViewHolder {
		public Button vh_sorttxt;
		}
		
	}
	
	
	/**
	 * Adapter for the dzsp grid. Items arrive through addMainDZXSPListView, and only items of sort
	 * 15 with a non-empty id are drawn. The play icon copies the item into the activity's
	 * c_cur_tmp_* fields, opens the player overlay and records a view count.
	 */
	class CJAdapterDZSP extends BaseAdapter { 
		private LayoutInflater mInflater; 
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		private pubapplication mApp;
		private Context mContext;
		
		public CJAdapterDZSP(Context context,GridView gv,
				pubapplication app) {
			this.mInflater = LayoutInflater.from(context); 
			this.mContext = context;
			this.mApp = app; 
		}

		/**
		 * Stores one row's values in a ListViewModel and appends it. Rows are added in parse order
		 * and never replaced, so calling it again with the same data adds duplicates.
		 */
		public void addMainDZXSPListView(int list_model_sort,String list_model_http,String list_model_area,String list_model_title,String list_model_pic,
				String list_model_id,int list_model_isms,String list_model_lb,String list_model_monery,String list_model_kyjf,String list_model_count,String list_model_isfs,
				String list_model_wxid,String list_model_remark,String list_model_date,String list_model_sdate) {

			ListViewModel model = new ListViewModel();
			model.list_model_sort = list_model_sort;
			model.list_model_http = list_model_http;
			model.list_model_area = list_model_area;
			model.list_model_title = list_model_title;
			model.list_model_pic = list_model_pic;
			model.list_model_id = list_model_id;
			model.list_model_isms=list_model_isms;
			model.list_model_lb=list_model_lb;
			model.list_model_monery=list_model_monery;
			model.list_model_kyjf=list_model_kyjf;
			model.list_model_count=list_model_count;
			model.list_model_isfs=list_model_isfs;
			model.list_model_wxid=list_model_wxid;
			model.list_model_remark=list_model_remark;
			model.list_model_date=list_model_date;
			model.list_model_sdate=list_model_sdate;
			mModels.add(model); 
		}
		public void clean() {
			mModels.clear();
		}

		/**
		 * Removes by index; an index out of range throws from the Vector.
		 */
		public void clear(int position) {
			mModels.remove(position);  
		}

		public int getCount() {
			return mModels.size();
		}

		public Object getItem(int position) {
			if (position >= getCount())
				return null;
			return mModels.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds an item that uses the single-video layout, hiding the layout's extra fields and
		 * showing a centred title and a picture. Items of other sorts, and sort-15 items with an
		 * empty id, get the incoming view back unbound.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			list_holder = null;
			final ListViewModel model = mModels.get(position);
			if (model.list_model_sort==15){
				if (model.list_model_id.length()==0){
					return view;
				}
				if (view == null) {
					list_holder = new ViewHolder();
					view = mInflater.inflate(R.layout.listmainviewdzsp, null); 
					list_holder.vh_pic = (ImageView) view.findViewById(R.id.img_listmainviewdzsp_pic);
					list_holder.vh_title = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_hint);
					list_holder.vh_kyjf = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_xj);
			 		list_holder.vh_date = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_time);
				    list_holder.vh_laydz = (LinearLayout) view.findViewById(R.id.lay_listmainviewdzsp_dz);
				    list_holder.vh_imbbtn= (ImageView) view.findViewById(R.id.img_listmainviewdzsp_play);
				    list_holder.vh_tjtxt= (TextView) view.findViewById(R.id.txt_listmainviewdzsp_tjtj);
					view.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) view.getTag();
				} 
				
				list_holder.vh_laydz.setVisibility(View.GONE);
				list_holder.vh_kyjf.setVisibility(View.GONE); 
				list_holder.vh_date.setVisibility(View.GONE); 
				list_holder.vh_tjtxt.setVisibility(View.GONE); 
				// Titles longer than 11 characters are cut to their first 11.
				if (model.list_model_title.length()>11){ 
					list_holder.vh_title.setText(model.list_model_title.substring(0, 11));
				}else{ 
					list_holder.vh_title.setText(model.list_model_title); 
				}
				list_holder.vh_title.setGravity(Gravity.CENTER);
				 
				// A picture string longer than 2 characters is loaded through Glide; shorter ones
				// show the built-in no_pic image.
				if (model.list_model_pic.length() > 2) {
					Glide.with(mContext).load(model.list_model_pic).into(list_holder.vh_pic);
				} else {
					list_holder.vh_pic.setImageResource(R.drawable.no_pic);
				}
				
				// Play click. Only this grid records a view count through savetoxspcountdata, and
				// it sets xspfs to 1, so the player's confirm button ("立即定制") leads on to the
				// order screen.
				list_holder.vh_imbbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) { 
						 
						c_cur_tmp_xspfs=1;
						c_cur_tmp_xspid=model.list_model_id;
						c_cur_tmp_xspprice=model.list_model_kyjf;
						c_cur_tmp_xsptitle=model.list_model_title;
						c_cur_tmp_xspmburl=model.list_model_area;
						c_cur_tmp_xspmbcmd=model.list_model_wxid;
						c_cur_tmp_xsppycmd=model.list_model_remark;
						
		      		    // Goes fullscreen; every close path in this class clears FLAG_FULLSCREEN
		      		    // again.
		      		    Xspzfmain.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		      		    btn_frameviewshow_queren.setText("立即定制");
		      			viewshowFramelayout.setVisibility(View.VISIBLE);
		      			// Shows the loading cover over the player; onPrepared or onCompletion
		      			// hides it again one second later.
		      			closeloadshowpar(true);
		      			mVideoView_sp.requestFocus();
		      			
		      			if (isPaused_sp) {
	                        mVideoView_sp.start();
	                        isPaused_sp = false;
	                        closeloadshowpar(false);
	                    } else {
	                        // Loading a path starts preparation, and the OnPreparedListener set in
	                        // onDZVideoInit starts playback once the video is ready.
	                        mVideoView_sp.setVideoPath(model.list_model_http);
	                        isPaused_sp = false;
	                    }
		      			
		      			((pubapplication) getApplication()).savetoxspcountdata(model.list_model_id,((pubapplication) getApplication()).c_pub_cur_user,"1");
					}
				});
			}
			return view;
		}
		 
		private ViewHolder list_holder = null;
		public final class ViewHolder {
			public ImageView vh_pic;
			public TextView vh_title; 
			public TextView vh_kyjf;
			public TextView vh_date;
			public LinearLayout vh_laydz;
			public ImageView vh_imbbtn; 
			public TextView vh_tjtxt;
		}
	} 
	
	/**
	 * Adapter for the gxsp grid, drawn with the same layout and rules as the dzsp adapter. Its
	 * play click sets xspfs to 2, labels the confirm button "关闭窗体" so it only closes the player,
	 * and records no view count.
	 */
	class CJAdapterGXSP extends BaseAdapter { 
		private LayoutInflater mInflater; 
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		private pubapplication mApp;
		private Context mContext;
		
		public CJAdapterGXSP(Context context,GridView gv,
				pubapplication app) {
			this.mInflater = LayoutInflater.from(context); 
			this.mContext = context;
			this.mApp = app; 
		}

		public void addMainGXXSPListView(int list_model_sort,String list_model_http,String list_model_area,String list_model_title,String list_model_pic,
				String list_model_id,int list_model_isms,String list_model_lb,String list_model_monery,String list_model_kyjf,String list_model_count,String list_model_isfs,
				String list_model_wxid,String list_model_remark,String list_model_date,String list_model_sdate) {

			ListViewModel model = new ListViewModel();
			model.list_model_sort = list_model_sort;
			model.list_model_http = list_model_http;
			model.list_model_area = list_model_area;
			model.list_model_title = list_model_title;
			model.list_model_pic = list_model_pic;
			model.list_model_id = list_model_id;
			model.list_model_isms=list_model_isms;
			model.list_model_lb=list_model_lb;
			model.list_model_monery=list_model_monery;
			model.list_model_kyjf=list_model_kyjf;
			model.list_model_count=list_model_count;
			model.list_model_isfs=list_model_isfs;
			model.list_model_wxid=list_model_wxid;
			model.list_model_remark=list_model_remark;
			model.list_model_date=list_model_date;
			model.list_model_sdate=list_model_sdate;
			mModels.add(model); 
		}
		public void clean() {
			mModels.clear();
		}

		public void clear(int position) {
			mModels.remove(position);  
		}

		public int getCount() {
			return mModels.size();
		}

		public Object getItem(int position) {
			if (position >= getCount())
				return null;
			return mModels.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			list_holder = null;
			final ListViewModel model = mModels.get(position);
			if (model.list_model_sort==15){
				if (model.list_model_id.length()==0){
					return view;
				}
				if (view == null) {
					list_holder = new ViewHolder();
					view = mInflater.inflate(R.layout.listmainviewdzsp, null); 
					list_holder.vh_pic = (ImageView) view.findViewById(R.id.img_listmainviewdzsp_pic);
					list_holder.vh_title = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_hint);
					list_holder.vh_kyjf = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_xj);
			 		list_holder.vh_date = (TextView) view.findViewById(R.id.txt_listmainviewdzsp_time);
				    list_holder.vh_laydz = (LinearLayout) view.findViewById(R.id.lay_listmainviewdzsp_dz);
				    list_holder.vh_imbbtn= (ImageView) view.findViewById(R.id.img_listmainviewdzsp_play);
				    list_holder.vh_tjtxt= (TextView) view.findViewById(R.id.txt_listmainviewdzsp_tjtj);
					view.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) view.getTag();
				} 
				
				list_holder.vh_laydz.setVisibility(View.GONE);
				list_holder.vh_kyjf.setVisibility(View.GONE); 
				list_holder.vh_date.setVisibility(View.GONE); 
				list_holder.vh_tjtxt.setVisibility(View.GONE); 
				if (model.list_model_title.length()>11){ 
					list_holder.vh_title.setText(model.list_model_title.substring(0, 11));
				}else{ 
					list_holder.vh_title.setText(model.list_model_title); 
				}
				list_holder.vh_title.setGravity(Gravity.CENTER);
				 
				if (model.list_model_pic.length() > 2) {
					Glide.with(mContext).load(model.list_model_pic).into(list_holder.vh_pic);
				} else {
					list_holder.vh_pic.setImageResource(R.drawable.no_pic);
				}
				
				list_holder.vh_imbbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) { 
						
						// xspfs 2 makes the confirm button skip showdzmorepub.
						c_cur_tmp_xspfs=2;
						c_cur_tmp_xspid=model.list_model_id;
						c_cur_tmp_xspprice=model.list_model_kyjf;
						c_cur_tmp_xsptitle=model.list_model_title;
						c_cur_tmp_xspmburl=model.list_model_area;
						c_cur_tmp_xspmbcmd=model.list_model_wxid;
						c_cur_tmp_xsppycmd=model.list_model_remark;
						
		      		    Xspzfmain.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		      		    btn_frameviewshow_queren.setText("关闭窗体");
		      			viewshowFramelayout.setVisibility(View.VISIBLE);
		      			closeloadshowpar(true);
		      			mVideoView_sp.requestFocus();
		      			
		      			
		      			if (isPaused_sp) {
	                        mVideoView_sp.start();
	                        isPaused_sp = false;
	                        closeloadshowpar(false);
	                    } else {
	                        mVideoView_sp.setVideoPath(model.list_model_http);
	                        isPaused_sp = false;
	                    }
		      			
					}
				});
			}
			return view;
		}
		 
		private ViewHolder list_holder = null;
		public final class ViewHolder {
			public ImageView vh_pic;
			public TextView vh_title; 
			public TextView vh_kyjf;
			public TextView vh_date;
			public LinearLayout vh_laydz;
			public ImageView vh_imbbtn; 
			public TextView vh_tjtxt;
		}
	} 
	
	/**
	 * Runs on every return to this screen. It refreshes missing server data, renews expired
	 * storage credentials, fills each grid once from cache or the network, and then applies the
	 * logged-in user's notice, phone prompt and the gxsp tile's visibility.
	 */
	@Override
	protected void onResume() {
		// An empty web host means it has not been read yet, so it is requested again.
		if (((pubapplication) getApplication()).c_pub_cur_webmain_m.length()==0){
  		    ((pubapplication) getApplication()).readpingwebserver();
		}
 		
		 // A settings load that failed earlier has reset the flag to 0, so it is retried here
		 // along with the deep-link check.
		 if (((pubapplication) getApplication()).c_cur_auyouset==0){
	 		    ((pubapplication) getApplication()).c_cur_auyouset=1;
			    load_Thread(20,"");
			    readumengulink();
	 	 }
		
		// While the user settings flag is 0, case 3 refreshes user data; its handler logs the user
		// out when c_pub_user_zxfalg is "1".
		if (((pubapplication) getApplication()).c_cur_useradset==0){
  		    load_Thread(3,"");
		}
		
		// The expiry is compared in seconds against the current time divided by 1000. An empty or
		// unparsable value counts as 0, so the credentials are always read again in that case.
		if (((pubapplication) getApplication()).alioss_curExpir.length()==0){
		    ((pubapplication) getApplication()).readaliyunsts(); 
		}else{
			long curExpir_num=0;
			try{
				curExpir_num=Long.parseLong(((pubapplication) getApplication()).alioss_curExpir);
			}catch(Exception ex){}
		 
			if (curExpir_num< System.currentTimeMillis()/1000){
				((pubapplication) getApplication()).readaliyunsts(); 
			}
		}
		// With a cached XML string the grid is filled at once on the main thread; otherwise case
		// 80 fetches and caches it first.
		if(!c_tmp_cur_dszpflag){
		   if (((pubapplication) getApplication()).c_cur_tmp_webdzspxml.length()==0){
			   load_Thread(80,"");
		   }else{
			   webdzspdatatoxml(((pubapplication) getApplication()).c_cur_tmp_webdzspxml,"20",adapter_dzsp); 
		   }
		}
		if(!c_tmp_cur_gxspflag){
		   if (((pubapplication) getApplication()).c_cur_tmp_webgxspxml.length()==0){
			   load_Thread(90,"");
		   }else{
			   webgxspdatatoxml(((pubapplication) getApplication()).c_cur_tmp_webgxspxml,"20",adapter_gxsp); 
		   }
		}
		
		
		if (((pubapplication) getApplication()).c_pub_cur_user.length()>1){
			// The notice shows when its list is "3" and c_tmp_jfval_flag is 1 or 2, or when the
			// list is a single level 1 to 6 equal to the user's member level, or when the
			// comma-wrapped list contains the lower-cased user id. For example, the list "ab,cd"
			// with user "CD" matches ",cd,".
			if (((pubapplication) getApplication()).c_cur_tz_userlist.length()>0){
				boolean tmp_show_flag=false;
				if( (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("3"))  && (  (((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("1")) || 
					                                                                                    (((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("2")))) {
				                                                                                	tmp_show_flag=true;
				                                                                                   }
				if (tmp_show_flag==true ||  (((  (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("1"))  || 
							                     (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("2"))  || 
							                     (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("3"))  || 
							                     (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("4"))  || 
							                      (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("5"))  || 
							                      (((pubapplication) getApplication()).c_cur_tz_userlist.equalsIgnoreCase("6"))) && 
							               (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase(((pubapplication) getApplication()).c_cur_tz_userlist))) 
				   || (tmp_show_flag==true ||  (   ( ","+((pubapplication) getApplication()).c_cur_tz_userlist+",").indexOf(","+((pubapplication) getApplication()).c_pub_cur_user.toLowerCase()+",")>=0)) )) {
						tmp_show_flag=true;
				}else{tmp_show_flag=false;}
					
				// After it has been shown, the list is cleared, so the notice appears once until
				// the server supplies a new list.
				if(tmp_show_flag==true){
					((pubapplication) getApplication()).showpubDialog(Xspzfmain.this,"通告",((pubapplication) getApplication()).c_cur_tz_usertext);
					((pubapplication) getApplication()).c_cur_tz_userlist="";
				}	
			}
			
			// In phone-registration mode "3", a stored phone number shorter than 11 characters
			// brings up the phone prompt layer.
			if (((pubapplication) getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")){
	    		 if (((pubapplication) getApplication()).c_pub_cur_mob.length()<11){
	    			 loadshowFrameImagelayout.setVisibility(View.VISIBLE);
	    		 }else{
	    			 loadshowFrameImagelayout.setVisibility(View.GONE);
	    		 }
	    	 }  
			
			if(((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xsp|")>=0){
	    		if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") | ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")|
	    			((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
	    			lay_xspzfmain_gxsp.setVisibility(View.VISIBLE);
	    		}
	    	}else{
	    		lay_xspzfmain_gxsp.setVisibility(View.GONE);
	    	}
		}
		// Calls super.onResume before MobclickAgent.onResume, which records the session start for
		// analytics; onPause makes the matching call.
		super.onResume(); 
		MobclickAgent.onResume(this);  
	}
 
	@Override 
	protected void onPause() {  
		super.onPause();   
		MobclickAgent.onPause(this); 
	}
	 
	
	/**
	 * Removing every callback and message on load_handler stops both the ticker loop and the tile
	 * rotation. The exit timer is cancelled too.
	 */
	@Override
	protected void onDestroy() { 
		load_handler.removeCallbacksAndMessages(null);
		tExit.cancel();
		super.onDestroy();
	}
 
	
	/**
	 * Handles results from the order screen and the multi-picture picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_ADDDZ:
	           if (resultCode == RESULT_OK) { 
                
	        	 Intent intent = new Intent(this, ListmainDZXSPBM.class);
			 	 Bundle bundle = new Bundle();
			 	 bundle.putString("c_in_type", "1"); 
			 	 bundle.putString("c_in_user",((pubapplication) getApplication()).c_pub_cur_user);
			  	 intent.putExtras(bundle);	
			  	 startActivity(intent);	
			    }
		break; 
		// Joins non-empty paths into a JSON array whose text fields are empty. For example,
		// "/a.jpg", "" and "/b.jpg" give [{"url":"/a.jpg","text":""},{"url":"/b.jpg","text":""}],
		// while c_in_num is still 3 because it counts every path.
		case REQUEST_CODE_MORE_PIC:
			 if (resultCode == RESULT_OK) {
		            // Get the result list of select image paths
		            ArrayList<String> pathList = data
		                    .getStringArrayListExtra("select_result");
		            if (pathList.size()>0){
		 	        	String tmp_json="";
			            for (int ii = 0; ii < pathList.size(); ii++) {
			            	if (pathList.get(ii).length()>0){
			            		if(tmp_json.length()==0){
				  		          tmp_json=tmp_json+"{\"url\":\""+pathList.get(ii)+"\",\"text\":\"\"}";
				  		        }else{
				  		          tmp_json=tmp_json+",{\"url\":\""+pathList.get(ii)+"\",\"text\":\"\"}";
				  		        }
			            	}
			            }
			            
		                // If every path was empty, tmp_json is still "", so the piclist extra is
		                // sent as an empty string instead of "[]".
		                if (tmp_json.length()<3){tmp_json="";}else{tmp_json="["+tmp_json+"]";}
		            	
		            	Intent intent = new Intent();
							
					    intent.setClass(Xspzfmain.this, PhotoPTView.class);  
		          		    Bundle bundle = new Bundle();  
			        		bundle.putInt("c_in_fs", 4);
			        		bundle.putInt("c_in_num", pathList.size()); 
			        		bundle.putInt("c_in_width", c_sel_tmp_pwidth); 
			        		bundle.putInt("c_in_height",c_sel_tmp_pheight); 
			        		bundle.putString("c_in_linkid",c_sel_tmp_linkid); 
			        		bundle.putString("c_in_hlid",c_sel_tmp_hlid); 
			        		bundle.putString("c_in_type",c_sel_tmp_type);
			        		bundle.putString("c_in_sort",c_sel_tmp_sort); 
			        		bundle.putString("c_in_xl",c_sel_tmp_xl); 
			        		bundle.putString("c_in_piclist",tmp_json);
			        		bundle.putString("c_in_title",c_sel_tmp_title);  
			        		bundle.putString("c_in_pic",c_sel_tmp_pic); 
			        		bundle.putString("c_in_locpic", "");  
			        		bundle.putString("c_in_price",c_sel_tmp_price); 
			        		bundle.putString("c_in_flag","0"); 
			        		bundle.putString("c_in_lochbid","");
			        		bundle.putString("c_in_loctext","");
						    intent.putExtras(bundle);  
						    
						    startActivityForResult(intent,RETURN_REFRESH_CODE);  
		            }
			 }
			break;
			
		}  
	}
	
	/**
	 * Wires the player overlay. Its cancel text and confirm button both stop and close the player;
	 * completion rewinds and shows the confirm button; preparation starts playback and sizes the
	 * video to the saved screen size.
	 */
	private void onDZVideoInit() {
		
		// Closing rewinds before stopPlayback, so the next play call loads its path again from the
		// start.
		TextView txt_no_frameviewshow = (TextView)viewshowFramelayout.findViewById(R.id.txt_no_frameviewshow);  
		txt_no_frameviewshow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				isPaused_sp = false;  
				mVideoView_sp.seekTo(0);
		    	mVideoView_sp.stopPlayback(); 
				viewshowFramelayout.setVisibility(View.GONE); 
				Xspzfmain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} 
		});
		
		ImageButton img_play= (ImageButton) viewshowFramelayout.findViewById(R.id.img_frameviewshow_play);
		img_play.setVisibility(View.GONE); 

		TextView txt_frameviewshow_viphint=(TextView) viewshowFramelayout.findViewById(R.id.txt_frameviewshow_viphint);
		txt_frameviewshow_viphint.setVisibility(View.GONE); 
		
		btn_frameviewshow_queren = (Button)viewshowFramelayout.findViewById(R.id.btn_frameviewshow_queren);  
		btn_frameviewshow_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 
				isPaused_sp = false; 
				mVideoView_sp.seekTo(0);
		    	mVideoView_sp.stopPlayback(); 
				viewshowFramelayout.setVisibility(View.GONE); 
				Xspzfmain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				// The order screen opens only for videos from the dzsp grid.
				if (c_cur_tmp_xspfs==1){
					 showdzmorepub();
				 }
				 
			}
		});
		
		 mVideoView_sp =(VideoView) viewshowFramelayout.findViewById(R.id.vdo_viewshow);
		 mVideoView_sp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) { 
				 // On completion the player rewinds and stops, the loading cover hides after one
				 // second, and the confirm button is made visible.
				 if( mVideoView_sp != null){
					   mVideoView_sp.seekTo(0);
			           mVideoView_sp.stopPlayback();
			           isPaused_sp = false;
			           closeloadshowpar(false); 
			           btn_frameviewshow_queren.setVisibility(View.VISIBLE);
				}
			}
		});
		 
		 mVideoView_sp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){ 		
			@Override  
			public void onPrepared(MediaPlayer mp) { 
				// If the overlay was closed while the video was preparing, it does not start
				// playing.
				if (viewshowFramelayout.getVisibility()==View.VISIBLE){
				    closeloadshowpar(false);
				    mVideoView_sp.start();
			  
				   
				    int videoWidth = 0;
	                int videoHeight = 0;
	                int screenWidth = 0;
	                int screenHeight = 0;
	                
	                // The scaling is skipped when the video reports a zero width or height, which
	                // also keeps the division below from dividing by zero.
	                if (mVideoView_sp.getVideoWidth() > 0 && mVideoView_sp.getVideoHeight() > 0) {
	                	videoWidth = mVideoView_sp.getVideoWidth();
	                    videoHeight = mVideoView_sp.getVideoHeight();
	                    
	                    // In landscape the height fills the screen and the width follows the
	                    // aspect ratio. For example, a 1920x1080 screen and a 1280x720 video give
	                    // 1080 / 720 * 1280 = 1920.
	                    if (c_screen_w>c_screen_h) {  
	                    	screenHeight = c_screen_h;
	                    	if(c_screen_w>videoWidth) {  
	                    	  screenWidth = (int)((double)c_screen_h/videoHeight*videoWidth);
	                    	}else{
	                    	  screenWidth = c_screen_w;	
	                    	}
	                    	mVideoView_sp.setVideoScale(screenWidth, screenHeight);
                        	  
	                    }else {   
	                    	// In portrait the width fills the screen. For example, a 1080x1920
	                    	// screen and a 1280x720 video give a height of 1080 / 1280 * 720 =
	                    	// 607.5, truncated to 607.
	                    	screenWidth  = c_screen_w;
	                    	if(c_screen_h>videoHeight) {  
	                    	  screenHeight = (int)((double)c_screen_w/videoWidth*videoHeight);
	                    	}else{
	                    	  screenHeight = c_screen_h;	
	                    	}
	                    	mVideoView_sp.setVideoScale(screenWidth, screenHeight);
                        	 
	                    } 
	                }
				
				}
			}
		});
        
	 	
	}
	 
	 
	 
	/**
	 * A tap on the loading cover while the player is open stops playback, leaves fullscreen and
	 * hides both layers, so a video that never prepares can still be dismissed.
	 */
	private void onLoadShowInit() {
		    TextView txt_loadshow_background = (TextView)loadshowFramelayout.findViewById(R.id.txt_loadshow_background); 
		    txt_loadshow_background.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (viewshowFramelayout.getVisibility()==View.VISIBLE){
					isPaused_sp = false; 
					mVideoView_sp.seekTo(0);
			    	mVideoView_sp.stopPlayback(); 
					viewshowFramelayout.setVisibility(View.GONE); 
					Xspzfmain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}
			
		});
	}
	 
	 
	/**
	 * True shows the loading cover at once; false hides it after 1000 ms. So callers that start an
	 * activity and then pass false leave the cover up for a second.
	 */
	private void closeloadshowpar(boolean isfont) {
		if(isfont){
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            // The Handler is bound to the calling thread's looper, and every caller in this class
            // runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
	}
	
	/**
	 * Applies the member discount to the saved price, picks the production mode, and opens the
	 * order detail screen for a result.
	 */
	private void showdzmorepub(){
		
        String mbzzfs="1";
        if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")||((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
        	// Levels 1, 2 and 6 pay half and levels 3 and 5 pay 80%, truncated to a whole number.
        	// For example, "25" becomes 12 at half price and 20 at 80%. Other levels keep the
        	// price string unchanged.
        	c_cur_tmp_xspprice=String.valueOf((int)(Float.valueOf(c_cur_tmp_xspprice) * 0.5));
        } else if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("3") || ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")) {
        	c_cur_tmp_xspprice=String.valueOf((int)(Float.valueOf(c_cur_tmp_xspprice) * 0.8));
        } 
        
		// Mode "2" is used only when both the template video URL and its command are longer than
		// one character; otherwise the mode stays "1".
		if (c_cur_tmp_xspmburl.length() > 1 && c_cur_tmp_xspmbcmd.length() > 1) {
            mbzzfs = "2";  
        }
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(Xspzfmain.this, ListmainDZSPBMMX.class); 
        bundle.putString("c_go_xspid", c_cur_tmp_xspid);
        bundle.putString("c_go_bmid", "");
        bundle.putString("c_go_title", c_cur_tmp_xsptitle);
        bundle.putString("c_go_mburl", c_cur_tmp_xspmburl);
        bundle.putString("c_go_mbcmd", c_cur_tmp_xspmbcmd);
        bundle.putString("c_go_pycmd", c_cur_tmp_xsppycmd);
        bundle.putString("c_go_mbzzfs", mbzzfs);
        bundle.putString("c_go_price",c_cur_tmp_xspprice);
        bundle.putInt("c_go_payflag",0);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_CODE_ADDDZ);
		 
	}
	 
	 /**
	  * Parses the dzsp XML into adapter_dd and sets the grid height. It returns true once a
	  * non-zero date_count has been seen, and false when any tag or number is missing. Items added
	  * before a failure stay in the adapter.
	  */
	 private boolean webdzspdatatoxml(String loadxml,String tmp_showlb,CJAdapterDZSP adapter_dd) {
			Document docret = null;
			NodeList getNode;
			Element getElement;
			Element getElements;
			int i=1;

			boolean tmp_getinfo=false;

			try {
				DocumentBuilderFactory factret = DocumentBuilderFactory.newInstance();
				DocumentBuilder builderret = factret.newDocumentBuilder();
				docret = builderret.parse(new ByteArrayInputStream(loadxml.getBytes())); // 具体的操作xml文件内容
				getElement = docret.getDocumentElement();
				
				// A date_count of "0" adds nothing. i stays 1, so the grid ends up one row tall.
				if (!getElement.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){ 

					String tmp_id = "";
					String tmp_type = "";
					String tmp_sort = "";
					String tmp_title = "";
					String tmp_pic = "";
					String tmp_spurl = "";
					String tmp_mburl = "";
					String tmp_spcmd="";
					String tmp_pycmd="";
					String tmp_yjprice = "";
					String tmp_xjprice = "";
					String tmp_cmdprice = "";
					String tmp_dzcount = "";
					String tmp_flag = "";
					String tmp_time = "";
					String tmp_sptj = "";
		
					getNode = getElement.getElementsByTagName("lists");
					tmp_getinfo=true;
					
					if (getNode.getLength() > 0) {
						// Caps the item count at three rows of the grid width. For example, 1080 /
						// 300 = 3 gives a cap of 9, and the break below fires after the item at i
						// = 8, so items 0 to 8 are kept.
						int tmp_list_num=(((pubapplication) getApplication()).c_pub_cur_displaymetrics/tmp_grid_width)*3;
						for (i = 0; i < getNode.getLength(); i++) {
							getElements = (Element) getNode.item(i);
							tmp_id = getElements.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							tmp_type= getElements.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue(); 
							tmp_sort= getElements.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue(); 
							tmp_title= getElements.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue(); 
							tmp_pic= getElements.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue(); 
							tmp_spurl = getElements.getElementsByTagName("c_url").item(0).getFirstChild().getNodeValue();
							tmp_mburl = getElements.getElementsByTagName("c_mburl").item(0).getFirstChild().getNodeValue();
							tmp_spcmd = getElements.getElementsByTagName("c_spcmd").item(0).getFirstChild().getNodeValue();
							tmp_pycmd = getElements.getElementsByTagName("c_pycmd").item(0).getFirstChild().getNodeValue();
							tmp_yjprice= getElements.getElementsByTagName("c_yjprice").item(0).getFirstChild().getNodeValue(); 
							tmp_xjprice= getElements.getElementsByTagName("c_xjprice").item(0).getFirstChild().getNodeValue(); 
							tmp_cmdprice= getElements.getElementsByTagName("c_cmdprice").item(0).getFirstChild().getNodeValue(); 
							tmp_dzcount= getElements.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue(); 
							tmp_flag= getElements.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue(); 
							tmp_time= getElements.getElementsByTagName("c_time").item(0).getFirstChild().getNodeValue(); 
							tmp_sptj= getElements.getElementsByTagName("c_sptj").item(0).getFirstChild().getNodeValue(); 
							
							// A URL without ".mp4" after its first character is rebuilt as a file
							// on the video domain. For example, "wyx_abcdef123456" loses "wyx_",
							// its last six characters "123456" are swapped into "456123", and the
							// result is the domain followed by "abcd/abcdef456123.mp4". The
							// rebuild needs at least six characters after "wyx_" is removed.
							if(tmp_spurl.indexOf(".mp4")<=0){
			              		String url_key=tmp_spurl.replace("wyx_", "");
			              		String url_part_key=url_key.substring(url_key.length()-3, url_key.length());
			              		String url_part_name=url_key.substring(url_key.length()-6, url_key.length()-3);
			              		String url_newcur=url_key.substring(0,url_key.length()-6)+ 
			              		url_part_key+url_part_name;
			              		tmp_spurl=((pubapplication) getApplication()).c_cur_video_domain+url_newcur.substring(0, 4)+"/"+url_newcur+".mp4";
			              	}
							
							// A template URL is rebuilt the same way, and only then does the
							// displayed price take c_cmdprice. A template URL that already has
							// ".mp4" is kept and the price stays c_xjprice.
							if(tmp_mburl.length()>1){
			              		if(tmp_mburl.indexOf(".mp4")<=0){
				              		String url_key=tmp_mburl.replace("wyx_", "");
				              		String url_part_key=url_key.substring(url_key.length()-3, url_key.length());
				              		String url_part_name=url_key.substring(url_key.length()-6, url_key.length()-3);
				              		String url_newcur=url_key.substring(0,url_key.length()-6)+ 
				              		url_part_key+url_part_name;
				              		tmp_mburl=((pubapplication) getApplication()).c_cur_video_domain+url_newcur.substring(0, 4)+"/"+url_newcur+".mp4";
				              		tmp_xjprice=tmp_cmdprice;
			              		}
		              		}else{
			             		tmp_mburl="";
			                }
							// The server sends "0" for an empty command. An spcmd of "@" drops the
							// whole item, and that drop also skips the cap check below.
							if (tmp_spcmd.equalsIgnoreCase("0")){tmp_spcmd="";}
			                if (tmp_pycmd.equalsIgnoreCase("0")){tmp_pycmd="";} 
			                if (tmp_spcmd.equalsIgnoreCase("@")){continue;}
		
							// Slots as passed: http holds the video URL, area the template URL,
							// isms the numeric type (a non-numeric type throws and ends the
							// parse), lb the sort, monery the original price, kyjf the shown
							// price, count the order count, isfs the flag, wxid and remark the two
							// commands, date the time and sdate c_sptj.
							adapter_dd.addMainDZXSPListView(15,tmp_spurl,tmp_mburl,tmp_title,tmp_pic,tmp_id,Integer.valueOf(tmp_type),
									tmp_sort,tmp_yjprice,tmp_xjprice,tmp_dzcount,tmp_flag,tmp_spcmd,tmp_pycmd,tmp_time,tmp_sptj);
					 
						    if (i > tmp_list_num-2) { 
								break;
							}
							
							c_tmp_cur_dszpflag=true;

						}
					}
				}

			} catch (Exception e) {
				tmp_getinfo = false;
			}
			
			// three rows once the list got past its second entry
			int tmp_rows=1;
			// The grid is three rows tall once the loop has reached index 2. A one-item list or a
			// parse that failed early leaves one row of tmp_200 pixels.
			if (i>1){tmp_rows=3;}
			LayoutParams layoutParams = gview_xspzfmain_dzsp.getLayoutParams();  
			layoutParams.height = tmp_200*tmp_rows;  
			gview_xspzfmain_dzsp.setLayoutParams(layoutParams);
			return tmp_getinfo;
		}
	 
	 /**
	  * Parses the gxsp XML the same way as the dzsp one, but with a two-row cap and no template or
	  * price fields.
	  */
	 private boolean webgxspdatatoxml(String loadxml,String tmp_showlb,CJAdapterGXSP adapter_dd) {
			Document docret = null;
			NodeList getNode;
			Element getElement;
			Element getElements;
			int i=1;

			boolean tmp_getinfo=false;

			try {
				DocumentBuilderFactory factret = DocumentBuilderFactory.newInstance();
				DocumentBuilder builderret = factret.newDocumentBuilder();
				docret = builderret.parse(new ByteArrayInputStream(loadxml.getBytes())); // 具体的操作xml文件内容
				getElement = docret.getDocumentElement();
				
				if (!getElement.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){ 

					String tmp_id = "";
					String tmp_sort = "";
					String tmp_title = "";
					String tmp_pic = "";
					String tmp_spurl = "";
					String tmp_flag = "";
					String tmp_time = "";
		
					getNode = getElement.getElementsByTagName("lists");
					tmp_getinfo=true;
					
					if (getNode.getLength() > 0) {
						// Two rows of items. For example, a width of 1080 and a grid width of 300
						// give a cap of 6, so items 0 to 5 are kept.
						int tmp_list_num=(((pubapplication) getApplication()).c_pub_cur_displaymetrics/tmp_grid_width)*2;
						for (i = 0; i < getNode.getLength(); i++) {
							getElements = (Element) getNode.item(i);
							tmp_id = getElements.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							tmp_sort= getElements.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue(); 
							tmp_title= getElements.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue(); 
							tmp_pic= getElements.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue(); 
							tmp_spurl = getElements.getElementsByTagName("c_url").item(0).getFirstChild().getNodeValue();
							tmp_flag= getElements.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue(); 
							tmp_time= getElements.getElementsByTagName("c_time").item(0).getFirstChild().getNodeValue(); 
							// The value is discarded, but a missing c_size tag still throws and
							// ends the parse.
							getElements.getElementsByTagName("c_size").item(0).getFirstChild().getNodeValue(); 
							
							if(tmp_spurl.indexOf(".mp4")<=0){
			              		String url_key=tmp_spurl.replace("wyx_", "");
			              		String url_part_key=url_key.substring(url_key.length()-3, url_key.length());
			              		String url_part_name=url_key.substring(url_key.length()-6, url_key.length()-3);
			              		String url_newcur=url_key.substring(0,url_key.length()-6)+ 
			              		url_part_key+url_part_name;
			              		tmp_spurl=((pubapplication) getApplication()).c_cur_video_domain+url_newcur.substring(0, 4)+"/"+url_newcur+".mp4";
			              	}
							
			                if (tmp_pic.equalsIgnoreCase("0")){tmp_pic="";}
			                if (tmp_title.equalsIgnoreCase("0")){tmp_title="";}
		
							// Only the URL, title, picture, id, sort, flag and time are filled;
							// isms is always 1 and the other slots are empty strings.
							adapter_dd.addMainGXXSPListView(15,tmp_spurl,"",tmp_title,tmp_pic,tmp_id,1,
									tmp_sort,"","","",tmp_flag,"","",tmp_time,"");
					 
						    if (i > tmp_list_num-2) {
								break;
							}
							
							c_tmp_cur_gxspflag=true;

						}
					}
				}

			} catch (Exception e) {
				tmp_getinfo = false;
			}
			
			// two rows once the list got past its second entry
			int tmp_rows=1;
			if (i>1){tmp_rows=2;}
			LayoutParams layoutParams = gview_xspzfmain_gxsp.getLayoutParams();  
			// Two rows plus 80 extra pixels once index 2 was reached; otherwise one row plus 80.
			layoutParams.height = tmp_200*tmp_rows+80;  
			gview_xspzfmain_gxsp.setLayoutParams(layoutParams);
			return tmp_getinfo;
		}
	 
   /**
    * Rebuilds the shared topic tag lists from the XML. Then, depending on c_cur_show_mbzt, it
    * shows the tag strip (mode "1") or the three icon tiles (mode "2"). Both shared tag lists are
    * cleared first, so a failed parse leaves them empty and neither view is shown.
    */
   private void webztmbdatatoxml(String loadxml) {
		    ((pubapplication) getApplication()).c_wcj_sortmenu_soutag="";
		    ((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en="";
		    Document docret = null;
			NodeList getNode;
			Element getElement;
			Element getElements;
			try {
				DocumentBuilderFactory factret = DocumentBuilderFactory.newInstance();
				DocumentBuilder builderret = factret.newDocumentBuilder();
				docret = builderret.parse(new ByteArrayInputStream(loadxml.getBytes())); // 具体的操作xml文件内容
				getElement = docret.getDocumentElement();

				if (getElement.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){ 
					return;
				}
				 
				String c_tag="";
				String c_showtag="";
				String c_lana="";
				String c_ico="";
				getNode = getElement.getElementsByTagName("lists");
				
				if (getNode.getLength() > 0) {
					for (int i = 0; i < getNode.getLength(); i++) {
						getElements = (Element) getNode.item(i); 
						c_tag = getElements.getElementsByTagName("c_tag").item(0).getFirstChild().getNodeValue();
						c_showtag = getElements.getElementsByTagName("c_showtag").item(0).getFirstChild().getNodeValue();
						c_lana = getElements.getElementsByTagName("c_lana").item(0).getFirstChild().getNodeValue();
						c_ico = getElements.getElementsByTagName("c_ico").item(0).getFirstChild().getNodeValue();
						
						// The server sends "0" for empty. A display name equal to the tag is
						// dropped. For example, tag "abc" with display "Xyz" is stored as
						// "Xyz_abc|", while tag "abc" with display "abc" is stored as "abc|".
						if (c_tag.equalsIgnoreCase("0")){c_tag="";}
						if (c_showtag.equalsIgnoreCase("0")){c_showtag="";}
						if (c_ico.equalsIgnoreCase("0")){c_ico="";}
						if (c_tag.equalsIgnoreCase(c_showtag) || c_showtag.equalsIgnoreCase("0")){c_showtag="";}
						if(c_showtag.length()>0){c_showtag=c_showtag+"_";}
						
						// Entries with c_lana "1" go to c_wcj_sortmenu_soutag and all others to
						// the _en list. Every entry adds its icon to the icon list, so the icons
						// line up with the merged entry order.
						if(c_lana.equalsIgnoreCase("1")){
						 ((pubapplication) getApplication()).c_wcj_sortmenu_soutag=((pubapplication) getApplication()).c_wcj_sortmenu_soutag+c_showtag+c_tag+"|";
						}else{
						 ((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en=((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en+c_showtag+c_tag+"|";	
						}
						 ((pubapplication) getApplication()).c_wcj_sortmenu_tagpic=((pubapplication) getApplication()).c_wcj_sortmenu_tagpic+c_ico+"|";			  
					}
				}

			} catch (Exception e) {

			}
			
			if(((pubapplication) getApplication()).c_cur_show_mbzt.equalsIgnoreCase("1") &&(((pubapplication) getApplication()).c_wcj_sortmenu_soutag.length()>0||((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en.length()>0)){
				readshowtag(); 
			}else if(((pubapplication) getApplication()).c_cur_show_mbzt.equalsIgnoreCase("2") &&(((pubapplication) getApplication()).c_wcj_sortmenu_soutag.length()>0||((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en.length()>0)){

				if (((pubapplication) getApplication()).c_cur_language==2){
					arr_zttaglist =((pubapplication) getApplication()).c_wcj_sortmenu_soutag_en.split("\\|");
				}else{
					arr_zttaglist =((pubapplication) getApplication()).c_wcj_sortmenu_soutag.split("\\|");
				}
				arr_zticolist =((pubapplication) getApplication()).c_wcj_sortmenu_tagpic.split("\\|");
				
				// The tiles appear only when there are more than two icon slots; each tile is
				// shown only if its icon string is longer than one character.
				if(arr_zticolist.length>2){
					lay_xspzfmain_ztmb.setVisibility(View.VISIBLE);

					if(arr_zticolist[0].length()>1){
						img_xspzfmain_ztmb_a.setVisibility(View.VISIBLE);
						Glide.with(this).load(arr_zticolist[0]).into(img_xspzfmain_ztmb_a);
					}else{
						img_xspzfmain_ztmb_a.setVisibility(View.GONE);
					}
					
					if(arr_zticolist[1].length()>1){
						img_xspzfmain_ztmb_b.setVisibility(View.VISIBLE);
						Glide.with(this).load(arr_zticolist[1]).into(img_xspzfmain_ztmb_b);
					}else{
						 img_xspzfmain_ztmb_b.setVisibility(View.GONE);
					}
					
					if(arr_zticolist[2].length()>1){
						img_xspzfmain_ztmb_c.setVisibility(View.VISIBLE);
						Glide.with(this).load(arr_zticolist[2]).into(img_xspzfmain_ztmb_c);
					}else{
						 img_xspzfmain_ztmb_c.setVisibility(View.GONE);
					}
				}
			}
			
	}
	
	
	/**
	 * Opens the first item of a single-item lookup, started by the deep link with c_lb "10", in
	 * the scene editor. A zero count, a missing tag or a parse error opens nothing and shows
	 * nothing.
	 */
	private void webhlqjiddatatoxml(String loadxml) {
		Document docret = null;
		NodeList getNode;
		Element getElement;
		Element getElements;
		try {
			DocumentBuilderFactory factret = DocumentBuilderFactory.newInstance();
			DocumentBuilder builderret = factret.newDocumentBuilder();
			docret = builderret.parse(new ByteArrayInputStream(loadxml.getBytes())); // 具体的操作xml文件内容
			getElement = docret.getDocumentElement();

			if (getElement.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){ 
				return;
			}
			
			String c_id = "";
			String c_sort = "";
		 	String c_xl = "";
		 	String c_type="";
		 	String c_sceneid="";
		 	String c_sceneurl="";
		 	String c_title="";
		 	String c_pic="";
		 	String c_price="";
		 	String c_dzcount="";
		 	String c_formset="";
		 	String c_addset="";
		 	String c_xcsset="";
		 	String c_smurl="";
		 	String c_dzurl="";
		 	String c_ptnum="";
		 	String c_cynum="";
		 	String c_isglid="";
		 	String tmp_pagew="400";
		 	int c_pagew=400;
		 	String tmp_pageh="600";
		 	int c_pageh=600;
			
			getNode = getElement.getElementsByTagName("lists");
			if (getNode.getLength() > 0) {
				 if (getNode.getLength() > 0) {
					    getElements = (Element) getNode.item(0);
					    
						c_id = getElements.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						c_sort = getElements.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						c_xl = getElements.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
						c_type = getElements.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						c_sceneid = getElements.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
						c_sceneurl = getElements.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
						c_title = getElements.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						c_pic = getElements.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						c_price = getElements.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						c_dzcount = getElements.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
						c_formset = getElements.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
						c_addset = getElements.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
						c_xcsset = getElements.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
						c_smurl = getElements.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
						c_dzurl = getElements.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
						c_isglid = getElements.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
						c_ptnum = getElements.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
						c_cynum = getElements.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
						tmp_pagew = getElements.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
						// Page sizes stay 400 and 600 unless the server values pass isNum.
						if(((pubapplication) getApplication()).isNum(tmp_pagew)){c_pagew=Integer.valueOf(tmp_pagew);}
						tmp_pageh = getElements.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
						if(((pubapplication) getApplication()).isNum(tmp_pageh)){c_pageh=Integer.valueOf(tmp_pageh);}
						if(c_sceneid.equalsIgnoreCase("0")){c_sceneid="";}
						if(c_sceneurl.equalsIgnoreCase("0")){c_sceneurl="";}
						if(!c_sceneurl.toLowerCase().startsWith("http://") && !c_sceneurl.toLowerCase().startsWith("https://")){
							if(c_type.equalsIgnoreCase("1") || c_type.equalsIgnoreCase("3") || c_type.equalsIgnoreCase("5") || c_type.equalsIgnoreCase("6")){
								if(c_type.equalsIgnoreCase("5") || c_type.equalsIgnoreCase("6")){
								    c_sceneurl=((pubapplication) getApplication()).c_cur_wbyzs_domain+"/v/"+c_sceneurl;	
								}else{
								    c_sceneurl=((pubapplication) getApplication()).c_cur_wcjzs_domain+"/v/"+c_sceneurl;
								}
							} else{
							   c_sceneurl=((pubapplication) getApplication()).c_cur_mbzs_domain+"/v/"+c_sceneurl;
							}
						}
						if(c_title.equalsIgnoreCase("0")){c_title="";} 
                        if(c_pic.equalsIgnoreCase("0")){c_pic="";}
                        if(c_formset.equalsIgnoreCase("0")){c_formset="";}
                        if(c_smurl.equalsIgnoreCase("0")){c_smurl="";}
                        if(c_dzurl.equalsIgnoreCase("0")){c_dzurl="";}
                        
						// Calls the overload that also passes c_cynum.
						openwebeditmain(c_sceneurl,c_id,c_type,c_sort,c_sceneid,c_title,c_pic,c_price,c_formset,c_addset,c_xl,c_xcsset,c_smurl,c_dzurl,c_cynum);
				 }
			}

		} catch (Exception e) {
		}
 
	}
	
	 
	/**
	 * Opens webeditmain in edit mode 2 with the scene fields as extras, or shows the network
	 * message when offline.
	 */
	private void openwebeditmain(String sceneurl,String c_id,String c_type,String c_sort,String c_sceneid,String c_title,String c_pic,String c_price,String c_formset,String c_addset,String c_xl,String c_xcsset,String c_smurl,String c_dzurl,String c_cynum){ 
				if (((pubapplication) getApplication()).isNetworkAvailable()){     
		    		Intent intent = new Intent();  
					intent.setClass(Xspzfmain.this, webeditmain.class);  
		            Bundle bundle = new Bundle();  
		            bundle.putString("c_cur_url", sceneurl);     
		            bundle.putString("c_go_hlid",c_id); 
			        bundle.putString("c_go_type",c_type); 
			        bundle.putString("c_go_sort",c_sort); 
			        bundle.putString("c_go_xl",c_xl);  
			        bundle.putString("c_go_cjid",c_sceneid);   
			        bundle.putString("c_go_yycjid","");   
			        bundle.putString("c_go_title",c_title);   
			        bundle.putString("c_go_desc","");   
			        bundle.putString("c_go_pic",c_pic);   
			        bundle.putString("c_go_price",c_price); 
			        bundle.putInt("c_go_payflag",0); 
			        bundle.putString("c_go_flag","0"); 
			        bundle.putString("c_go_form",c_formset); 
			        bundle.putString("c_go_add",c_addset); 
			        bundle.putString("c_go_xcs",c_xcsset); 
			        bundle.putString("c_go_smurl",c_smurl); 
			        bundle.putString("c_go_dzurl",c_dzurl);
			        bundle.putString("c_go_cynum",c_cynum);
			        bundle.putInt("c_go_edit",2);
			        bundle.putInt("c_go_ismj",0);	  
					intent.putExtras(bundle);  
					startActivity(intent);
		    	}else{
		    		((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		    	} 
		}
	
	/**
	 * Opens a page in coopwebmain with empty user and share extras. The loading cover is shown,
	 * then hidden one second later, and nothing opens when offline.
	 */
	private void callopenwebtwo(String tmp_web){
		if (((pubapplication) getApplication()).isNetworkAvailable()) {   
			closeloadshowpar(true);
  		    Intent intent = new Intent();  
	         			    	
    		intent.setClass(Xspzfmain.this, coopwebmain.class); 
	        Bundle bundle = new Bundle();  
	        bundle.putString("c_cur_url", tmp_web);  
	        bundle.putString("c_cur_user", "");
	        bundle.putString("c_cur_username","");
	        bundle.putString("c_cur_userpic", "");
	        bundle.putString("c_cur_usersex", "");
	        bundle.putString("c_cur_area", "");
	        bundle.putString("c_cur_areaname", "");
	        bundle.putString("c_cur_wzgrade", "0");
	        bundle.putInt("c_share",0);
	    	bundle.putString("c_share_pic", "");
	    	bundle.putInt("c_share_sort",0);
	    	bundle.putInt("c_share_ms",0);
			intent.putExtras(bundle);  
        	startActivity(intent); 
    	   closeloadshowpar(false);
	    }else{
	    	((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
	    } 
	}
	
	 
	 /**
	  * Opens a page in webmain with the zoom flag, share flag and share details; every caller in
	  * this class passes zeros and empty strings.
	  */
	 private void callopenweb(String tmp_web,int tmp_zoom,int tmp_share,String tmp_shareurl,String tmp_sharename,String tmp_sharetext,int tmp_sort){
	    if (((pubapplication) getApplication()).isNetworkAvailable()) { 
	    	closeloadshowpar(true);
	    	Intent intent = new Intent();  
    		intent.setClass(Xspzfmain.this, webmain.class); 
	        Bundle bundle = new Bundle();  
	        bundle.putInt("c_zoom",tmp_zoom);  
	        bundle.putInt("c_share",tmp_share);  
	        bundle.putString("c_cur_url", tmp_web); 
	        bundle.putString("c_share_url",tmp_shareurl);
	        bundle.putString("c_share_name",tmp_sharename);
	        bundle.putString("c_share_text",tmp_sharetext);
			intent.putExtras(bundle);  
	    	startActivity(intent); 
	    	closeloadshowpar(false); 
	    }else{
	    	((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
	    }
			
	}
	
	/**
	 * Same as the overload above but without the c_go_cynum extra.
	 */
	private void openwebeditmain(String sceneurl,String c_id,String c_type,String c_sort,String c_sceneid,String c_title,String c_pic,String c_price,String c_formset,String c_addset,String c_xl,String c_xcsset,String c_smurl,String c_dzurl){
		if (((pubapplication) getApplication()).isNetworkAvailable()){     
    		Intent intent = new Intent();  
			intent.setClass(Xspzfmain.this, webeditmain.class);  
            Bundle bundle = new Bundle();  
            bundle.putString("c_cur_url", sceneurl);     
            bundle.putString("c_go_hlid",c_id); 
	        bundle.putString("c_go_type",c_type); 
	        bundle.putString("c_go_sort",c_sort); 
	        bundle.putString("c_go_xl",c_xl);  
	        bundle.putString("c_go_cjid",c_sceneid);   
	        bundle.putString("c_go_yycjid","");   
	        bundle.putString("c_go_title",c_title);   
	        bundle.putString("c_go_desc","");   
	        bundle.putString("c_go_pic",c_pic);   
	        bundle.putString("c_go_price",c_price); 
	        bundle.putInt("c_go_payflag",0); 
	        bundle.putString("c_go_flag","0"); 
	        bundle.putString("c_go_form",c_formset); 
	        bundle.putString("c_go_add",c_addset); 
	        bundle.putString("c_go_xcs",c_xcsset); 
	        bundle.putString("c_go_smurl",c_smurl); 
	        bundle.putString("c_go_dzurl",c_dzurl);
	        bundle.putInt("c_go_edit",2);
	        bundle.putInt("c_go_ismj",0);	  
			intent.putExtras(bundle);  
			startActivity(intent);
    	}else{
    		((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	}

	}
	 
	/**
	 * Shows the update dialog. c_pub_App_updatemode is set to "2" first, so load_handler case 20
	 * does not prompt again in this process.
	 */
	private void apkupdatedownhint(String tmp_msg,String tmp_updatemod){
		((pubapplication) getApplication()).c_pub_App_updatemode="2";
		if (tmp_updatemod.equalsIgnoreCase("3")){
			// Mode 3 offers only the update button, placed in the negative slot.
			new AlertDialog.Builder(Xspzfmain.this).setTitle(R.string.hello).setMessage(tmp_msg)  
 	        .setNegativeButton( R.string.update_btn,
 	        new DialogInterface.OnClickListener() {  
 	            public void onClick(DialogInterface dialog, int whichButton) { 
 	            if (((pubapplication) getApplication()).isNetworkAvailable()) {
 	    	   
		    	   try
		    	   {
		    		    // Opens the download URL, built from updatehttp and down_file, in an
		    		    // external viewer; any exception from that is ignored.
		    		    Uri uri = Uri.parse(((pubapplication) getApplication()).updatehttp+((pubapplication) getApplication()).down_file);  
				   	 	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				   	 	startActivity(it); 
		    	   }catch(Exception ex){}
 	            
               }else{
		           ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
	            }
 	            }
 	        }).show(); 
		}else if (tmp_updatemod.equalsIgnoreCase("4")){
			// Mode 4 pairs update with a cancel button that exits the whole app through exitmain.
			new AlertDialog.Builder(this).setTitle(R.string.hello).setMessage(tmp_msg)
		    .setPositiveButton(R.string.update_btn,
	        new DialogInterface.OnClickListener() { 
	            public void onClick( DialogInterface dialog, int whichButton) {  
	            if (((pubapplication) getApplication()).isNetworkAvailable()) {
	    	   
		    	   try
		    	   {
		    		    Uri uri = Uri.parse(((pubapplication) getApplication()).updatehttp+((pubapplication) getApplication()).down_file);  
				   	 	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				   	 	startActivity(it); 
		    	   }catch(Exception ex){}
	            
	           }
	           else{
		           ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
	            }
	            }
	        })
	        .setNegativeButton(R.string.quxiao_btn,
	        new DialogInterface.OnClickListener() {
	        	public void onClick( DialogInterface dialog, int whichButton) { 
	        		  ((pubapplication) getApplication()).exitmain();
	            }
	        }).create().show(); 
		}else{
			// Every other mode pairs update with a "next" button that only closes the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.hello).setMessage(tmp_msg)
		    .setPositiveButton(R.string.update_btn,
	        new DialogInterface.OnClickListener() { 
	            public void onClick( DialogInterface dialog, int whichButton) {  
	            if (((pubapplication) getApplication()).isNetworkAvailable()) {
	    	   
		    	   try
		    	   {
		    		    Uri uri = Uri.parse(((pubapplication) getApplication()).updatehttp+((pubapplication) getApplication()).down_file);  
				   	 	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				   	 	startActivity(it); 
		    	   }catch(Exception ex){}
	            
	           }
	           else{
		           ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
	            }
	            }
	        })
	        .setNegativeButton(R.string.next_btn,
	        new DialogInterface.OnClickListener() {
	        	public void onClick( DialogInterface dialog, int whichButton) {
	            }
	        }).create().show(); 
		}    			
	}
	
	 
	
	/**
	 * Runs one network read on a new thread and sends the result to load_handler with what set to
	 * tmp_lb. The XML travels in the msg_a extra, which case 3 leaves empty. When offline no
	 * thread starts and a toast is shown, and a failed case 20 also resets the settings flag so
	 * onResume retries it.
	 */
	private void load_Thread(int tmp_lb,String tmp_id) {
		if (((pubapplication) getApplication()).isNetworkAvailable()){
			Thread thread = new Thread(new Runnable() { 
				public void run() {
					// The thread gets its own Looper, which is quit right after the message is
					// sent, so the thread ends once its read is done.
					Looper.prepare(); 
					Message msg = new Message();
					msg.what = tmp_lb; 
					Bundle tmpbundle = new Bundle(); 
					String tmp_returnxml;
					switch (tmp_lb) {
					case 3:
						((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);
						tmpbundle.putString("msg_a", "");
						msg.setData(tmpbundle); 
					break; 
					case 20: 
					    // An empty reply is retried once; for case 20 the retry is the same call.
					    tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata(); 
						if (tmp_returnxml.length()<1){	  
							tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
						}
						tmpbundle.putString("msg_a",tmp_returnxml);
						msg.setData(tmpbundle); 
					break;   
					
					case 23:
						// The retry differs only in its last argument, "1". Cases 80 and 90 below
						// retry the same way.
						tmp_returnxml =((pubapplication) getApplication()).readwebztmbdata(((pubapplication) getApplication()).c_pub_cur_user,"","1","","","","","100","1","");
						if (tmp_returnxml.length()<1){	  
							tmp_returnxml = ((pubapplication) getApplication()).readwebztmbdata(((pubapplication) getApplication()).c_pub_cur_user,"","1","","","","","100","1","1");
						}
						tmpbundle.putString("msg_a",tmp_returnxml);
						msg.setData(tmpbundle); 
						break;
						
					case 25:
						tmp_returnxml = ((pubapplication) getApplication()).readwebhlqjdata("46", ((pubapplication) getApplication()).c_pub_cur_user, tmp_id, "", "", "", "", "","", "","","","","20", "1","1");
						tmpbundle.putString("msg_a",tmp_returnxml);
						msg.setData(tmpbundle); 
						break;
						
					case 80:
						// The first successful read is cached in the shared application field;
						// onResume later parses that cache directly instead of starting this case.
						if (((pubapplication) getApplication()).c_cur_tmp_webdzspxml.length()==0){
						    	tmp_returnxml  = ((pubapplication) getApplication()).readwebbaikedata("38",c_tmp_sp_one, ((pubapplication) getApplication()).c_pub_cur_user,"0","","0","","","","20", "1",0,"","");
						    	
						    	if (tmp_returnxml.length()<1){
						    		tmp_returnxml  = ((pubapplication) getApplication()).readwebbaikedata("38",c_tmp_sp_one, ((pubapplication) getApplication()).c_pub_cur_user,"0","","0","","","","20", "1",0,"1","");
								}
						    	((pubapplication) getApplication()).c_cur_tmp_webdzspxml=tmp_returnxml;
						    }else{
						    	tmp_returnxml=((pubapplication) getApplication()).c_cur_tmp_webdzspxml; 
						    }
							tmpbundle.putString("msg_a",tmp_returnxml);
							msg.setData(tmpbundle); 
						break;
						
					case 90:
						if (((pubapplication) getApplication()).c_cur_tmp_webgxspxml.length()==0){
					    	tmp_returnxml  = ((pubapplication) getApplication()).readwebbaikedata("36","", ((pubapplication) getApplication()).c_pub_cur_user,"0","","","","","","20","1",0,"","");
					    	if (tmp_returnxml.length()<1){
					    		tmp_returnxml  = ((pubapplication) getApplication()).readwebbaikedata("36","", ((pubapplication) getApplication()).c_pub_cur_user,"0","","","","","","20","1",0,"1","");
							}
					    	((pubapplication) getApplication()).c_cur_tmp_webgxspxml=tmp_returnxml;
					    }else{
					    	tmp_returnxml=((pubapplication) getApplication()).c_cur_tmp_webgxspxml; 
					    }
						tmpbundle.putString("msg_a",tmp_returnxml);
						msg.setData(tmpbundle); 
					break;
					
					}
					// The handler is bound to the main thread, so every parser and view update it
					// triggers runs there.
					load_handler.sendMessage(msg);  
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			thread.start(); 
		}else{
			if(tmp_lb==20){
				((pubapplication) getApplication()).c_cur_auyouset=0; 
			} 
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	
	
	/**
	 * Receives every result from load_Thread and the ticker's self-posted messages, all on the
	 * main thread, and dispatches on msg.what.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tmp_returnxml;
			switch (msg.what) {
				case 3:
					if (((pubapplication) getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")){
					    ((pubapplication) getApplication()).userlogout();
					} 
					break;
					
				case 21:
		               // Shows the next hint and posts itself again after 3000 ms. With three
		               // lines the order is 0, 1, 2, 0, and so on.
		               txt_xspzfmain_tghint.setText(txt_gd_items[txt_gd_i%txt_gd_items.length]);
		               txt_gd_i++;
		               Message msgd = load_handler.obtainMessage(1);
		   			   msgd.what = 21;
		   			   load_handler.sendMessageDelayed(msgd, 3000);
		            break;
					
				case 20: 
					tmp_returnxml =  msg.getData().getString("msg_a");
					// The settings parser fills the shared fields and returns "@error@" on
					// failure. Any other non-empty return is an update message.
					tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdatatoxml(tmp_returnxml); 
					if (tmp_returnxml.equalsIgnoreCase("@error@")){
						((pubapplication) getApplication()).c_cur_auyouset=0;
					}else{
						txt_gd_items=((pubapplication) getApplication()).c_cur_main_dthint.split("@");
						
						// A topic mode other than "0" starts case 23, which fetches the topic
						// tags.
						if (!((pubapplication) getApplication()).c_cur_show_mbzt.equalsIgnoreCase("0")){
					        load_Thread(23,"");
				        }
						// Each banner loads its picture only when its flag is not "0" and its
						// picture string is longer than one character; the second banner's
						// container becomes visible at that point.
						if(!((pubapplication) getApplication()).c_cur_tz_flag_a.equalsIgnoreCase("0") && ((pubapplication) getApplication()).c_cur_tz_pic_a.length()>1){
							img_xspzfmain_tzpic.setImageDrawable(null);
                            ImageManager2.from(Xspzfmain.this).displayImage(img_xspzfmain_tzpic,((pubapplication) getApplication()).c_cur_tz_pic_a,-1,0,0,1,1);
                            txt_xspzfmain_title.setText("");
						} 
						
						if(!((pubapplication) getApplication()).c_cur_tz_flag_c.equalsIgnoreCase("0") && ((pubapplication) getApplication()).c_cur_tz_pic_c.length()>1){
							 img_xspzfmain_tzpic_c.setImageDrawable(null);
                             ImageManager2.from(Xspzfmain.this).displayImage(img_xspzfmain_tzpic_c,((pubapplication) getApplication()).c_cur_tz_pic_c,-1,0,0,1,1);
                             lay_xspzfmain_tz_c.setVisibility(View.VISIBLE);
						}
						
						 if(((pubapplication) getApplication()).c_cur_yhmhd_url.length()>1){
							 flay_xspzfmain_yqhl.setVisibility(View.VISIBLE);
						   }else{
							 flay_xspzfmain_yqhl.setVisibility(View.GONE);
						   }
						 
					    // Update mode "1" is marked handled without a prompt, and mode "2" never
					    // prompts; any other mode opens apkupdatedownhint.
					    if (tmp_returnxml.length()>0){ 
						    if (((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
							    ((pubapplication) getApplication()).c_pub_App_updatemode="2"; 
						    }else if (!((pubapplication) getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){ 
						        apkupdatedownhint(tmp_returnxml,((pubapplication) getApplication()).c_pub_App_updatemode);
						    }
						   
					   }
					   if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
						   if (((pubapplication) getApplication()).c_pub_cur_mob.length()<11 && ((pubapplication) getApplication()).c_cur_reg_mobflag.equalsIgnoreCase("3")){
				    			 loadshowFrameImagelayout.setVisibility(View.VISIBLE); 
				    	   }
					   } 
						
				    
				    }
					
					// The terms page needs the web layer, a flag other than "0" and a URL longer
					// than one character. The app code and user id are added after "&" if the URL
					// already has a "?" after its first character, and after "?" otherwise.
					if(webviewtytkFramelayout!=null && ((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("0")==false && ((pubapplication) getApplication()).c_cur_tytk_url.length()>1){
		    		   String tmpcur_tytk_url="";
		    		   if (((pubapplication) getApplication()).c_cur_tytk_url.indexOf("?")>0){
		    			  tmpcur_tytk_url=((pubapplication) getApplication()).c_cur_tytk_url+"&";
		    		   }else{
		    			  tmpcur_tytk_url=((pubapplication) getApplication()).c_cur_tytk_url+"?";
		    		   }
		    		   tmpcur_tytk_url=tmpcur_tytk_url+"c_app="+"a"+getResources().getString(R.string.name_lm)+"&c_uid="+((pubapplication) getApplication()).c_pub_cur_user;
					   
		    		   // Flag 1 always asks for agreement, and flag 2 asks only until the stored
		    		   // tytk_falg_a shows it was accepted. Flag 3 always shows a close button,
		    		   // and flag 4 only until tytk_falg_b is stored. Flag 9 clears the pub_tytk
		    		   // preferences and shows nothing.
		    		   if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("1")){
		    			   	   btn_frametytkwebview_queren.setText("同意");
		    			   	   btn_frametytkwebview_quxiao.setText("不同意");
		    			       btn_frametytkwebview_quxiao.setVisibility(View.VISIBLE);
		    		   }else if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("2")){
		    			   SharedPreferences shared = getSharedPreferences("pub_tytk", Context.MODE_PRIVATE);
					       String tytk_falg_a = shared.getString("tytk_falg_a", "0"); 
					       if(tytk_falg_a.equalsIgnoreCase("0")){
					    	   btn_frametytkwebview_queren.setText("同意");
					    	   btn_frametytkwebview_quxiao.setText("不同意");
					           btn_frametytkwebview_quxiao.setVisibility(View.VISIBLE);
					           }else{
					        	tmpcur_tytk_url="";
					        }
		    		   }else if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("3")){
		    			   btn_frametytkwebview_queren.setText("确认关闭");
		    			   btn_frametytkwebview_quxiao.setVisibility(View.GONE);
		    		   }else if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("4")){
		    			   SharedPreferences shared = getSharedPreferences("pub_tytk", Context.MODE_PRIVATE);
					       String tytk_falg_b = shared.getString("tytk_falg_b", "0"); 
					       if(tytk_falg_b.equalsIgnoreCase("0")){
					    		   btn_frametytkwebview_queren.setText("确认关闭");
			    			       btn_frametytkwebview_quxiao.setVisibility(View.GONE);
					           }else{
					    	    tmpcur_tytk_url="";
					        }
		    		   }else if (((pubapplication) getApplication()).c_cur_tytk_flag.equalsIgnoreCase("9")) {
		    			   SharedPreferences shared = getSharedPreferences("pub_tytk", Context.MODE_PRIVATE);
		    			   SharedPreferences.Editor editor = shared.edit();
		    			   editor.clear();
		    			   editor.commit();
		    			   tmpcur_tytk_url="";
		    		   }
					   // The page is loaded and shown only if no branch above cleared the URL.
					   if(tmpcur_tytk_url.length()>0){
						   mFrametytkWebView.loadUrl(tmpcur_tytk_url);
						   webviewtytkFramelayout.setVisibility(View.VISIBLE);
					   }
		    	   }
					break;
				
				
				case 23:  
					    tmp_returnxml =  msg.getData().getString("msg_a");
						webztmbdatatoxml(tmp_returnxml); 
					break;
					
				// Case 25 carries the invitation lookup started from a deep link.
				case 25:  
					tmp_returnxml =  msg.getData().getString("msg_a");
					webhlqjiddatatoxml(tmp_returnxml); 
				    break;
					
				case 80:  
					tmp_returnxml =  msg.getData().getString("msg_a");
				    webdzspdatatoxml(tmp_returnxml,"20",adapter_dzsp); 
					break;
					
				case 90:  
					tmp_returnxml =  msg.getData().getString("msg_a");
					webgxspdatatoxml(tmp_returnxml,"20",adapter_gxsp); 
					break;
					
				 
			}
		}
	};
	
	
	
 

	/**
	 * Static, so the double-press state is shared by every instance of this activity in the
	 * process. hasTask turns true once the first task has run.
	 */
	private static boolean isExit = false;
	private static boolean hasTask = false;
	/**
	 * The timer clears isExit two seconds after the first back press. onDestroy cancels it.
	 */
	Timer tExit = new Timer();

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	
	
	/**
	 * Back first closes an open video player. Otherwise the first press shows a quit hint and a
	 * second press within 2000 ms finishes the screen and calls exitmain.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewshowFramelayout.getVisibility()==View.VISIBLE){
				isPaused_sp = false; 
				mVideoView_sp.seekTo(0);
		    	mVideoView_sp.stopPlayback(); 
				viewshowFramelayout.setVisibility(View.GONE); 
				Xspzfmain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				loadshowFramelayout.setVisibility(View.GONE);
			}else{
				if (!isExit) {
					isExit = true;
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
					// A TimerTask that has already run cannot be scheduled again, so after the
					// first one has run a new task is made for each later press.
					if (hasTask) {//任务只能安排一次
						task = new TimerTask() {
							@Override
							public void run() {
								isExit = false;
							}
						};
					}
					tExit.schedule(task, 2000);
				}else {
						finish();
					((pubapplication) getApplication()).exitmain();
				}
			}
		}
		// Returns false for every key and never calls super.onKeyDown, so this method passes on no
		// key, back included, to the default activity handling.
		return false;
	}
	
	
	

	@Override
	protected void onPostResume() { 
		super.onPostResume();
	}

	
	/**
	 * A deep-link URI that arrives while the activity is already running is passed to the link
	 * SDK, which reports back through umlinkAdapter.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
 
        Uri uri_scheme = intent.getData();
 
        if (null != uri_scheme) {
            MobclickLink.handleUMLinkURI(this, uri_scheme, umlinkAdapter);
        }
    }
	
	/**
	 * Receives decoded deep-link parameters. c_lb "1" opens a search and c_lb "10" opens an
	 * invitation by id. Install callbacks save referral values once and mark the install
	 * parameters as fetched.
	 */
	UMLinkListener umlinkAdapter = new UMLinkListener() {
		@Override
	    public void onLink(String path, HashMap<String, String> query_params) {
	        if (!query_params.isEmpty()) {
	        	String c_tmp_lb="";
				String c_tmp_soutag="";
				String c_tmp_souid="";
				String c_tmp_soutype="";
				String c_tmp_sousort="";
				String c_tmp_sousortxl="";
				String c_tmp_soulana="";
				
				// Keys are matched case-insensitively, but each value is read back with the exact
				// lower-case key, so a key sent in another case yields null.
				for(String key : query_params.keySet()){
					if (key.equalsIgnoreCase("c_lb")){
					  c_tmp_lb=query_params.get("c_lb");
					}else if(key.equalsIgnoreCase("c_soutag")){	
					  c_tmp_soutag=query_params.get("c_soutag");
					}else if(key.equalsIgnoreCase("c_soutype")){	
					  c_tmp_soutype=query_params.get("c_soutype");
					}else if(key.equalsIgnoreCase("c_sousort")){	
					  c_tmp_sousort=query_params.get("c_sousort");
					}else if(key.equalsIgnoreCase("c_sousortxl")){	
					  c_tmp_sousortxl=query_params.get("c_sousortxl");
					}else if(key.equalsIgnoreCase("c_souid")){	
					  c_tmp_souid=query_params.get("c_souid");
					}else if(key.equalsIgnoreCase("c_soulana")){	
					  c_tmp_soulana=query_params.get("c_soulana");
					}
				}
				
				// A search opens only if at least one of tag, type, sort, sub-sort or lana is
				// non-empty. The tag also serves as the shown label, and c_in_fs 2 marks the
				// deep-link source.
				if(c_tmp_lb.equalsIgnoreCase("1")){
	        		 if(c_tmp_soutag.length()>0 || c_tmp_soutype.length()>0 || c_tmp_sousort.length()>0 || c_tmp_sousortxl.length()>0 ||  c_tmp_soulana.length()>0){
		        		 Intent intent = new Intent();  
				         intent.setClass(Xspzfmain.this, ListmainSou.class);  
				         Bundle bundle = new Bundle();  				 
				          bundle.putString("c_in_tag", c_tmp_soutag); 
				          bundle.putString("c_in_showtag", c_tmp_soutag); 
				          bundle.putString("c_in_type", c_tmp_soutype); 
				          bundle.putString("c_in_sort", c_tmp_sousort);
				          bundle.putString("c_in_sortxl", c_tmp_sousortxl);
				          bundle.putString("c_in_cynum", "");  
				          bundle.putString("c_in_title", "");  
				          bundle.putString("c_in_lana", c_tmp_soulana); 
				          bundle.putInt("c_in_fs", 2);
				          intent.putExtras(bundle); 
		                  startActivity(intent);
	        		 }
	        	}else if (c_tmp_lb.equalsIgnoreCase("10")){
	        		// An invitation id starts case 25. Its handler parses the reply and opens the
	        		// editor.
	        		if(c_tmp_souid.length()>0){
	        			((pubapplication) getApplication()).showpubToast("正在打开请柬，请稍等...");
	        			load_Thread(25,c_tmp_souid);
	        		}
	        	}
	        }
		}
		// On install, the lower-cased URI's c_tjuser and c_hyts values are each saved once, and
		// only when not "null" or "undefined". The referral user is saved only when nobody is
		// logged in. The URI is then handled like a normal deep link.
		@Override
		public void onInstall(HashMap<String, String> query_params,Uri uri) {
			if(uri!=null && !uri.toString().isEmpty()){
				//app没安装（已渠道包方式安装），拉起app首次安装启动
				String tmp_uristr=uri.toString().toLowerCase();
				if(tmp_uristr.indexOf("c_tjuser=")>0 && ((pubapplication) getApplication()).c_pub_cur_user.length()==0){
				    // For example, "...?c_tjuser=ab12&x=1" yields "ab12". A value that was already
				    // saved is never overwritten.
				    String tmp_tjuser=tmp_uristr.substring(tmp_uristr.indexOf("c_tjuser=")+9);
				    if(tmp_tjuser.indexOf("&")>=0){tmp_tjuser=tmp_tjuser.substring(0, tmp_tjuser.indexOf("&"));}
				    if (!tmp_tjuser.equalsIgnoreCase("null") && !tmp_tjuser.equalsIgnoreCase("undefined")){
				        SharedPreferences shared = getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE);
				        String c_umeng_tjuser=shared.getString("c_umeng_tjuser","");
				        if(c_umeng_tjuser.length()==0){
					      SharedPreferences.Editor editor = shared.edit();
					      editor.putString("c_umeng_tjuser",tmp_tjuser);
  						  editor.commit();
				         }
				    }
				}
				
				if(tmp_uristr.indexOf("c_hyts=")>0){
				    String tmp_hyts=tmp_uristr.substring(tmp_uristr.indexOf("c_hyts=")+7);
				    if(tmp_hyts.indexOf("&")>=0){tmp_hyts=tmp_hyts.substring(0, tmp_hyts.indexOf("&"));}
   				    if (!tmp_hyts.equalsIgnoreCase("null") && !tmp_hyts.equalsIgnoreCase("undefined")){
				        SharedPreferences shared = getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE);
				        String c_umeng_hyts=shared.getString("c_umeng_hyts","");
				        if(c_umeng_hyts.length()==0){
					      SharedPreferences.Editor editor = shared.edit();
					      editor.putString("c_umeng_hyts",tmp_hyts);
  						  editor.commit();
				         }
				    }
				}
				
				MobclickLink.handleUMLinkURI(Xspzfmain.this, uri, umlinkAdapter);	
			}
			// Marks the install parameters as fetched even when the URI was null, so
			// readumengulink stops asking for them.
			SharedPreferences shared = getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = shared.edit();
  		    editor.putBoolean("c_umeng_getparams", true); 
			editor.commit();
		}
		@Override
		public void onError(String error) {
		}
	};
	
	/**
	 * Passes the launch intent's URI to the link SDK and requests install parameters until
	 * onInstall has marked them as fetched in app_umeng_ulink.
	 */
	private void readumengulink(){
		Uri getdata=getIntent().getData();
		if(getdata!=null){
	        MobclickLink.handleUMLinkURI(Xspzfmain.this, getdata, umlinkAdapter);
        }
		SharedPreferences shared = getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE);
    	boolean c_umeng_getparams= shared.getBoolean("c_umeng_getparams", false);
    	if(!c_umeng_getparams){
    		MobclickLink.getInstallParams(this, umlinkAdapter);
    	}
	}
}
