/*
 * Holds only the avatar URL; an unset avatar stays null.
 */
package com.melmedor.study.module.mine.entity;

/**
 * The avatar URL user/logo returns.
 */
public class UserLogoEntity {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
