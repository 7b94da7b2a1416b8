/*
 * One carousel banner as plain data. The routing rule in the class comment is applied by callers,
 * since this class only stores tag, id and url.
 */
package com.melmedor.study.module.find.entity;

/**
 * One banner of blog/carousel: tag 1 with an id above 0 opens that course, otherwise url.
 */
public class BlogCarouselEntity {

    private int tag;
    /**
     * id reads 0 when unset, which by that rule sends even a tag 1 banner to url rather than to a
     * course.
     */
    private int id;
    private String url;
    private String title;
    private String img;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
