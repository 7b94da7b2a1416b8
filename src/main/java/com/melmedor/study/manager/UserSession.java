/*
 * Keeps the login state in a lazily created singleton backed by preferences. The token is stored
 * alone under userToken, and the UserLoginEntity is stored as JSON under userLogin. getUserLogin
 * returns the cached entity only while a token is present, so an empty token alone reads as logged
 * out. Methods that change the entity rewrite the JSON through persistUserLogin. saveUserLogin,
 * logout and updateAvatar also post EventMessage(3000). The server callbacks feed their results
 * back into saveUserLogin or updateAvatar.
 */
package com.melmedor.study.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.SApplication;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.mine.entity.UserLogoEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 登录状态：token 存在偏好设置的 "userToken" 下（LoadingActivity 据此判断是否已登录），
 * 用户信息以 JSON 存在 "userLogin" 下。登录状态或资料变化时发送 EventMessage(3000)
 */
public class UserSession {

    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_USER_LOGIN = "userLogin";

    /**
     * The first getInstance reads preferences through SApplication.getContext, so it depends on
     * SApplication.onCreate having run.
     */
    private static UserSession instance;

    private UserLoginEntity userLogin;

    private UserSession() {
        String json = PreferenceUtils.get(SApplication.getContext(), KEY_USER_LOGIN, "");
        if (!TextUtils.isEmpty(json)) {
            userLogin = JSON.parseObject(json, UserLoginEntity.class);
        }
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * @return 未登录时为 ""
     */
    public String getUserToken() {
        // Read from preferences on every call rather than cached, so isLoggedIn reflects the
        // stored token at that moment.
        return PreferenceUtils.get(SApplication.getContext(), KEY_USER_TOKEN, "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserToken());
    }

    /**
     * @return 已登录用户的信息，未登录为 null
     */
    public UserLoginEntity getUserLogin() {
        return isLoggedIn() ? userLogin : null;
    }

    /**
     * 登录后保存用户信息和 token
     */
    public void saveUserLogin(UserLoginEntity entity) {
        userLogin = entity;
        // The token and the JSON are both written before the event is posted, so subscribers
        // already see isLoggedIn as true.
        PreferenceUtils.put(SApplication.getContext(), KEY_USER_TOKEN, entity.getUser_token());
        persistUserLogin();
        EventBus.getDefault().post(new EventMessage(3000));
    }

    /**
     * 启动时向服务器校验保存的 token，并刷新用户信息；token 失效（30000）时 handleResponseCode 会退出登录
     */
    public void checkLoginState(Context context) {
        // Tagged with the calling screen's class name, so a screen that cancels its requests under
        // that name also drops this check. Only a successful reply whose data is a UserLoginEntity
        // replaces the stored session.
        ApiClient.checkUserExists(getUserToken(), new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                if (ApiClient.handleResponseCode(response) && response.getData() instanceof UserLoginEntity) {
                    saveUserLogin((UserLoginEntity) response.getData());
                }
            }
        }, context.getClass().getSimpleName());
    }

    /**
     * 本地退出登录（不请求服务器）
     */
    public void logout() {
        // Clears the in-memory entity and both keys; the empty token is what makes isLoggedIn
        // false.
        userLogin = null;
        PreferenceUtils.put(SApplication.getContext(), KEY_USER_TOKEN, "");
        PreferenceUtils.put(SApplication.getContext(), KEY_USER_LOGIN, "");
        EventBus.getDefault().post(new EventMessage(3000));
    }

    /**
     * 头像换成本地图片路径或服务器地址
     */
    public void updateAvatar(String avatarPath) {
        // Does nothing when no entity is loaded, and no event is posted then.
        if (userLogin != null) {
            userLogin.setAvatar(avatarPath);
            persistUserLogin();
            EventBus.getDefault().post(new EventMessage(3000));
        }
    }

    /**
     * 上传裁剪后的头像，成功后头像换成服务器返回的地址
     */
    public void uploadAvatar(String filePath) {
        byte[] logo;
        // Any read error, such as a missing file, is printed and ends the upload with no request
        // and no event.
        try {
            RandomAccessFile file = new RandomAccessFile(filePath, "r");
            logo = new byte[(int) file.length()];
            file.readFully(logo);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 与 updateProfile 一样不用页面的 tag
        ApiClient.uploadUserLogo(logo, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                // On success the server's avatar address replaces the stored one through
                // updateAvatar, which persists it and posts 3000.
                if (ApiClient.handleResponseCode(response) && response.getData() instanceof UserLogoEntity) {
                    updateAvatar(((UserLogoEntity) response.getData()).getAvatar());
                }
            }
        }, UserSession.class.getSimpleName());
    }

    /**
     * 提交资料修改，为空或小于 0 的项不提交
     */
    public void updateProfile(String realName, int sex, String birthYear, String job, int workYear) {
        // 调用方提交后立即关闭页面，所以不用页面的 tag（页面销毁时会取消它的请求）
        ApiClient.updateUserInfo(realName, sex, birthYear, job, workYear, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                // The reply only goes through handleResponseCode; the local entity is not changed
                // here.
                ApiClient.handleResponseCode(response);
            }
        }, UserSession.class.getSimpleName());
    }

    /**
     * Unlike updateAvatar, unbindWeChat and setPhone persist the change without posting an event.
     */
    public void unbindWeChat() {
        if (userLogin != null) {
            userLogin.setBindWx(false);
            persistUserLogin();
        }
    }

    public void setPhone(String phone) {
        if (userLogin != null) {
            userLogin.setPhone(phone);
            persistUserLogin();
        }
    }

    private void persistUserLogin() {
        PreferenceUtils.put(SApplication.getContext(), KEY_USER_LOGIN, JSON.toJSONString(userLogin));
    }
}
