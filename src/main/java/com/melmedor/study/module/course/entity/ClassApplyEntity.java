/*
 * Holds the fields of a class-application result as a plain bean: an order number, a stage price
 * kept as a double next to a price kept as a String, a term type, a binding flag and a qr string.
 * Each field is read and written through its own accessor, with no checks.
 */
package com.melmedor.study.module.course.entity;

public class ClassApplyEntity {

    private String order_sn;
    private double stage_price;
    private String price;
    private String term_type;
    private boolean is_bind_weichat;
    private String qr;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public double getStage_price() {
        return stage_price;
    }

    public void setStage_price(double stage_price) {
        this.stage_price = stage_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTerm_type() {
        return term_type;
    }

    public void setTerm_type(String term_type) {
        this.term_type = term_type;
    }

    /**
     * Unlike the other getters, this one reuses the field's own name and has no get prefix.
     */
    public boolean is_bind_weichat() {
        return is_bind_weichat;
    }

    public void setIs_bind_weichat(boolean is_bind_weichat) {
        this.is_bind_weichat = is_bind_weichat;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
