/*
 * Binds list rows through SimpleAdapter and restyles any row whose view is a TextView: rows of
 * exactly one character or containing ◎ become white-on-blue bars at least photo_thumb tall, all
 * others black on white at least LargestTextSize tall.
 */
package com.ixvevio.xspzf.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.xspzf.R;

import java.util.List;
import java.util.Map;

public class SimpleAdapterOne extends SimpleAdapter {
	Context mContext;
	int text_min_height;
	int bar_min_height;

	public SimpleAdapterOne(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		text_min_height = context.getResources().getDimensionPixelSize(R.dimen.LargestTextSize);
		bar_min_height = context.getResources().getDimensionPixelSize(R.dimen.photo_thumb);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if (v instanceof TextView) {
			// Each branch sets colour, background and height, so a recycled convertView does not
			// keep the other style's text colour or background.
			if (((TextView) v).getText().length() == 1 || ((TextView) v).getText().toString().indexOf("◎") >= 0) {
				// 字体颜色:
				((TextView) v).setTextColor(Color.WHITE);	
				((TextView) v).setMinHeight(bar_min_height);
				// 背景(蓝色):				
				v.setBackgroundResource(R.drawable.blue_bar);
			} else {
				// 字本高
				v.setMinimumHeight(text_min_height);				
				((TextView) v).setMinHeight(text_min_height);
				// 字体颜色
				((TextView) v).setTextColor(Color.BLACK);
				// 背景色
				v.setBackgroundColor(Color.WHITE);
			}
		}
		return v;
	}
}
