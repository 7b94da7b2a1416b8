package com.youth.banner.listener;

/**
 * Stand-in for youth Banner's OnBannerListener: told the position (0-based, into the list given
 * to Banner.setImages) of the item the user tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
