package com.taobao.wireless.trade.mbuy.sdk.co;

/**
 * The display type of an order component, parsed from its "type" string: a basic widget type,
 * "biz" for business components (told apart by their tag), or SYNTHETIC for components that the
 * client builds itself. toString gives the type string.
 */
public enum ComponentType {

    BIZ("biz"),
    TIPS("tips"),
    SELECT("select"),
    RICHSELECT("richSelect"),
    MULTISELECT("multiSelect"),
    TOGGLE("toggle"),
    INPUT("input"),
    VERIFICATION_CODE("verificationCode"),
    DATEPICKER("datePicker"),
    CASCADE("cascade"),
    LABEL("label"),
    DYNAMIC("dynamic"),
    CARDDECK("cardDeck"),
    BRIDGE("bridge"),
    FLOATTIPS("floatTips"),
    TABLE("table"),
    EXPAND("expand"),
    SYNTHETIC("synthetic"),
    UNKNOWN("unknown");

    private final String desc;

    ComponentType(String desc) {
        this.desc = desc;
    }

    /** Null and unmatched strings give UNKNOWN; matching is exact. */
    public static ComponentType getComponentTypeByDesc(String desc) {
        if (desc != null) {
            for (ComponentType type : values()) {
                if (type.desc.equals(desc)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return desc;
    }
}
