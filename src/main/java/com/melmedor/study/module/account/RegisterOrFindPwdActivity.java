/*
 * Takes the user through up to three screens in one activity: phone number, SMS code, then the new
 * password twice. It ends by registering and logging in, or by resetting the password, depending
 * on the activityFlag read from the start intent. One button and the field step drive the flow.
 * onViewClicked validates the current step, then either advances with setStep or fires an
 * ApiClient request whose callback moves the flow on. Validation copies the input into fields that
 * later requests reuse. Every request is tagged with the class's simple name, so onDestroy can
 * cancel them.
 */
package com.melmedor.study.module.account;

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
import com.melmedor.study.HomeActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.view.ObtainSmsVerifyView;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.AddSpaceTextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Register account, find password or update password:
 * phone number -> sms verify code -> new password.
 */
public class RegisterOrFindPwdActivity extends SBaseActivity {

	@Bind(R.id.et_phone_number) EditText etPhoneNumber;
	@Bind(R.id.view_obtain_sms_verify) ObtainSmsVerifyView viewObtainSmsVerify;
	@Bind(R.id.et_input_pwd) EditText etInputPwd;
	@Bind(R.id.et_input_pwd_again) EditText etInputPwdAgain;
	@Bind(R.id.tv_net_step_or_complete) TextView tvNetStepOrComplete;
	@Bind(R.id.ll_input_pwd) LinearLayout llInputPwd;
	@Bind(R.id.ll_input_phone) LinearLayout llInputPhone;

	/**
	 * These are the modes passed to start and kept in activityFlag. Another value shows the
	 * register title but takes the find/update path elsewhere, because the other checks only test
	 * for FLAG_REGISTER.
	 */
	public static final int FLAG_REGISTER = 1;
	public static final int FLAG_FIND_PWD = 2;
	public static final int FLAG_UPDATE_PWD = 3;
	private static final String EXTRA_ACTIVITY_FLAG = "ActivityFlag";
	/**
	 * These are the steps shown by setStep. The step field holds the current one and decides what
	 * onViewClicked, validateCurrentStep and goBackStep do.
	 */
	private static final int STEP_PHONE = 1;
	private static final int STEP_VERIFY = 2;
	private static final int STEP_PASSWORD = 3;
	private int activityFlag;
	private int step;
	/**
	 * Each field is filled when its step validates: phone at the phone step, verifyCode at the
	 * verify step, and both passwords at the password step. The requests then send these fields
	 * instead of reading the views again.
	 */
	private String phone, verifyCode, password, passwordAgain;

	@Override
	protected int initBaseViews() {
		return R.layout.activity_account_register_find_pwd;
	}

	/**
	 * start the RegisterOrFindPwdActivity
	 *
	 * @param mContext the context
	 * @param activityFlag 1: register 2: find password 3: update password
	 */
	public static void start(Context mContext, int activityFlag) {
		if (mContext != null) {
			Intent intent = new Intent(mContext, RegisterOrFindPwdActivity.class);
			intent.putExtra(EXTRA_ACTIVITY_FLAG, activityFlag);
			mContext.startActivity(intent);
		}
	}

	@Override
	protected void initView() {
		// A missing extra defaults to FLAG_REGISTER.
		activityFlag = getIntent().getIntExtra(EXTRA_ACTIVITY_FLAG, FLAG_REGISTER);
		// Starts on the phone step, with only the phone layout visible and the button labelled
		// next step.
		setStep(STEP_PHONE);
		new AddSpaceTextWatcher(etPhoneNumber, 13).setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
		if (activityFlag == FLAG_FIND_PWD) {
			titleBar.setTitle(getString(R.string.find_pwd));
		} else if (activityFlag == FLAG_UPDATE_PWD) {
			titleBar.setTitle(getString(R.string.update_pwd));
		} else {
			titleBar.setTitle(getString(R.string.register_account));
		}
		// The title bar's back button takes the same path as the hardware back key in onKeyDown.
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				goBackStep();
			}
		});
	}

	/**
	 * One button drives every step, and setStep sets its label. From the phone step, moving to
	 * verify happens in the isPhoneExist callback, not here.
	 */
	@OnClick(R.id.tv_net_step_or_complete) public void onViewClicked() {
		switch (step) {
			case STEP_PHONE:
				if (validateCurrentStep()) {
					// Find and update need the number to be registered already, and register needs
					// it not to be. requestSmsCode checks this with the server.
					requestSmsCode(activityFlag != FLAG_REGISTER);
				}
				break;
			case STEP_VERIFY:
				if (validateCurrentStep()) {
					// Locally the code is only checked for being non-empty. The server judges it
					// when register or resetPassword sends it.
					setStep(STEP_PASSWORD);
				}
				break;
			case STEP_PASSWORD:
				if (validateCurrentStep()) {
					if (activityFlag == FLAG_REGISTER) {
						requestRegister();
					} else {
						resetPassword();
					}
				}
				break;
		}
	}

	/**
	 * validate current step input
	 */
	private boolean validateCurrentStep() {
		// A step value outside the three known ones passes with true.
		boolean result = true;
		if (step == STEP_PHONE) {
			result = validatePhoneInput();
		} else if (step == STEP_VERIFY) {
			verifyCode = viewObtainSmsVerify.getInputString();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtil.show(getResources().getString(R.string.verify_code_empty));
				result = false;
			}
		} else if (step == STEP_PASSWORD) {
			result = validatePasswordInput();
		}
		return result;
	}

	/**
	 * validate the input password
	 */
	private boolean validatePasswordInput() {
		// Example: "a1b2" and "a1b3" are both non-empty but differ, so ok becomes false, the
		// mismatch toast shows and false is returned. Only equal passwords reach isValidPassword.
		boolean result = false;
		boolean ok = true;
		password = etInputPwd.getText().toString();
		passwordAgain = etInputPwdAgain.getText().toString();
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
			ToastUtil.show(getString(R.string.pwd_input_empty));
			ok = false;
		}
		if (ok && !passwordAgain.equals(password)) {
			ToastUtil.show(getString(R.string.pwd_two_cipher_inconsistencies));
			ok = false;
		}
		// When ok is already false, this condition is false, so the else branch copies false into
		// result. Only a password that passes all three checks returns true.
		if (ok && !InputValidator.isValidPassword(password)) {
			ToastUtil.show(getString(R.string.pwd_input_incorrect));
		} else {
			result = ok;
		}
		return result;
	}

	/**
	 * validate the input phone
	 */
	private boolean validatePhoneInput() {
		boolean result = false;
		boolean ok = true;
		// Spaces are removed first, so a number shown with separators is validated and sent
		// without them.
		phone = etPhoneNumber.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(getString(R.string.phone_num_empty));
			ok = false;
		}
		// This follows the same pattern as validatePasswordInput. An empty number gets one toast
		// and returns false, and only a number that isMobileNumber accepts returns true.
		if (ok && !InputValidator.isMobileNumber(phone)) {
			ToastUtil.show(getString(R.string.phone_num_input_incorrect));
		} else {
			result = ok;
		}
		return result;
	}

	/**
	 * switch step layout
	 *
	 * @param newStep the step to show
	 */
	private void setStep(int newStep) {
		// Each case sets step and shows exactly one of the three input areas. A value outside the
		// three steps changes nothing.
		switch (newStep) {
			case STEP_PHONE:
				step = STEP_PHONE;
				llInputPhone.setVisibility(View.VISIBLE);
				viewObtainSmsVerify.setVisibility(View.GONE);
				llInputPwd.setVisibility(View.GONE);
				tvNetStepOrComplete.setText(getString(R.string.next_step));
				break;
			case STEP_VERIFY:
				step = STEP_VERIFY;
				llInputPhone.setVisibility(View.GONE);
				viewObtainSmsVerify.setVisibility(View.VISIBLE);
				llInputPwd.setVisibility(View.GONE);
				tvNetStepOrComplete.setText(getString(R.string.next_step));
				break;
			case STEP_PASSWORD:
				step = STEP_PASSWORD;
				llInputPhone.setVisibility(View.GONE);
				viewObtainSmsVerify.setVisibility(View.GONE);
				llInputPwd.setVisibility(View.VISIBLE);
				// Only the password step labels the button complete, because its click sends the
				// final request.
				tvNetStepOrComplete.setText(getString(R.string.complete));
				break;
		}
	}

	/**
	 * request the interface to register account
	 */
	private void requestRegister() {
		ApiClient.register(phone, verifyCode, password, new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper data) {
				// On success, the same phone and password are used to log straight in. On failure,
				// the server message is shown and the password step stays.
				if (ApiClient.handleResponseCode(data)) {
					ToastUtil.show("注册成功");
					requestLogin();//register success, auto login and finish
				} else {
					if (data != null) {
						ToastUtil.show(data.getMsg());
					}
				}
			}
		}, RegisterOrFindPwdActivity.class.getSimpleName());
	}

	/**
	 * register success, auto login and finish
	 */
	private void requestLogin() {
		ApiClient.loginWithPassword(phone, password, new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper data) {
				// This needs both a success code and a UserLoginEntity payload. Otherwise the
				// server message is shown if data is non-null, and the screen stays open.
				if (ApiClient.handleResponseCode(data) && data.getData() instanceof UserLoginEntity) {
					UserLoginEntity user = (UserLoginEntity) data.getData();
					// Saves the session, opens the home page on TAB_FIND, posts two EventBus
					// messages, and only then finishes this screen.
					UserSession.getInstance().saveUserLogin(user);
					HomeActivity.start(RegisterOrFindPwdActivity.this, HomeActivity.TAB_FIND);//open home page
					EventBus.getDefault().post(new EventMessage(1100));
					EventBus.getDefault().post(new EventMessage(1000));
					finish();
				} else if (data != null) {
					ToastUtil.show(data.getMsg());
				}
			}
		}, RegisterOrFindPwdActivity.class.getSimpleName());
	}

	/**
	 * check whether the phone is registered, then go to the verify step and send the sms code
	 *
	 * @param isFindOrUpdate true if the phone must already be registered, false if it must not be
	 */
	private void requestSmsCode(boolean isFindOrUpdate) {
		// A successful isPhoneExist means the number exists. Moving to the verify step and
		// sending the SMS happen only inside this callback, so a failed check keeps the phone step
		// showing.
		ApiClient.isPhoneExist(phone, new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper data) {
				// The answer the flow needs depends on the mode. For find/update, a success means
				// the number exists and the flow continues. For register, a success means the
				// number is taken and the flow stops.
				if (isFindOrUpdate) {
					if (ApiClient.handleResponseCode(data)) {
						if (data != null) {
							viewObtainSmsVerify.setData(phone);
							setStep(STEP_VERIFY);
							sendVerifyCode();
						}
					} else {
						ToastUtil.show("该手机号不是官网用户");
					}
				} else {
					if (ApiClient.handleResponseCode(data)) {
						ToastUtil.show("手机号已经注册");
					} else {
						if (data != null) {
							// The SMS view gets the phone before the step switches. Then
							// sendVerifyCode asks the server to send the code.
							viewObtainSmsVerify.setData(phone);
							setStep(STEP_VERIFY);
							sendVerifyCode();
						}
					}
				}
			}
		}, RegisterOrFindPwdActivity.class.getSimpleName());
	}

	/**
	 * request the interface to reset password
	 */
	private void resetPassword() {
		// passwordAgain is sent along with password. validatePasswordInput has already checked
		// that they are equal.
		ApiClient.resetPassword(phone, verifyCode, password, passwordAgain, new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper data) {
				if (ApiClient.handleResponseCode(data)) {
					ToastUtil.show("重置密码成功");
					finish();
				} else {
					if (data != null) {
						ToastUtil.show(data.getMsg());
					}
				}
			}
		}, RegisterOrFindPwdActivity.class.getSimpleName());
	}

	/**
	 * send verify code
	 */
	private void sendVerifyCode() {
		ApiClient.sendSmsCode(phone, new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper data) {
				// The countdown starts only once the server accepts the send. On failure it is
				// stopped and the server message shown, leaving the user on the verify step.
				if (ApiClient.handleResponseCode(data)) {
					viewObtainSmsVerify.startCountdown();
				} else {
					viewObtainSmsVerify.stopCountdown();
					if (data != null) {
						ToastUtil.show(data.getMsg());
					}
				}
			}
		}, RegisterOrFindPwdActivity.class.getSimpleName());
	}

	/**
	 * back to the last step
	 */
	private boolean goBackStep() {
		// Returns true only when the phone step finishes the activity. The other branches go back
		// one step and return false.
		boolean result = true;
		if (step == STEP_PHONE) {
			finish();
		} else if (step == STEP_VERIFY) {
			setStep(STEP_PHONE);
			result = false;
		} else {
			// Going back from the password step returns to verify and stops the countdown.
			setStep(STEP_VERIFY);
			viewObtainSmsVerify.stopCountdown();
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown, so back only does what goBackStep does, and
		// is consumed in every step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackStep();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with this class's simple name, which is the tag all five
		// ApiClient calls here use.
		RequestManager.cancelRequests(RegisterOrFindPwdActivity.class.getSimpleName());
		super.onDestroy();
	}
}
