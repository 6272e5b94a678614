/*
 * Opens an activity with no title bar whose whole content is a single TextView holding a fixed
 * title.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

//专题：只打开界面，显示标题
public class ListmainZT extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TextView txt_title = new TextView(this);
		txt_title.setText("专题");
		setContentView(txt_title);
	}
}
