/*
 * Shows a notice from the launching intent in a single TextView: the c_tg_name extra, a blank
 * line, then c_tg_text.
 */
package com.ixvevio.xspzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

//公告显示：传入的公告名称c_tg_name和内容c_tg_text
public class PubNoticeShow extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TextView txt_notice = new TextView(this);
		// A missing extra is printed as the text null.
		txt_notice.setText(getIntent().getStringExtra("c_tg_name") + "\n\n" + getIntent().getStringExtra("c_tg_text"));
		setContentView(txt_notice);
	}
}
