package com.taobao.message.message_open_api.bean;

/**
 * How a subscription takes container events: intercept stops the event there, sticky also delivers
 * the last event sent before subscribing.
 */
public class SubscribeOption {
    public boolean intercept;
    public boolean sticky;
}
