/*
 * Plain holder of four on/off flags: ring, vibration, system notification and in-app notification.
 */
package com.taobao.message.chat.facade;

/**
 * The user's notification switches.
 */
public class Setting {
    public boolean ring;
    public boolean vibrator;
    public boolean systemNotifacation;
    public boolean innerNotifacation;
}
