/*
 * EventBus event holding a single integer code fixed at construction; subscribers read it with
 * getCode.
 */
package com.melmedor.study.event;

/**
 * EventBus 消息：只带一个消息码
 * 1000 登录成功 / 1100 关闭登录入口页 / 2001 微信支付返回成功 / 2002 订单已支付 /
 * 3000 登录状态或用户资料变化 / 4000 切换到课程目录
 */
public class EventMessage {

    private int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
