/*
 * Picks a download URL for the build's distribution channel by matching the channel name read
 * through Walle against fixed names and returning the matching field of the given UrlBean.
 */
package com.melmedor.study.tool;

import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.melmedor.study.SApplication;
import com.melmedor.study.module.mine.entity.VersionUrlEntity;

public class ChannelUrls {
    public static String getChannelUrl(VersionUrlEntity.UrlBean urlBean) {
        // WalleChannelReader.getChannel is given the context and "melmedor". Its result must equal one of the literals below
        // for a URL to be chosen.
        String channelName = WalleChannelReader.getChannel(SApplication.getContext(), "melmedor");
        // A missing channel name or a null bean gives the empty string rather than null.
        if (TextUtils.isEmpty(channelName) || urlBean == null) {
            return "";
        }
        else {
            if (channelName.equals("huawei")) {
                return urlBean.getHuawei();
            }
            else if (channelName.equals("xiaomi")) {
                return urlBean.getXiaomi();
            }
            else if (channelName.equals("vivo")) {
                return urlBean.getVivo();
            }
            else if (channelName.equals("oppo")) {
                return urlBean.getOppo();
            }
            else if (channelName.equals("meizu")) {
                return urlBean.getMeizu();
            }
            else if (channelName.equals("chuizi")) {
                return urlBean.getChuizi();
            }
            else if (channelName.equals("s_360")) {
                return urlBean.getS_360();
            }
            else if (channelName.equals("melmedor")) {
                // This channel returns a fixed link and ignores the bean.
                return "http://imtt.dd.qq.com/16891/channel_68919710_1004048_1526635100050.apk?hsr=5848";
            }
        }
        // Any unlisted channel name falls through to the empty string.
        return "";
    }
}
