/*
 * fastjson bean for the logged-in user: token, uid, phone, name, avatar and WeChat binding. The
 * property names match the JSON keys, and UserSession both parses and saves it as JSON, so
 * renaming a field or accessor changes both forms.
 */
package com.melmedor.study.module.account.entity;

/**
 * The logged-in user as user/login, weichat and weichat/bind return it. user_token goes into the
 * x-app-user-token header of later requests.
 */
public class UserLoginEntity {

    private String user_token;
    private long uid;
    private String phone;
    private String name;
    private String avatar;
    /**
     * Set to false locally by UserSession.unbindWeChat.
     */
    private boolean bindWx;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }
}
