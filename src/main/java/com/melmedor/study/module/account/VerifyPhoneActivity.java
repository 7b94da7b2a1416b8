/*
 * Verifies a phone number by SMS and binds it to the wxCode passed in the start intent. On success
 * it saves the returned login and finishes with RESULT_BIND_PHONE. Two steps share one screen: the
 * first click validates the phone, switches to the verify step and requests the SMS. The second
 * click checks that the code is non-empty and calls bindWechat. Back, from the title bar or the
 * key, runs goBackStep, which returns to the phone step or closes the screen.
 */
package com.melmedor.study.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.util.InputValidator;
import com.melmedor.util.ToastUtil;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.view.ObtainSmsVerifyView;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.net.ApiErrorCodes;
import com.melmedor.study.tool.AddSpaceTextWatcher;

/**
 * description 验证手机号
 */
public class VerifyPhoneActivity extends SBaseActivity{

    @Bind(R.id.et_phone_number) EditText etPhoneNumber;
    @Bind(R.id.ll_input_phone) LinearLayout llInputPhone;
    @Bind(R.id.view_obtain_sms_verify) ObtainSmsVerifyView viewObtainSmsVerify;
    @Bind(R.id.tv_net_step_or_complete) TextView tvNetStepOrComplete;

    /**
     * Set only when bindWechat succeeds with a non-empty user token. A caller that used
     * startForResult receives it in onActivityResult.
     */
    public static final int RESULT_BIND_PHONE = 0x102;
    private static final int STEP_PHONE = 1;
    private static final int STEP_VERIFY = 2;
    private int step;
    /**
     * Read from the intent in initView. verifyPhoneCode sends nothing when wxCode is null or
     * empty.
     */
    private String wxCode;//微信注册过来的
    private static final String EXTRA_WX_CODE = "wxCode";

    /**
     * validateInput fills these: phone without spaces, and verifyCode from the SMS view.
     * sendSmsCode and bindWechat then reuse them.
     */
    private String phone;
    private String verifyCode;


    @Override protected int initBaseViews() {
        return R.layout.activity_account_verify_phone;
    }

    /**
     * start the VerifyPhoneActivity
     * @param mContext the context
     */
    public static void start(Context mContext, String wxCode) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, VerifyPhoneActivity.class);
            intent.putExtra(EXTRA_WX_CODE,wxCode);
            mContext.startActivity(intent);
        }
    }

    /**
     * start the VerifyPhoneActivity
     * @param activity the activity that receives the result
     */
    public static void startForResult(Activity activity, String wxCode,int requestCode) {

        // Builds the same intent as start, but launches it with requestCode so the caller gets the
        // result back.
        if (activity != null) {
            Intent intent = new Intent(activity, VerifyPhoneActivity.class);
            intent.putExtra(EXTRA_WX_CODE,wxCode);
            activity.startActivityForResult(intent,requestCode);
        }
    }
    @Override protected void initView() {
        titleBar.setTitle(getString(R.string.verify_use_phone));
        setStep(STEP_PHONE);
       new AddSpaceTextWatcher(etPhoneNumber,13).setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        // An absent extra leaves wxCode null.
        wxCode = getIntent().getStringExtra(EXTRA_WX_CODE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBackStep();
            }
        });
    }

    /**
     * back to the last step
     */
    private boolean goBackStep() {
        // Returns true only when the phone step closes the screen. From the verify step it goes
        // back to the phone step and returns false.
        boolean result = true;
        if (step == STEP_PHONE) {
            finish();
        } else {
            if (step == STEP_VERIFY) {
                setStep(STEP_PHONE);
            }
            result = false;
        }
        return result;
    }
    @OnClick(R.id.tv_net_step_or_complete) public void onViewClicked() {
        switch (step) {
            case STEP_PHONE:
                if (validateInput()) {
                    // Unlike the register flow, the number is not checked with isPhoneExist first.
                    // The view gets the phone, the step switches, and the SMS is requested at
                    // once.
                    viewObtainSmsVerify.setData(phone);
                    setStep(STEP_VERIFY);
                    sendSmsCode();
                }
                break;
            case STEP_VERIFY:
                // The code is only checked for non-empty here. The server checks it in
                // bindWechat.
                if (validateInput()) {
                    verifyPhoneCode();
                }
                break;
        }
    }

    /**
     * validate current step input
     */
    private boolean validateInput() {
        // A step other than the two known ones passes with true.
        boolean result = true;
        if (step == STEP_PHONE) {
            result = validatePhoneInput();
        } else if (step == STEP_VERIFY) {
            verifyCode = viewObtainSmsVerify.getInputString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getResources().getString(R.string.verify_code_empty));
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every step: goBackStep closes the screen or returns to the last step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * validate the input phone
     */
    private boolean validatePhoneInput() {
        boolean result = false;
        boolean ok = true;
        // Spaces are removed before checking, so a number shown with separators is validated and
        // sent without them.
        phone = etPhoneNumber.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.phone_num_empty));
            ok = false;
        }
        // After an empty phone, ok is false, so the else branch returns false with no second
        // toast. Only a non-empty number that isMobileNumber accepts returns true.
        if (ok && !InputValidator.isMobileNumber(phone)) {
            ToastUtil.show(getString(R.string.phone_num_input_incorrect));
        } else {
            result = ok;
        }
        return result;
    }
    /**
     * switch step layout
     * @param newStep the step to show
     */
    private void setStep(int newStep) {
        switch (newStep) {
            case STEP_PHONE:
                step = STEP_PHONE;
                llInputPhone.setVisibility(View.VISIBLE);
                viewObtainSmsVerify.setVisibility(View.GONE);
                tvNetStepOrComplete.setText(getString(R.string.next_step));
                break;
            case STEP_VERIFY:
                step = STEP_VERIFY;
                llInputPhone.setVisibility(View.GONE);
                viewObtainSmsVerify.setVisibility(View.VISIBLE);
                // With only two steps, the verify step already labels the button complete.
                tvNetStepOrComplete.setText(getString(R.string.complete));
                break;
        }
    }

    private void sendSmsCode() {

        ApiClient.sendSmsCode(phone, new ResponseCallback() {
            @Override public void onResponse(ResponseWrapper data) {
                // Only a success starts the countdown. A failure shows no message and leaves the
                // countdown as it was.
                if ( ApiClient.handleResponseCode(data)) {
                    viewObtainSmsVerify.startCountdown();
                }
            }
        }, RegisterOrFindPwdActivity.class.getSimpleName());
    }

    private void verifyPhoneCode() {
        // With no wxCode, the click does nothing: no request and no toast.
        if (!TextUtils.isEmpty(wxCode)) {
            ApiClient.bindWechat(phone, wxCode,verifyCode, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper data) {
                    if (ApiClient.handleResponseCode(data)) {
                        UserLoginEntity user = (UserLoginEntity) data.getData();
                        // A success without a user token saves nothing and leaves the screen open
                        // with no message.
                        if (user != null && !TextUtils.isEmpty(user.getUser_token())) {
                            UserSession.getInstance().saveUserLogin(user);

                            setResult(RESULT_BIND_PHONE);
                            finish();
                        }
                    } else {
                        if (data != null) {
                            // A wrong code gets a fixed toast, and any other error shows the
                            // server's message.
                            if (data.getCode() == ApiErrorCodes.VERIFY_CODE_ERROR_CODE){
                                ToastUtil.show("验证码错误");
                            }else {
                                ToastUtil.show(data.getMsg());
                            }
                        }
                    }
                }
            }, VerifyPhoneActivity.class.getSimpleName());
        }
    }

    @Override protected void onDestroy() {
                // Cancels the requests tagged with this class's simple name, which is the tag
                // bindWechat uses.
                RequestManager.cancelRequests(VerifyPhoneActivity.class.getSimpleName());
        super.onDestroy();
    }
}
