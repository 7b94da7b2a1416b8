/*
 * fastjson bean with one field, coupon_reduce, kept as a string, so any arithmetic on it needs
 * parsing first.
 */
package com.melmedor.study.module.course.entity;

/**
 * What a coupon code takes off the class price, in yuan.
 */
public class CouponAvailableEntity {

    private String coupon_reduce;

    public String getCoupon_reduce() {
        return coupon_reduce;
    }

    public void setCoupon_reduce(String coupon_reduce) {
        this.coupon_reduce = coupon_reduce;
    }
}
