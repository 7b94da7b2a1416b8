/*
 * Runs a three-step phone number change. Step 1 checks the password, step 2 enters the new number
 * and confirms it is not registered, and step 3 sends and checks an SMS code. The step field
 * decides which input is visible and what the button does. The step only moves forward inside
 * server callbacks, so a failed request leaves the user on the same step. Every request carries
 * this class's simple name as a tag, so onDestroy can cancel them.
 */
package com.melmedor.study.module.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.view.ObtainSmsVerifyView;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.AddSpaceTextWatcher;
import com.melmedor.util.InputValidator;
import com.melmedor.util.ToastUtil;

// 修改手机号：验证密码、输入新手机号、短信验证
public class MineUpdatePhoneActivity extends SBaseActivity {

    /**
     * setStep handles only these three values; any other value leaves step and the views
     * unchanged.
     */
    private static final int STEP_PASSWORD = 1;
    private static final int STEP_PHONE = 2;
    private static final int STEP_SMS_VERIFY = 3;

    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.view_obtain_sms_verify)
    ObtainSmsVerifyView viewObtainSmsVerify;
    @Bind(R.id.tv_net_step_or_complete)
    TextView tvNetStepOrComplete;
    @Bind(R.id.et_input_pwd)
    EditText etInputPwd;

    /**
     * password is captured at step 1, phone at step 2 and smsCode at step 3. All three are sent
     * together in changePhone.
     */
    private String password;
    private String phone;
    private String smsCode;
    /**
     * step is 0 until initView calls setStep(STEP_PASSWORD). While it is 0, onViewClicked matches
     * no case and does nothing.
     */
    private int step;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_mine_update_phone;
    }

    public static void start(Context context) {
        // A null context is ignored and no activity starts.
        if (context != null) {
            Intent intent = new Intent(context, MineUpdatePhoneActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.change_use_phone));
        setStep(STEP_PASSWORD);
        // Spaces shown in this field are removed again by checkPhone, e.g. "123 4567 8901" becomes
        // "12345678901" before validation.
        new AddSpaceTextWatcher(etPhoneNumber, 13).setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
        // The title bar back button uses the same step-aware handling as the hardware back key.
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    @OnClick(R.id.tv_net_step_or_complete)
    public void onViewClicked() {
        // Each case validates the visible input before sending its request.
        switch (step) {
            case STEP_PASSWORD: {
                if (checkInput()) {
                    verifyPassword();
                }
                break;
            }
            case STEP_PHONE: {
                if (checkInput()) {
                    checkPhoneRegistered();
                }
                break;
            }
            case STEP_SMS_VERIFY: {
                if (checkInput()) {
                    changePhone();
                }
                break;
            }
        }
    }

    /**
     * A step that matches none of the branches passes validation.
     */
    private boolean checkInput() {
        boolean result = true;
        if (step == STEP_PASSWORD) {
            result = checkPassword();
        } else if (step == STEP_SMS_VERIFY) {
            // smsCode is stored even when empty; the field is simply overwritten on the next
            // attempt.
            smsCode = viewObtainSmsVerify.getInputString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show(getResources().getString(R.string.verify_code_empty));
                result = false;
            }
        } else if (step == STEP_PHONE) {
            result = checkPhone();
        }
        return result;
    }

    private boolean checkPassword() {
        boolean result = true;
        password = etInputPwd.getText().toString();
        // The empty check runs first, so isValidPassword only sees non-empty text and only one
        // toast appears per attempt.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.pwd_input_empty));
            result = false;
        }
        if (result && !InputValidator.isValidPassword(password)) {
            ToastUtil.show(getString(R.string.pwd_input_incorrect));
            result = false;
        }
        return result;
    }

    private boolean checkPhone() {
        boolean result = true;
        phone = etPhoneNumber.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.phone_num_empty));
            result = false;
        }
        if (result && !InputValidator.isMobileNumber(phone)) {
            ToastUtil.show(getResources().getString(R.string.phone_num_input_incorrect));
            result = false;
        }
        return result;
    }

    /**
     * Only visibility and the button text change here, so text typed into hidden fields survives
     * moving between steps.
     */
    private void setStep(int step) {
        switch (step) {
            case STEP_PASSWORD: {
                this.step = STEP_PASSWORD;
                etInputPwd.setVisibility(View.VISIBLE);
                etPhoneNumber.setVisibility(View.GONE);
                viewObtainSmsVerify.setVisibility(View.GONE);
                tvNetStepOrComplete.setText(getString(R.string.next_step));
                break;
            }
            case STEP_PHONE: {
                this.step = STEP_PHONE;
                etInputPwd.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                viewObtainSmsVerify.setVisibility(View.GONE);
                tvNetStepOrComplete.setText(getString(R.string.next_step));
                break;
            }
            case STEP_SMS_VERIFY: {
                this.step = STEP_SMS_VERIFY;
                etInputPwd.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.GONE);
                // Entering the SMS step always sends a new code, so going back and coming forward
                // again asks for another SMS.
                sendSmsCode();
                viewObtainSmsVerify.setVisibility(View.VISIBLE);
                tvNetStepOrComplete.setText(getString(R.string.complete));
                break;
            }
        }
    }

    private void verifyPassword() {
        ApiClient.isPasswordRight(password, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper responseWrapper) {
                // If the password is accepted, the flow moves to the phone step. Otherwise the
                // server message is shown and the user stays on the password step.
                if (ApiClient.handleResponseCode(responseWrapper)) {
                    setStep(STEP_PHONE);
                } else {
                    if (responseWrapper != null) {
                        ToastUtil.show(responseWrapper.getMsg());
                    }
                }
            }
        }, MineUpdatePhoneActivity.class.getSimpleName());
    }

    private void checkPhoneRegistered() {
        ApiClient.isPhoneExist(phone, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper responseWrapper) {
                // A successful response here means the number already exists, so the user stays on
                // the phone step. A non-null unsuccessful response is taken as the number being
                // free and moves to the SMS step. A null response does nothing.
                if (ApiClient.handleResponseCode(responseWrapper)) {
                    ToastUtil.show("手机号已经注册");
                } else {
                    if (responseWrapper != null) {
                        setStep(STEP_SMS_VERIFY);
                    }
                }
            }
        }, MineUpdatePhoneActivity.class.getSimpleName());
    }

    private void changePhone() {
        ApiClient.changePhone(password, phone, smsCode, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper responseWrapper) {
                // On success the new number is written into UserSession before the activity
                // closes.
                if (ApiClient.handleResponseCode(responseWrapper)) {
                    ToastUtil.show("修改手机号成功");
                    UserSession.getInstance().setPhone(phone);
                    finish();
                } else {
                    if (responseWrapper != null) {
                        ToastUtil.show(responseWrapper.getMsg());
                    }
                }
            }
        }, MineUpdatePhoneActivity.class.getSimpleName());
    }

    private void sendSmsCode() {
        // With an empty phone, neither the view data nor the SMS request is set.
        if (!TextUtils.isEmpty(phone)) {
            viewObtainSmsVerify.setData(phone);
            ApiClient.sendSmsCode(phone, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper responseWrapper) {
                    if (ApiClient.handleResponseCode(responseWrapper)) {
                        // The countdown starts only after the server accepts the send. On failure
                        // it is stopped and any server message is shown.
                        viewObtainSmsVerify.startCountdown();
                    } else {
                        viewObtainSmsVerify.stopCountdown();
                        if (responseWrapper != null) {
                            ToastUtil.show(responseWrapper.getMsg());
                        }
                    }
                }
            }, MineUpdatePhoneActivity.class.getSimpleName());
        }
    }

    /**
     * This returns true only when it finishes from the password step. From the phone or SMS step
     * it returns to the password step and returns false.
     */
    private boolean handleBack() {
        boolean result = true;
        if (step == STEP_PASSWORD) {
            finish();
        } else if (step == STEP_PHONE) {
            result = false;
            setStep(STEP_PASSWORD);
        } else {
            result = false;
            setStep(STEP_PASSWORD);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key's result comes straight from handleBack, so the base class never sees
            // this key.
            return handleBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // This cancels every request issued under the tag that each ApiClient call in this class
        // uses, before the activity is destroyed.
        RequestManager.cancelRequests(MineUpdatePhoneActivity.class.getSimpleName());
        super.onDestroy();
    }
}
