/*
 * Stores one blog article entry as plain fields. Author, titles and image are strings, and
 * tag_name holds the article's tags as a list of strings.
 */
package com.melmedor.study.module.find.entity;

import java.util.List;

/**
 * One article of blog/list; share_url is the page it opens.
 */
public class BlogListEntity {

    private String author_name;
    private String title;
    private String sub_title;
    /**
     * The setter keeps the list reference it is given and the getter returns that same list, so a
     * change made through either shows in this entity. It is null when never set.
     */
    private List<String> tag_name;
    private String img;
    /**
     * An unset share_url stays null, and there is then no page to open.
     */
    private String share_url;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public List<String> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<String> tag_name) {
        this.tag_name = tag_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
