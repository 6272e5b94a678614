/*
 * Shows a full-screen WebView, built in code and with no title bar, and loads the URL passed in
 * the c_cur_url extra.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

//网页显示：打开传入的c_cur_url地址
public class webmain extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WebView wv_webmain = new WebView(this);
		setContentView(wv_webmain);
		wv_webmain.loadUrl(getIntent().getStringExtra("c_cur_url"));
	}
}
