/*
 * Pairs each reminder-setting key string with a default boolean and a text value. SWITCH_ON and
 * SWITCH_OFF carry "1" and "0" as a switch's stored form. The two DND_LIMITS entries keep default
 * times in message instead of a label. The constructor sets the fields once, and the enum has no
 * setters.
 */
package com.cyrarex.mobile.msgcenter;

public enum MsgConst {

    /**
     * 默认打开状态
     */
    SWITCH_ON("1", true, "打开状态"),
    /**
     * 关闭状态
     */
    SWITCH_OFF("0", false, "关闭状态"),

    /**
     * 提醒设置声音键
     */
    VOICE_SWITCH("VOICE", true, "声音提醒 "),
    /**
     * 提醒设置震动键
     */
    SHOCK_SWITCH("SHOCK", true, "震动提醒"),
    /**
     * 提醒设置免打扰
     */
    DND_SWITCH("DND", true, "免打扰"),
    /**
     * 提醒时间段开始时间
     **/
    DND_LIMITS_BEGIN("DND_LIMITS_BEGIN", true, "23:00"),
    /**
     * 提醒时间段结束时间点
     */
    DND_LIMITS_END("DND_LIMITS_END", true, "08:00");

    private String key;

    private boolean status;

    private String message;

    private MsgConst(String key, boolean status, String message) {
        this.key = key;
        this.status = status;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
