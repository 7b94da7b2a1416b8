/*
 * EventBus event carrying one chosen item's name, price and count; all three are set only in the
 * constructor and read through getters.
 */
package com.melmedor.study.event;

/**
 * EventBus 消息：选中的一项（名称、金额、数量）
 */
public class CartItem {

    private String name;
    private double price;
    private int count;

    public CartItem(String name, double price, int count) {
        this.name = name;
        this.price = price;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
