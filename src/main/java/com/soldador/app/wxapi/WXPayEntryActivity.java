package com.soldador.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldador.app.utils.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens after a payment. It shows nothing: it hands the payment's result code
 * (0 paid, -1 failed, -2 cancelled) on in a broadcast with the action {@link #action} and the
 * extra "status", which PayToListActivity listens for, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String action = "com.soldador.app.wxapi.WX_PAY_RESULT";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(action);
            intent.setPackage(getPackageName());
            intent.putExtra("status", resp.errCode);
            sendBroadcast(intent);
        }
        finish();
    }
}
