// Stand-in for the Umeng link SDK (UMLinkListener), which no package registry serves.
// The callbacks MobclickLink reports a link, an install link or an error through.
package com.umeng.umlink;

import android.net.Uri;
import java.util.HashMap;

public interface UMLinkListener {
	void onLink(String path, HashMap<String, String> query_params);

	void onInstall(HashMap<String, String> query_params, Uri uri);

	void onError(String error);
}
