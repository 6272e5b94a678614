/*
 * Records the UI language in the application's c_cur_language before any subclass builds its
 * screen: 2 when the locale's language is en in any letter case, and 1 for every other language.
 */
package com.ixvevio.xspzf.tools;

import android.app.Activity;
import android.os.Bundle;

import com.ixvevio.xspzf.pubapplication;

/** 带语言的基类：按当前 locale 设定 c_cur_language（2 = 英文，1 = 中文） */
public class LanBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tmp_lan = getResources().getConfiguration().locale.getLanguage();
		if (tmp_lan.equalsIgnoreCase("en")) {
			((pubapplication) getApplication()).c_cur_language = 2;
		} else {
			((pubapplication) getApplication()).c_cur_language = 1;
		}
	}
}
