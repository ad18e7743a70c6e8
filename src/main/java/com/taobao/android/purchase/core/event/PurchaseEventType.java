/*
 * String names for purchase events. Seven of them are keys in PurchaseEventSubscribeUtil's
 * subscriber table. validateFailure, downgrade, undowngrade and submitSuccess have no entry there.
 */
package com.taobao.android.purchase.core.event;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Purchase 实现,事件类型
 */

public class PurchaseEventType {

    public transient static volatile IpChange $ipChange;

    /**
     * 提交订单
     */
    public static final String EVENT_TYPE_SUBMIT = "submit";
    /**
     * 修改数量
     */
    public static final String EVENT_TYPE_CHANGE_QUANTITY = "changeQuantity";
    /**
     * 乡镇确认按钮
     */
    public static final String EVENT_TYPE_CONFIRM_TOWN = "confirmTownAddress";

    /**
     * 获取短信验证码
     */
    public static final String EVENT_TYPE_VERIFICATION_CODE = "verificationCode";

    /**
     * 校验创建订单成功
     */
    public static final String EVENT_TYPE_VALIDATE_SUCCESS = "validateSuccess";

    /**
     * 校验创建订单失败
     */
    public static final String EVENT_TYPE_VALIDATE_FAILURE = "validateFailure";

    /**
     * 降级
     */
    public static final String EVENT_TYPE_DOWNGRADE = "downgrade";

    /**
     * 取消降级
     */
    public static final String EVENT_TYPE_UNDOWNGRADE = "undowngrade";

    /**
     * 添加收货地址
     */
    public static final String EVENT_TYPE_ADD_ADDRESS = "addAddress";

    /**
     * Maps to AddAddressResultSubscriber in the subscriber table. It is kept apart from
     * addAddress, which maps to AddAddressSubscriber.
     */
    public static final String EVENT_TYPE_ADD_ADDRESS_RESULT = "addAddressResult";



    /**
     * 提交订单成功
     */
    public static final String EVENT_TYPE_SUBMIT_ORDER_SUCCESS = "submitSuccess";
}
