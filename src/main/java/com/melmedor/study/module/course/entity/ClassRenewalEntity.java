/*
 * fastjson bean for a renewal order holding order_sn, price as text and stage_price as a double.
 * Callers must handle the two amounts differently when formatting or comparing them.
 */
package com.melmedor.study.module.course.entity;

/**
 * The order class/renewal creates; like ClassApplyEntity, price is text and stage_price a double.
 */
public class ClassRenewalEntity {

    private String order_sn;
    private String price;
    private double stage_price;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getStage_price() {
        return stage_price;
    }

    public void setStage_price(double stage_price) {
        this.stage_price = stage_price;
    }
}
