/*
 * Changes the logged-in user's password. It reads the old password and the new one twice, requires
 * all three to be non-empty and the two new ones to match, then submits them with the session's
 * phone number. The phone is loaded once in initView; if it is empty, a tap passes validation but
 * sends nothing.
 */
package com.melmedor.study.module.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.RegisterOrFindPwdActivity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.util.ToastUtil;

public class MineUpdatePwdActivity extends SBaseActivity {

    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_new_pwd_again)
    EditText etNewPwdAgain;

    /**
     * These are refreshed from the fields on every checkInput call. confirmPassword is used only
     * for the match check.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String phone;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_mine_update_pwd;
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MineUpdatePwdActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.update_pwd));
        // phone stays null when no user is logged in.
        if (UserSession.getInstance().isLoggedIn()) {
            phone = UserSession.getInstance().getUserLogin().getPhone();
        }
    }

    private void submitChange() {
        // With no phone, no request is made and no message is shown.
        if (!TextUtils.isEmpty(phone)) {
            ApiClient.changePassword(phone, oldPassword, newPassword, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper responseWrapper) {
                    if (ApiClient.handleResponseCode(responseWrapper)) {
                        ToastUtil.show("修改密码成功");
                        finish();
                    } else {
                        if (responseWrapper != null) {
                            ToastUtil.show(responseWrapper.getMsg());
                        }
                    }
                }
            }, RegisterOrFindPwdActivity.class.getSimpleName());
        }
    }

    @OnClick(R.id.tv_net_step_or_complete)
    public void onViewClicked() {
        if (checkInput()) {
            submitChange();
        }
    }


    /**
     * The empty check covers all three fields with one toast. The match check runs only if they
     * are all filled, e.g. "abc" and "abd" show the mismatch message.
     */
    private boolean checkInput() {
        boolean result = true;
        oldPassword = etOldPwd.getText().toString();
        newPassword = etNewPwd.getText().toString();
        confirmPassword = etNewPwdAgain.getText().toString();
        if (TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(getString(R.string.pwd_input_empty));
            result = false;
        }
        if (result && !newPassword.equals(confirmPassword)) {
            ToastUtil.show(getString(R.string.pwd_two_cipher_inconsistencies));
            result = false;
        }
        return result;
    }

}
