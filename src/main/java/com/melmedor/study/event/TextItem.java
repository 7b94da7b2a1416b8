/*
 * EventBus event carrying one string value, fixed at construction and read with getValue.
 */
package com.melmedor.study.event;

/**
 * EventBus 消息：带一个文本值（如微信授权 code）
 */
public class TextItem {

    private String value;

    public TextItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
