package com.telnenor.order.log;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

/**
 * UT tracking of the order confirm page: its clicks and the coupon it shows.
 */
public class OrderUTLog {
    private static final String PAGE_NAME = "Page_EtaoConfirmOrder";

    /** The submit button was pressed. */
    public static void clickCreateOrder() {
        ctrlClicked("CreateOrder", null);
    }

    /** An option of the order (its component's tag, key and id in args) was selected. */
    public static void clickSelect(Map<String, String> args) {
        ctrlClicked("Select", args);
    }

    /** The coupon of the order was dropped. */
    public static void dropCoupon() {
        ctrlClicked("DropCoupon", null);
    }

    /** The order shows a coupon worth price. */
    public static void existCoupon(String price) {
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            Map<String, String> args = new HashMap<>();
            args.put("price", price);
            utAction.expoTrack(PAGE_NAME, "ExistCoupon", "", "", args);
        }
    }

    private static void ctrlClicked(String ctrlName, Map<String, String> args) {
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            if (args == null) {
                utAction.ctrlClicked(PAGE_NAME, ctrlName);
            } else {
                utAction.ctrlClicked(PAGE_NAME, ctrlName, args);
            }
        }
    }
}
