// Stand-in for the Umeng share SDK (ShareAction), which no package registry serves.
// Collects what to share; open() reports to each listener (once) that no share target is present (onError).
package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMImage media;
	private String text;
	private String title;
	private String targetUrl;
	private UMShareListener[] listeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	/**
	 * The real Umeng open() shows a share board of the display list. This one shows nothing and
	 * passes null as the platform to onError.
	 */
	public void open() {
		for (int i = 0; i < listeners.length; i++) {
			boolean told = false;
			for (int j = 0; j < i; j++) {
				if (listeners[j] == listeners[i]) {
					told = true;
				}
			}
			if (listeners[i] != null && !told) {
				listeners[i].onError(null, new IllegalStateException("no share target is present"));
			}
		}
	}
}
