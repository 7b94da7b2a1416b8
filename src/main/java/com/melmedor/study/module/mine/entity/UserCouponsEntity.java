/*
 * One of the user's coupons as plain data. Reading quantity by type and expiry by current_status
 * is left to callers.
 */
package com.melmedor.study.module.mine.entity;

/**
 * One coupon of the user. type 2 is a discount on a ten-point scale, any other an amount;
 * current_status above 1 means expired.
 */
public class UserCouponsEntity {

    private String end_time;
    private int scope;
    private String name;
    private int type;
    /**
     * quantity is text. With type 2 it is read on the ten-point discount scale; with any other
     * type it is an amount.
     */
    private String quantity;
    /**
     * 0 and 1 count as not expired, and 2 or more as expired. An unset value reads 0, so it counts
     * as not expired.
     */
    private int current_status;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }
}
