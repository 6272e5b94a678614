/*
 * Receives the SDK's callbacks when an authorization or share returns to the app. The API object,
 * built with the application's wxdPayAppID, decodes the launching intent and calls onReq or
 * onResp. A successful authorization hands its code to readwxunionid on a background thread and
 * finishes afterwards. A failed or cancelled one clears c_cur_wyxreturn_flag, and any other
 * response just finishes.
 */
package com.ixvevio.xspzf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixvevio.xspzf.pubapplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信授权登录及分享的回调：授权成功时向服务器换取unionid
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    public void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        api=WXAPIFactory.createWXAPI(this, ((pubapplication)this.getApplication()).wxdPayAppID, false);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored as the current intent, so later getIntent calls see it, then decoded the same way
        // as the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//授权成功
                final String code = ((SendAuth.Resp) resp).code;
                // The lookup runs off the main thread. finish is posted back to the main thread
                // once readwxunionid returns, and an empty result also clears
                // c_cur_wyxreturn_flag.
                new Thread(new Runnable() {
                    public void run() {
                        if (((pubapplication) getApplication()).readwxunionid(code).length() == 0) {
                            ((pubapplication) getApplication()).c_cur_wyxreturn_flag = 0;
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                finish();
                            }
                        });
                    }
                }).start();
                // Returns early so the activity stays open until the thread finishes it.
                return;
            }
            ((pubapplication) this.getApplication()).c_cur_wyxreturn_flag = 0;//取消或拒绝
        }
        finish();
    }
}
