/*
 * Receives WeChat payment results: onCreate and onNewIntent hand each intent to an API created
 * with a fixed app id string, and the SDK calls back onResp. Only pay-type responses are handled.
 * Code 0 posts EventMessage(2001) on the default EventBus, -2 toasts a cancel notice, and any
 * other code toasts it. Each of these branches finishes the activity, while null or non-pay
 * responses are ignored.
 */
package com.melmedor.study.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melmedor.study.event.EventMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付后续消息入口
 *
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0){//支付成功
				// Subscribers waiting on the payment outcome receive event code 2001.
				EventBus.getDefault().post(new EventMessage(2001));
				finish();
			}else if(resp.errCode == -2){//取消付款
				Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				// The raw errCode is appended so the actual failure code shows in the toast.
				Toast.makeText(this, "参数错误+errCode=" + resp.errCode, Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	}
}
