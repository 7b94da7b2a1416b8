package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share: the platforms a share goes to.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's real enum lists many more platforms than these four.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
