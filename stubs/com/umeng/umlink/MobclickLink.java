// Stand-in for the Umeng link SDK (MobclickLink), which no package registry serves.
// handleUMLinkURI hands the link's path and query parameters to onLink; getInstallParams reports
// that the app was installed without a link (onInstall with an empty map and no uri).
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import java.util.HashMap;

public class MobclickLink {
	public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
		HashMap<String, String> query_params = new HashMap<String, String>();
		for (String key : uri.getQueryParameterNames()) {
			query_params.put(key, uri.getQueryParameter(key));
		}
		listener.onLink(uri.getPath(), query_params);
	}

	public static void getInstallParams(Context context, UMLinkListener listener) {
		listener.onInstall(new HashMap<String, String>(), null);
	}
}
