// Stand-in for the Umeng push SDK (PushAgent), which no package registry serves.
// No push service: start and enable do nothing; addAlias keeps the alias and reports success to the callback.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private String alias = "";
	private String aliasType = "";

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable(Object callback) {
	}

	/**
	 * Calls back at once on the caller's thread. The real Umeng SDK answers only after its server
	 * replies.
	 */
	public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
		this.alias = alias;
		this.aliasType = aliasType;
		callback.onMessage(true, "alias " + alias + " (" + aliasType + ") added");
	}
}
