/*
 * Receives ShareDialog's four share choices; each runs before the dialog dismisses.
 */
package com.melmedor.study.module.view;

/**
 * 分享动作监听
 */

public interface ShareActionListener {
    void onTimelineShare();
    void onSessionShare();
    void onWeiboShare();
    void onCopyLink();
}
