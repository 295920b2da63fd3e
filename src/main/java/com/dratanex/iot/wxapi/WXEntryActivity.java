/*
 * Handles a WeChat SDK response: on success it takes the auth code, posts it on the default
 * EventBus, waits, then passes the response to the parent's handling, while any other result just
 * finishes the activity.
 */
package com.dratanex.iot.wxapi;

import com.granwin.apkit.utils.LogUtil;
import com.melbevex.WechatLoginSuccessEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    public void onResp(BaseResp baseResp) {

        LogUtil.d("onResp->" + baseResp.getType());
        LogUtil.d("baseResp.errCode->" + baseResp.errCode);
        // Error codes other than cancel and OK (such as auth denied) close the activity as a
        // cancel does.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:  //用户同意
                try {
                    // The cast assumes a login response; any other response type throws and lands
                    // in the catch below.
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtil.d("code received");
                    EventBus.getDefault().post(new WechatLoginSuccessEvent(code));

                    // Blocks the current thread two seconds before the parent's handling runs.
                    Thread.sleep(2000);

                    super.onResp(baseResp);
                } catch (Exception e) {
                    // A failed cast or interrupted sleep skips the parent's handling entirely.
                    finish();
                }

                break;
            default:
                finish();
                break;
        }
    }
}
