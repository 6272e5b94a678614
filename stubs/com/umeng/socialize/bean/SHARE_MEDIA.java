// Stand-in for the Umeng share SDK (SHARE_MEDIA), which no package registry serves.
// The share platforms that the app names.
package com.umeng.socialize.bean;

/**
 * There are only four values here; the real Umeng enum also has WEIXIN and many more.
 */
public enum SHARE_MEDIA {
	SINA, QQ, QZONE, DOUBAN
}
