/*
 * Bundles the three share values fixed at construction. There are no setters, so an instance never
 * changes after it is built. Any value passed as null stays null.
 */
package com.melmedor.study.module.course.entity;

/**
 * What a share shows: the page URL, its title and a line of text.
 */
public class ShareEntity {

    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    public ShareEntity(String shareUrl, String shareTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
