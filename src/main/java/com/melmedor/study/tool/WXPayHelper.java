/*
 * Sends WeChat Pay requests through the Tencent open SDK. sendPayRequest lazily creates one shared
 * IWXAPI and PayReq, checks that WeChat is installed and recent enough, fills the request from
 * WXPayInfo and sends it. createWxApi and the public checkWxEnvironment work on a separate,
 * caller-held instance instead.
 */
package com.melmedor.study.tool;

import android.content.Context;

import com.melmedor.util.ToastUtil;
import com.melmedor.study.module.course.entity.WXPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayHelper {
    private static IWXAPI wxApi;
    private static PayReq payReq;

    /**
     * wxApi and payReq are created together on first use and then reused, so Contexts passed on
     * later calls are ignored.
     */
    private static IWXAPI getApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
            payReq = new PayReq();
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        return wxApi;
    }

    public static IWXAPI createWxApi(Context context){
        // Each call builds and registers a new instance, separate from the cached wxApi.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        return api;
    }

    public static void sendPayRequest(Context context, WXPayInfo wxPayInfo) {
        if (context == null || wxPayInfo == null) {
            return;
        }
        // Must run before checkWxEnvironment(), which reads wxApi without a null check.
        getApi(context);
        if (!checkWxEnvironment()) {
            return;
        }
        payReq.appId = wxPayInfo.getAppid();
        payReq.partnerId = wxPayInfo.getPartnerid();
        payReq.prepayId = wxPayInfo.getPrepayid();
        // packageValue is fixed; every other field comes from wxPayInfo.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPayInfo.getNoncestr();
        payReq.timeStamp = wxPayInfo.getTimestamp();
        payReq.sign = wxPayInfo.getSign();
        wxApi.sendReq(payReq);
    }

    private static boolean checkWxEnvironment() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return false;
        }
        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtil.show("请先更新微信应用");
            return false;
        }
        return true;
    }

    public static boolean checkWxEnvironment(IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return false;
        }
        if (!api.isWXAppSupportAPI()) {
            ToastUtil.show("请先更新微信应用");
            return false;
        }
        return true;
    }

}
