/*
 * Receives the responses that the WeChat SDK delivers back to the app and turns each one into a
 * toast, an event, or both. onCreate builds the API through WXPayHelper and passes it the
 * launching intent. onNewIntent does the same for later intents, so an instance that is already
 * running still dispatches them. The SDK then calls onResp, which picks a message from the error
 * code and the response type. A successful sign-in response instead posts its code on the default
 * EventBus as a TextItem.
 */
package com.melmedor.study.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melmedor.study.event.TextItem;
import com.melmedor.study.tool.WXPayHelper;
import com.melmedor.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信接受后续消息入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXPayHelper.createWxApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        if (api != null) api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 提示信息
        String result = "";
        // result stays empty for a successful sign-in and for response types other than
        // COMMAND_SENDAUTH and 2, so no toast is shown in those cases.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "授权取消";
                } else if (baseResp.getType() == 2) {
                    result = "分享取消";
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The instanceof check guards the cast, so a sign-in-typed response of another
                    // class posts nothing.
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                        TextItem message = new TextItem(authResp.code);
                        EventBus.getDefault().post(message);
                    }
                } else if (baseResp.getType() == 2) {
                    result = "分享成功";
                }
                break;
            default:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "授权失败";
                } else if (baseResp.getType() == 2) {
                    result = "分享失败";
                }
                break;
        }
        if (!TextUtils.isEmpty(result)) ToastUtil.show(result);
        // The activity finishes after every response, whether or not a message was shown.
        finish();
    }
}
