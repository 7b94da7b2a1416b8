/*
 * One order entry as plain data. current_status is display text rather than a code, and amount and
 * time are text as well.
 */
package com.melmedor.study.module.mine.entity;

/**
 * One order of the user; current_status is a label, allow_apply_refund 1 or 2 shows the refund button.
 */
public class UserOrdersEntity {

    private String order_sn;
    private String current_status;
    private String order_name;
    /**
     * pay_amount and add_time are shown as received; no number or date parsing happens here.
     */
    private String pay_amount;
    private String add_time;
    /**
     * Only 1 and 2 show the refund button. 0, the value when unset, and any other value hide it.
     */
    private int allow_apply_refund;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getAllow_apply_refund() {
        return allow_apply_refund;
    }

    public void setAllow_apply_refund(int allow_apply_refund) {
        this.allow_apply_refund = allow_apply_refund;
    }
}
