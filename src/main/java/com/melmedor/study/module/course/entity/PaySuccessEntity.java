/*
 * Carries the pay result for the order named by order_sn. An unset is_pay_success reads 0, which
 * is not the paid value 1.
 */
package com.melmedor.study.module.course.entity;

/**
 * Pay state of an order; is_pay_success is 1 once it is paid.
 */
public class PaySuccessEntity {

    private String order_sn;
    private int is_pay_success;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getIs_pay_success() {
        return is_pay_success;
    }

    public void setIs_pay_success(int is_pay_success) {
        this.is_pay_success = is_pay_success;
    }
}
