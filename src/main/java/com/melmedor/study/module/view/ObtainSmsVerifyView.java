/*
 * An input field for an SMS code paired with a countdown button that asks the server to send the
 * code to a stored phone number. setData must supply the phone first. A tap on the countdown view
 * hides the keyboard and calls ApiClient.sendSmsCode. The reply either starts the countdown in a
 * grey color or shows the server message and resets it. getInputString hands the typed code to the
 * caller.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.view.CountdownTimerView;
import com.melmedor.util.KeyboardUtils;
import com.melmedor.util.ToastUtil;

public class ObtainSmsVerifyView extends RelativeLayout {
    private EditText codeInput;
    private CountdownTimerView countdownView;
    private String phone;

    public ObtainSmsVerifyView(Context context) {
        this(context, null);
    }

    public ObtainSmsVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtainSmsVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This constructor needs API 21, where RelativeLayout gained the four-argument form; it runs
     * the same initView as the others.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ObtainSmsVerifyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.account_view_obtain_sms_verify, this);
        codeInput = view.findViewById(R.id.et_sms_code);
        countdownView = view.findViewById(R.id.tv_sms_code);
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request is sent, whether or not a phone is
                // set.
                KeyboardUtils.hideKeyboard(ObtainSmsVerifyView.this);
                requestSmsCode(phone);
            }
        });
    }

    /**
     * Only stores the number; nothing is sent until a tap. A null or empty phone makes taps do
     * nothing.
     */
    public void setData(String phone) {
        this.phone = phone;
    }

    /**
     * Resets the timer and restores the blue color; startCountdown below does the reverse with
     * grey. Both do nothing when the view is absent.
     */
    public void stopCountdown() {
        if(countdownView != null) {
            countdownView.resetCountdown();
            countdownView.setTextColor(getResources().getColor(R.color.color_55B6DA));
        }
    }

    public void startCountdown() {
        if(countdownView != null) {
            countdownView.startCountdown();
            countdownView.setTextColor(getResources().getColor(R.color.color_b3));
        }
    }

    public String getInputString() {
        // Returns "" when the input view is absent; surrounding whitespace is trimmed, so "  1234
        // " gives "1234".
        return codeInput != null ? codeInput.getText().toString().trim() : "";
    }

    private void requestSmsCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            ApiClient.sendSmsCode(phone, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper response) {
                    // handleResponseCode decides success. On failure the message is shown only
                    // when a response exists, but the countdown is reset either way.
                    if (ApiClient.handleResponseCode(response)) {
                        startCountdown();
                    } else {
                        if (response != null)
                            ToastUtil.show(response.getMsg());
                        stopCountdown();
                    }
                }
            }, ObtainSmsVerifyView.class.getSimpleName());
        }
    }
}
