package com.melmedor.study;

import android.text.TextUtils;

import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.util.PreferenceUtils;

public class LoadingActivity extends SBaseActivity {

    @Override
    protected int initBaseViews() {
        return R.layout.activity_loading;
    }

    private void navigateNext() {
        // A missing key yields "", and an empty token counts as logged out.
        String userToken = PreferenceUtils.get(this, "userToken", "");
        // 已经登陆
        if (!TextUtils.isEmpty(userToken)) {
            UserSession.getInstance().checkLoginState(this);

            HomeActivity.start(this, HomeActivity.TAB_COURSE);
        } else {
            // Passes TAB_COURSE (0). MainActivity.goHome only forwards flags above 0, so the
            // course tab follows login anyway.
            MainActivity.startWithFlag(this, HomeActivity.TAB_COURSE);
        }
        finish();
    }

    @Override
    protected void initView() {
        hideToolbar();
        // Waits 2 * 1000 = 2000 ms before navigating; navigateNext then finishes this activity.
        // The base handler drops the wait in onDestroy, so leaving the splash opens nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 2 * 1000);
    }
}
