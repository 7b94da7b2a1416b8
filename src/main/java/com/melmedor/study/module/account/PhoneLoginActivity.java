/*
 * Login screen for a phone number and password. initView reads the optional tab flag and formats
 * the phone field with spaces. The login click validates the input and sends loginWithPassword
 * tagged with this class name; on success it saves the session, posts EventMessage(1000), sets the
 * result code and finishes. onDestroy cancels requests under the same tag, so a reply arriving
 * after the screen is gone never runs its callback.
 */
package com.melmedor.study.module.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.util.InputValidator;
import com.melmedor.util.ToastUtil;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.AddSpaceTextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 密码登录，可进入找回密码。
 * Started for result by MainActivity. After a login it returns RESULT_GO_HOME when it was given a
 * tab flag (MainActivity then opens that home tab) and RESULT_LOGIN otherwise (MainActivity just
 * closes, back to the screen that asked for a login).
 */
public class PhoneLoginActivity extends SBaseActivity {

	/**
	 * Both views are required, because the binder uses findRequiredView for each id.
	 */
	@Bind(R.id.et_phone_number) EditText etPhoneNumber;
	@Bind(R.id.et_input_pwd) EditText etInputPwd;

	/**
	 * RESULT_LOGIN is returned when no flag was given, and RESULT_GO_HOME when a flag of 0 or more
	 * was given.
	 */
	public static final int RESULT_LOGIN = 0x101;
	public static final int RESULT_GO_HOME = 0x102;
	private static final String EXTRA_FROM_FLAG = "isFromFlag";

	/**
	 * -1 means no flag was passed.
	 */
	private int fromFlag = -1;

	@Override protected int initBaseViews() {
		return R.layout.activity_account_phone_login;
	}

	/**
	 * start the PhoneLoginActivity
	 * @param activity the activity that receives the result
	 * @param fromFlag the home tab to open after login
	 */
	public static void startForResultWithFlag(Activity activity, int fromFlag, int requestCode) {
		// A null activity starts nothing.
		if (activity != null) {
			Intent intent = new Intent(activity, PhoneLoginActivity.class);
			intent.putExtra(EXTRA_FROM_FLAG, fromFlag);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * start the PhoneLoginActivity
	 * @param activity the activity that receives the result
	 */
	public static void startForResult(Activity activity, int requestCode) {
		if (activity != null) {
			activity.startActivityForResult(new Intent(activity, PhoneLoginActivity.class), requestCode);
		}
	}

	@Override protected void initView() {
		titleBar.setTitle(getString(R.string.login_phone));
		// Stays -1 when the screen was opened through startForResult, which puts no extra.
		fromFlag = getIntent().getIntExtra(EXTRA_FROM_FLAG, -1);
		// The watcher inserts spaces while the user types. login removes them before the number
		// is sent.
		new AddSpaceTextWatcher(etPhoneNumber, 13).setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
	}

	@OnClick({R.id.tv_login, R.id.tv_find_pwd}) public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_login:
				login();
				break;
			case R.id.tv_find_pwd:
				RegisterOrFindPwdActivity.start(this, RegisterOrFindPwdActivity.FLAG_FIND_PWD);
				break;
		}
	}

	private void login() {
		// Strips the spaces the watcher added, so "123 4567 8901" is validated and sent as
		// "12345678901".
		String phone = etPhoneNumber.getText().toString().replace(" ", "");
		String password = etInputPwd.getText().toString();
		// The checks run in order and stop at the first failure: empty phone, invalid phone, empty
		// password. Only when all three pass is the request sent.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(getString(R.string.phone_num_empty));
		} else if (!InputValidator.isMobileNumber(phone)) {
			ToastUtil.show(getString(R.string.phone_num_input_incorrect));
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(getString(R.string.pwd_input_empty));
		} else {
			ApiClient.loginWithPassword(phone, password, new ResponseCallback() {
				@Override public void onResponse(ResponseWrapper data) {
					// Counts as logged in only when handleResponseCode passes and data is a
					// UserLoginEntity.
					if (ApiClient.handleResponseCode(data) && data.getData() instanceof UserLoginEntity) {
						UserSession.getInstance().saveUserLogin((UserLoginEntity) data.getData());
						EventBus.getDefault().post(new EventMessage(1000));
						// A fromFlag of 0 or above means a tab flag was passed, so 2 gives
						// RESULT_GO_HOME, while the default -1 gives RESULT_LOGIN.
						setResult(fromFlag >= 0 ? RESULT_GO_HOME : RESULT_LOGIN);
						finish();
					} else if (data != null) {
						// A wrong password shows the server's message and the screen stays.
						ToastUtil.show(data.getMsg());
					}
				}
			}, PhoneLoginActivity.class.getSimpleName());
		}
	}

	@Override protected void onDestroy() {
		// Cancelling here, on the main thread where callbacks also run, ensures the callback's
		// setResult and finish never run after destruction.
		RequestManager.cancelRequests(PhoneLoginActivity.class.getSimpleName());
		super.onDestroy();
	}
}
