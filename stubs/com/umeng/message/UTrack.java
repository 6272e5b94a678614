// Stand-in for the Umeng push SDK (UTrack), which no package registry serves.
// It holds only the callback interface through which PushAgent reports an alias result.
package com.umeng.message;

public class UTrack {
	public interface ICallBack {
		void onMessage(boolean isSuccess, String message);
	}
}
