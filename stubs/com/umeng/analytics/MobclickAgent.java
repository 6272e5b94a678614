// Stand-in for the Umeng analytics SDK (MobclickAgent), which no package registry serves.
// It counts nothing: onResume/onPause do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
