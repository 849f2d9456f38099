/*
 * A short-lived activity that receives WeChat's responses. It dispatches the intent to this
 * handler and finishes at once, forwarding only login results to GameUpload.
 */
package demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import demo.game.GameUpload;

/**
 * 接收微信的回应，登录授权结果交给 GameUpload
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxRegApi.getInstance(this).api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Any non-OK code, such as a denial or a cancel, maps to a null code, so GameUpload
            // answers the login with "".
            GameUpload.getInstance().onWxAuthCode(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
        }
    }
}
