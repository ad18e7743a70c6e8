/*
 * Holds the event type identifiers as public static final string constants, with no behavior.
 * Because they are compile-time literals, Java inlines their values into any code that uses them,
 * so changing a value takes effect only after every user is recompiled.
 */
package com.alibaba.android.ultron.trade.event.base;

/**
 * Description : 本文件定义的是事件类型, 统一放在该文件中定义.
 */
public class EventType {

    // 跳转打开url
    public static final String EVENT_TYPE_OPEN_URL = "openUrl";

    // 跳转打开url的结果
    public static final String EVENT_TYPE_OPEN_URL_RESULT = "openUrlResult";

    // 弹出popup
    public static final String EVENT_TYPE_OPEN_POPUP_WINDOW = "openPopupWindow";

    // 关闭popup
    public static final String EVENT_TYPE_CLOSE_POPUP_WINDOW = "closePopupWindow";

    // 确认关闭popup
    public static final String EVENT_TYPE_CONFIRM_POPUP_WINDOW = "confirmPopupWindow";

    // 用户输入组件的文字变化
    public static final String EVENT_TYPE_INPUT = "input";

    // 用户点击输入框外快速区域或键盘完成按钮的文字确定操作
    public static final String EVENT_TYPE_INPUT_CONFIRM = "inputConfirm";

    // 点击区域上报数据
    public static final String EVENT_TYPE_USER_TRACK = "userTrack";

    // 点击区域自适应popwindow的title和subtitle
    public static final String EVENT_TYPE_ADJUST_AND_OPEN_POPUPWHIDOW = "adjustAndOpenPopupWindow";

    // check组件插件的select操作
    public static final String EVENT_TYPE_CHECK_SELECT = "select";

    // 自动多链打开url
    public static final String EVENT_TYPE_AUTO_JUMP_OPEN_URL = "autoJumpOpenUrl";

    // 自动多链打开url的结果
    public static final String EVENT_TYPE_AUTO_JUMP_OPEN_URL_RESULT = "autoJumpOpenUrlResult";


    // Event: router trigger area
    public static final String EVENT_ROUTER = "routerEvent";

    /**
     * These constants keep the same rule as those above: all nineteen values are distinct, so no
     * two event types can be confused by comparing their strings.
     */
    public static final String EVENT_POST_MESSAGE = "postMessage";

    /**
     * Its value "popupSelect" differs from "select", which is the value of
     * EVENT_TYPE_CHECK_SELECT.
     */
    public static final String EVENT_POPUP_SELECT = "popupSelect";

    public static final String EVENT_CONFIRM_SIMPLE_POPUP = "confirmSimplePopup";

    public static final String EVENT_OPEN_SIMPLE_POPUP = "openSimplePopup";

    /**
     * Its value "openSimpleGroupPopup" differs from "openSimplePopup"; the two are separate
     * identifiers.
     */
    public static final String EVENT_OPEN_SIMPLE_GROUP_POPUP = "openSimpleGroupPopup";

    public static final String EVENT_HIDE_ITEM = "hideItem";

}
