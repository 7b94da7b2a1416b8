/*
 * Labels the settings rows in initView. On each resume it reads the logged-in user from
 * UserSession to fill the phone and binding rows, or hides the account section. Clicks arrive
 * through onViewClicked and branch by view id to other screens, confirmation dialogs or server
 * calls. The update check compares dotted version numbers and may start a background APK download,
 * which reports back to updateHandler. isUpdating keeps a second check from starting while a
 * version request is pending. userLogin, cached by refreshLoginState, is what the update, binding
 * and unbind paths read.
 */
package com.melmedor.study.module.mine;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.RegisterOrFindPwdActivity;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.h5.CommonWebActivity;
import com.melmedor.study.module.h5.WebUrls;
import com.melmedor.study.module.mine.entity.VersionUrlEntity;
import com.melmedor.study.module.mine.upgrade.ApkDownloadTask;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.CacheUtils;
import com.melmedor.study.tool.ChannelUrls;
import com.melmedor.study.view.MineLineView;
import com.melmedor.study.view.NetworkHintDialog;
import com.melmedor.util.AppFileHelper;
import com.melmedor.util.PhoneUtil;
import com.melmedor.util.ToastUtil;

/**
 * description 设置activity
 */
public class MineSettingsActivity extends SBaseActivity {


    @Bind(R.id.tv_user_phone)
    TextView tvUserPhone;
    @Bind(R.id.update_pwd)
    MineLineView updatePwd;
    @Bind(R.id.change_use_phone)
    MineLineView changeUsePhone;
    @Bind(R.id.wechat_login)
    MineLineView wechatLogin;
    @Bind(R.id.tv_wechat_login_hint)
    TextView tvWechatLoginHint;
    @Bind(R.id.update_app)
    MineLineView updateApp;
    @Bind(R.id.clear_cache)
    MineLineView clearCache;
    @Bind(R.id.about_us)
    MineLineView aboutUs;
    @Bind(R.id.ll_login_show)
    LinearLayout llLoginShow;
    @Bind(R.id.tv_exit)
    TextView tvExit;

    /**
     * Cached by refreshLoginState. checkUpdate, handleWechatLogin and unbindWechat read it and
     * skip their work while it is null.
     */
    private UserLoginEntity userLogin;

    /**
     * True from a click on the update row until the version request answers or is skipped. While
     * it is set, further clicks on that row are ignored.
     */
    private boolean isUpdating = false;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_mine_setting;
    }

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MineSettingsActivity.class));
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.mine_setting));

        updatePwd.setContent(getString(R.string.update_pwd));
        changeUsePhone.setContent(getString(R.string.change_use_phone));
        wechatLogin.setContent(getString(R.string.mine_wechat_login));
        // The right-hand text is a fixed prefix followed by the version name that AppFileHelper
        // reports.
        updateApp.setContentAndRightText(getString(R.string.update_app), "当前版本:" + AppFileHelper.getVersionName(this));

        // The cache size is measured once here, when the views are set up. clearAppCache later
        // overwrites the label.
        showCacheSize();
        aboutUs.setContent(getString(R.string.about_us));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the account rows follow the session after returning from other
        // screens.
        refreshLoginState();
    }

    private void updateWechatLoginState(boolean isBound) {

        if (wechatLogin == null || tvWechatLoginHint == null) return;

        if (isBound) {
            wechatLogin.setContentAndRightText(getString(R.string.mine_wechat_login), getString(R.string.mine_wechat_bind));
            // MineLineView takes the color resource id, while the TextView needs the color
            // resolved through getResources().getColor.
            wechatLogin.setRightTextColor(R.color.color_7f);
            tvWechatLoginHint.setTextColor(getResources().getColor(R.color.color_7f));
        } else {
            wechatLogin.setContentAndRightText(getString(R.string.mine_wechat_login), getString(R.string.mine_wechat_unbind));
            wechatLogin.setRightTextColor(R.color.color_55B6DA);
            tvWechatLoginHint.setTextColor(getResources().getColor(R.color.color_b3));
        }
    }

    private void refreshLoginState() {
        // If the session is logged in but holds no user, the account section is still shown with
        // whatever texts it had before.
        if (UserSession.getInstance().isLoggedIn()) {

            userLogin = UserSession.getInstance().getUserLogin();

            if (userLogin != null) {
                updateWechatLoginState(userLogin.isBindWx());
                tvUserPhone.setText(PhoneUtil.format(userLogin.getPhone()));

            }

            llLoginShow.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.VISIBLE);
        } else {

            llLoginShow.setVisibility(View.GONE);
            tvExit.setVisibility(View.GONE);
        }
    }

    /**
     * Each of these ids is also wired in the view binder, which forwards the clicked view. The
     * switch picks the action by its id.
     */
    @OnClick({R.id.update_pwd, R.id.change_use_phone, R.id.wechat_login, R.id.update_app, R.id.clear_cache, R.id.about_us, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_pwd:
                RegisterOrFindPwdActivity.start(this, RegisterOrFindPwdActivity.FLAG_UPDATE_PWD);
                break;
            case R.id.change_use_phone:
                MineUpdatePhoneActivity.start(this);
                break;
            case R.id.wechat_login:

                handleWechatLogin();
                break;
            case R.id.update_app:


                // The flag is set before the request, so a second click while the request is
                // pending starts nothing.
                if (!isUpdating) {
                    isUpdating = true;
                    checkUpdate();
                }

                break;
            case R.id.clear_cache:
                clearAppCache();
                break;
            case R.id.about_us:
                CommonWebActivity.start(this, WebUrls.getAboutUrl(), getString(R.string.about_us));
                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
        }
    }


    /**
     * 检查更新
     */
    private void checkUpdate() {
        // No request is sent without a logged-in user, and the row stays usable.
        if (userLogin != null) {
            // The version request sends the user's phone and this class's tag, so onDestroy can
            // cancel it.
            ApiClient.getVersionUrl(userLogin.getPhone(), new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper response) {

                    if (ApiClient.handleResponseCode(response)) {
                        // Cleared as soon as a successful response arrives, before parsing, so the
                        // flag covers only the request and not the download.
                        isUpdating = false;

                        VersionUrlEntity urlEntity = (VersionUrlEntity) response.getData();

                        if (urlEntity != null) {
                            VersionUrlEntity.VersionBean androidUrl = urlEntity.getAndroid();
                            if (androidUrl != null) {
                                try {
                                    // The first character of the server's version string is
                                    // dropped, then both strings are compared number by number.
                                    // Example: "x2.10" beats a local "2.9" and opens the dialog.
                                    String serverVersion = androidUrl.getVersion().substring(1);
                                    String currentVersion = AppFileHelper.getVersionName(MineSettingsActivity.this);
                                    // If either string is empty the comparison is skipped, and
                                    // neither the dialog nor the toast appears.
                                    if (!TextUtils.isEmpty(serverVersion) && !TextUtils.isEmpty(currentVersion)) {
                                        String[] serverv = serverVersion.split("\\.");
                                        String[] currentv = currentVersion.split("\\.");
                                        int diff = 0;
                                        // Parts are compared as integers from left to right, a
                                        // missing part counts as 0, and the loop stops at the
                                        // first difference. For example, a server "2.1" against a
                                        // local "2.1.0" gives 0 at every step, so the up-to-date
                                        // toast shows.
                                        for (int i = 0; diff == 0 && i < Math.max(serverv.length, currentv.length); i++) {
                                            diff = Integer.parseInt(i < serverv.length ? serverv[i] : "0")
                                                    - Integer.parseInt(i < currentv.length ? currentv[i] : "0");
                                        }
                                        if (diff > 0) {
                                            // The download link is passed through ChannelUrls, and
                                            // an empty result shows no dialog.
                                            String downloadUrl = ChannelUrls.getChannelUrl(androidUrl.getUrl());
                                            if (!TextUtils.isEmpty(downloadUrl)) {
                                                showUpdateDialog(downloadUrl);
                                            }
                                        } else {
                                            ToastUtil.show("当前已经是最新版本");
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                    } else {
                        // An error response also frees the row for another click.
                        isUpdating = false;
                    }
                }
            }, MineSettingsActivity.class.getSimpleName());
        } else {
            // With no cached user the request is skipped and the flag is reset at once.
            isUpdating = false;
        }
    }

    private void handleWechatLogin() {
        // Does nothing without a cached user. A bound account is asked to confirm unbinding;
        // otherwise bindWechat is called.
        if (userLogin != null) {
            if (userLogin.isBindWx()) {
                showUnbindWechatDialog();
            } else {
                bindWechat();
            }
        }
    }

    /**
     * 清除缓存
     */
    private void clearAppCache() {
        try {
            // Deletes everything under the app cache directory, then the download cache, and
            // pauses the calling thread for 600 ms before relabeling.
            CacheUtils.deleteChildren(getCacheDir().toString());
            CacheUtils.clearDownloadCache();
            Thread.sleep(600);
            clearCache.setContentAndRightText(getString(R.string.clear_cache), "0KB");
        } catch (Exception e) {
            // The label reads 0KB whether the deletion finished or threw. The size is not measured
            // again.
            clearCache.setContentAndRightText(getString(R.string.clear_cache), "0KB");
        }
    }

    private void showCacheSize() {
        try {
            // The size text comes from CacheUtils. If measuring throws, 0KB is shown instead.
            String cacheSize = CacheUtils.getTotalCacheSize(getCacheDir());
            clearCache.setContentAndRightText(getString(R.string.clear_cache), cacheSize);
        } catch (Exception e) {
            clearCache.setContentAndRightText(getString(R.string.clear_cache), "0KB");
        }
    }

    private void showUpdateDialog(final String url) {
        NetworkHintDialog dialog = new NetworkHintDialog(MineSettingsActivity.this, new NetworkHintDialog.OnCancelClickListener() {
            @Override
            public void onCancel(View view) {
            }
        }, new NetworkHintDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view) {
                // The download runs on a new thread in notify mode and reports back through
                // updateHandler. Each confirm starts its own task.
                new Thread(new ApkDownloadTask(url, ApkDownloadTask.MODE_NOTIFY, updateHandler)).start();
            }
        });
        dialog.setMessage("发现新版本是否更新").
                setButtonTexts(getString(R.string.cancel), getString(R.string.sure));
        dialog.show();
    }

    /**
     * 显示解绑微信dialog
     */
    private void showUnbindWechatDialog() {
        NetworkHintDialog dialog = new NetworkHintDialog(MineSettingsActivity.this, new NetworkHintDialog.OnCancelClickListener() {
            @Override
            public void onCancel(View view) {
            }
        }, new NetworkHintDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view) {
                unbindWechat();
            }
        });
        dialog.setMessage(getString(R.string.dialog_unbind_wechat_hint)).
                setButtonTexts(getString(R.string.cancel), getString(R.string.remove_bind));
        dialog.show();
    }

    /**
     * 解绑微信
     */
    private void unbindWechat() {
        if (userLogin != null) {
            // A negative uid sends no request.
            if (userLogin.getUid() < 0) return;

            ApiClient.removeWechat(userLogin.getUid(), new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper response) {

                    if (ApiClient.handleResponseCode(response)) {
                        // The session is updated first. The row is then redrawn as unbound without
                        // reading the session again.
                        UserSession.getInstance().unbindWeChat();

                        updateWechatLoginState(false);
                    } else {
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }

            }, MineSettingsActivity.class.getSimpleName());
        }

    }

    /**
     *   退出登录
     */
    private void logout() {
        ApiClient.logout(new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {

                if (ApiClient.handleResponseCode(response)) {
                    UserSession.getInstance().logout();
                    // Re-reads the session and sets the visibility of the account rows from it.
                    refreshLoginState();
                    ToastUtil.show("退出登录");
                } else {
                    if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }
                }

            }

        }, MineSettingsActivity.class.getSimpleName());
    }

    /**
     *    微信登录  暂时没实现
     */
    private void bindWechat() {

    }

    /**
     *
     *  退出登录提示
     */
    private void showLogoutDialog() {
        // Logging out happens only from this dialog's confirm button. The cancel handler is empty.
        NetworkHintDialog dialog = new NetworkHintDialog(MineSettingsActivity.this, new NetworkHintDialog.OnCancelClickListener() {
            @Override
            public void onCancel(View view) {

            }
        }, new NetworkHintDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view) {
                logout();
            }
        });
        dialog.setMessage(getString(R.string.dialog_exit_title_hint)).
                setButtonTexts(getString(R.string.cancel), getString(R.string.sure));
        dialog.show();
    }

    // either result message from the download task allows a new update check
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is compared with DownloadManager's success and failure status constants.
            // Any other value leaves the flag as it is.
            switch (msg.what) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    isUpdating = false;
                    break;
                case DownloadManager.STATUS_FAILED:
                    isUpdating = false;
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this class's simple name, which every ApiClient call in
        // this class passes.
        RequestManager.cancelRequests(MineSettingsActivity.class.getSimpleName());
        super.onDestroy();
    }

}
