/*
 * Login entry screen offering register, phone login, WeChat login and browsing without an account.
 * WeChat login is a round trip: loginWithWechat sends an auth request, the code comes back as a
 * TextItem on EventBus, and login exchanges it with the server. On success it saves the session
 * and opens HomeActivity; otherwise it may fall back to phone verification. Phone and verification
 * screens report back through onActivityResult, and an EventMessage with code 1100 closes this
 * screen. onDestroy undoes the EventBus registration made in initView and cancels pending
 * requests.
 */
package com.melmedor.study;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.NetworkCodes;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.event.TextItem;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.PhoneLoginActivity;
import com.melmedor.study.module.account.RegisterOrFindPwdActivity;
import com.melmedor.study.module.account.VerifyPhoneActivity;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.WXPayHelper;
import com.melmedor.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends SBaseActivity {
    private static final String EXTRA_FROM_FLAG = "isFromFlag";
    /**
     * Request code shared by phone login and phone verification, so onActivityResult treats
     * results from both the same way.
     */
    static final int REQUEST_CODE_LOGIN = 101;

    /**
     * Tab passed in by startWithFlag; -1 means the screen was opened without one.
     */
    private int fromFlag = -1;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_main;
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    public static void startWithFlag(Context context, int fromFlag) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_FROM_FLAG, fromFlag);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        hideToolbar();

        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Read only when present, so fromFlag otherwise stays -1 and the default 0 is never used.
        if (intent.hasExtra(EXTRA_FROM_FLAG)) {
            fromFlag = intent.getIntExtra(EXTRA_FROM_FLAG, 0);
        }
    }


    @OnClick({R.id.tv_register, R.id.rl_wechat_login, R.id.rl_phone_login, R.id.ll_browsing_around})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                RegisterOrFindPwdActivity.start(this, RegisterOrFindPwdActivity.FLAG_REGISTER);
                break;

            case R.id.rl_wechat_login:
                loginWithWechat();
                break;

            case R.id.rl_phone_login:
                // A flag of 0 still counts here, so a caller passing TAB_COURSE gets the
                // flag-carrying variant.
                if (fromFlag >= 0) {
                    PhoneLoginActivity.startForResultWithFlag(this, fromFlag, REQUEST_CODE_LOGIN);
                } else {
                    PhoneLoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
                }
                break;

            case R.id.ll_browsing_around:
                // Browsing skips login: it opens the find tab and closes this screen.
                HomeActivity.start(this, HomeActivity.TAB_FIND);
                finish();
                break;
        }
    }


    // 已经获取到微信code，去服务器请求
    private void login(final String wxCode) {
        // Tagged with the class name so onDestroy can cancel it through
        // RequestManager.cancelRequests.
        ApiClient.loginWithWechat(wxCode, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                if (ApiClient.handleResponseCode(response)) {

                    UserLoginEntity entity = (UserLoginEntity) response.getData();
                    // Both the entity and a non-empty token are required; an accepted response
                    // without them leaves the user on this screen.
                    if (entity != null && !TextUtils.isEmpty(entity.getUser_token())) {
                        // 登录后数据保持
                        UserSession.getInstance().saveUserLogin(entity);

                        // 登录成功，发送通知
                        EventBus.getDefault().post(new EventMessage(1000));

                        // 跳入首页
                        goHome();
                    }
                } else if (response != null && response.getCode() != NetworkCodes.CODE_NONE) {
                    // Only reached with an error code other than CODE_NONE: 30001 just shows the
                    // server message, and any other code sends the WeChat code on to phone
                    // verification. A rejected response still at CODE_NONE is ignored.
                    if (response.getCode() == 30001) {
                        ToastUtil.show(response.getMsg());
                    } else {
                        // 获得了微信的code之后，去转跳手机校验页面
                        VerifyPhoneActivity.startForResult(MainActivity.this,
                                wxCode,
                                REQUEST_CODE_LOGIN);
                    }
                }
            }
        }, MainActivity.class.getSimpleName());
    }

    private void loginWithWechat() {
        IWXAPI api = WXPayHelper.createWxApi(MainActivity.this);
        // If the WeChat environment check fails, no request is sent and nothing further happens.
        if (WXPayHelper.checkWxEnvironment(api)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            api.sendReq(req);//向微信发送这个请求
        }
    }

    // 收到微信授权的code
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(TextItem event) {
        // Null or empty codes are dropped, so login is never called without one.
        if (event != null && !TextUtils.isEmpty(event.getValue())) {
            login(event.getValue());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(EventMessage event) {
        // Only 1100 is acted on; other codes, including the 1000 posted after login, are ignored
        // here.
        switch (event.getCode()) {
            case 1100:
                finish();
                break;
        }
    }


    private void goHome() {
        // Example: fromFlag 2 opens the study tab, while -1 or 0 both open course, since 0 is
        // TAB_COURSE anyway.
        if (fromFlag > 0) {
            HomeActivity.start(MainActivity.this, fromFlag);
        } else {
            HomeActivity.start(MainActivity.this, HomeActivity.TAB_COURSE);
        }

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN) {
            // 257 closes this screen and 258 continues to home just as a WeChat login would; any
            // other result leaves it open.
            if (resultCode == 257) {
                finish();
            } else if (resultCode == 258) {
                goHome();
            }
        }
    }

    // 取消本页面的网络请求
    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);

        RequestManager.cancelRequests(MainActivity.class.getSimpleName());
        super.onDestroy();

    }
}
