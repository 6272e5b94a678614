/*
 * Receives the WeChat SDK's payment callback, records the outcome in a field on the application
 * object, then closes itself. onCreate builds the IWXAPI with the app ID held by pubapplication
 * and hands it the launching intent. onNewIntent does the same for later intents. The SDK then
 * calls onResp, which sets c_cur_wyxreturn_flag and finishes.
 */
package com.ixvevio.xspzf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ixvevio.xspzf.R;
import com.ixvevio.xspzf.pubapplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    //调用接口前要创建类型为IWXAPI的对象用于和微信通信

    public void onCreate(Bundle icicle) {
        // requestWindowFeature must run before setContentView, or Android throws when the content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.pay_result);

        // IWXAPI接口是出自 com.tencent.mm.opensdk.openapi.IWXAPI.java类
        api=WXAPIFactory.createWXAPI(this, ((pubapplication)this.getApplication()).wxdPayAppID, false);

        // 将微信传入的回调交给本Activity处理
        api.handleIntent(getIntent(), this);

        // 提示
        TextView txt_wxpay_result = (TextView) findViewById(R.id.txt_wxpay_result);
        txt_wxpay_result.setText("正在调用微信支付，请稍等...");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every other error code, including a user cancel, falls to the else branch and sets
            // 6.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK)//支付成功
            {
                ((pubapplication) this.getApplication()).c_cur_wyxreturn_flag = 5;//微信支付成功
            } else {
                ((pubapplication) this.getApplication()).c_cur_wyxreturn_flag = 6;
            }
        }
       // This runs for every response type, so a non-payment response also closes the screen and
       // leaves the flag untouched.
       finish();
    }
}
