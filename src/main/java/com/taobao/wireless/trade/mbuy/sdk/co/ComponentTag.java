package com.taobao.wireless.trade.mbuy.sdk.co;

/**
 * The business tag of an order component, parsed from its "tag" string. toString gives the tag
 * string, so a tag compares equal to Component.getTag().
 */
public enum ComponentTag {

    ROOT("root"),
    REAL_PAY("realPay"),
    ORDER_GROUP("orderGroup"),
    ORDER("order"),
    ORDER_PAY("orderPay"),
    ORDER_INFO("orderInfo"),
    ORDER_BOND("orderBond"),
    ADDRESS("address"),
    SERVICE_ADDRESS("serviceAddress"),
    TOWN_REMIND("townRemind"),
    ITEM("item"),
    ITEM_INFO("itemInfo"),
    ITEM_PAY("itemPay"),
    QUANTITY("quantity"),
    DELIVERY_METHOD("deliveryMethod"),
    SHIP_DATE_PICKER("shipDatePicker"),
    INVALID_GROUP("invalidGroup"),
    TERMS("terms"),
    SUBMIT_ORDER("submitOrder"),
    ACTIVITY("activity"),
    COUPON("coupon"),
    SHOP_PROMOTION_DETAIL("shopPromotionDetail"),
    INSTALLMENT("installment"),
    INSTALLMENT_TOGGLE("installmentToggle"),
    INSTALLMENT_PICKER("installmentPicker"),
    TAX_INFO("taxInfo"),
    UNKNOWN("unknown");

    private final String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    /** Null and unmatched strings give UNKNOWN; matching is exact. */
    public static ComponentTag getComponentTagByDesc(String desc) {
        if (desc != null) {
            for (ComponentTag tag : values()) {
                if (tag.desc.equals(desc)) {
                    return tag;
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
