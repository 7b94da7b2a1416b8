/*
 * A coupon offered for one class. It carries code, value, scope and end time as received, plus a
 * selected flag that only the picker changes.
 */
package com.melmedor.study.module.mine.entity;

/**
 * A coupon usable for one class; selected is kept by the picker only.
 */
public class ClassCouponListEntity {

    private String code;
    /**
     * quantity is text whose meaning depends on type; this class applies no rule to it.
     */
    private String quantity;
    private int type;
    private String end_time;
    private int scope;
    private String name;
    /**
     * selected starts false on every new instance, so a freshly loaded list has nothing selected
     * until the picker sets it. It is the only field whose value the server does not supply.
     */
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
