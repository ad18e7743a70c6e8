/*
 * Holds string keys and group names for OrangeConfig lookups in the order code, plus a log tag.
 * AddressUtils.dealWithNoAddress reads OrangeGroup with OrangeAddress to decide between opening
 * the address editor at once and showing a dialog first.
 */
package com.telnenor.order.constants;

import com.android.alibaba.ip.runtime.IpChange;

public class OrderConstant {
    public static transient volatile IpChange $ipChange;
    public static final String OrangeAddress = "addressdirect";
    /**
     * The values of OrangeAddressJumpUrl and OrangeAddressUrl differ only in the case of one
     * letter, so they are easy to confuse when editing.
     */
    public static final String OrangeAddressJumpUrl = "addressurl";
    public static final String OrangeAddressUrl = "addressUrl";
    public static final String OrangeAdjustReturn = "adjustReturn";
    public static final String OrangeCheckBoxTag = "couponPopupCheckBox";
    public static final String OrangeConfirmTag = "couponPopupConfirm";
    public static final String OrangeCouponImage = "tipImg";
    public static final String OrangeCouponTag = "coupontag";
    public static final String OrangeDOMAIN = "domain";
    public static final String OrangeErrorCount = "errorcount";
    public static final String OrangeGroup = "orderConfig";
    public static final String OrangeIsTaoMethod = "taomethod";
    public static final String OrangeOrderUrl = "orderUrl";
    public static final String OrangePayFailUrl = "payfailurl";
    public static final String OrangePaySuccessUrl = "paySuccessUrl";
    /**
     * A second group name, distinct from OrangeGroup.
     */
    public static final String OrangeRequestGroup = "orderRequestConfig";
    public static final String OrangeReturnFinish = "returnfinish";
    public static final String OrangeSwitch = "orderSwitch";
    public static final String OrangeWebSingTop = "websingletop";
    public static final String ORANGEISUSECOUPON = "isUseCoupon";
    public static final String ORANGEISUSEFOLLOWDIALOG = "isUseFollowDialog";
    public static final String ORANGEISUSENATIVE = "isUseNative";
    public static final String ORANGEISUSENEWFOLLOE = "isUseNewFollow";
    public static final String TAG = "UNWOrder";
}
