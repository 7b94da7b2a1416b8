/*
 * Carries the fields of a go-to-pay result as a plain bean: a driver, an order number, a pay
 * string and a gateway, all Strings. Each is set and read through its own accessor, with no
 * validation or defaults, so an unset field reads as null.
 */
package com.melmedor.study.module.course.entity;

public class OrderGoPayEntity {

    private String driver;
    private String order_sn;
    private String pay_str;
    private String gateway;

    public String getPay_str() {
        return pay_str;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}
