/*
 * Holds one scene's configuration: the key naming which identifier the scene acts on, and up to
 * two template definitions, one for an interactive card and one for a notice. Fields are public
 * with no logic, and the nested template type carries a template id, its JSON data and two text
 * fields.
 */
package com.taobao.message.x.decoration.resource.scene;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * 场景化配置下发模型
 */
@Keep
public class SceneCustomBean {

    /**
     * Built-in JSON keyed by scene name (detail, order, order_edit_address, order_edit_info),
     * where each entry has this class's field layout and ${...} placeholders in templateData and
     * noticeText are left unfilled. The detail entry has only interact and uses itemId as its
     * actionKey, while the three order entries use orderId and also define notice.
     */
    public static final String DEFAULT_CONFIG = "{\"detail\":{\"actionKey\":\"itemId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"${title}\",\"btnText\":\"发送商品\",\"iconUrl\":\"${imageURL}\",\"price\":\"${price}\"}}},\"order\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"你可能想咨询该订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"你正在咨询的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"你正在咨询的订单\",\"noticeText\":\"订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}},\"order_edit_address\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改地址的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改地址的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"以下订单消费者希望修改收货地址\",\"noticeText\":\"以下订单消费者希望修改收货地址\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}},\"order_edit_info\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改商品信息的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改商品信息的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"以下订单消费者希望修改商品信息\",\"noticeText\":\"以下订单消费者希望修改商品信息\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}}";

    /**
     * Names the identifier field for the scene, such as itemId or orderId in DEFAULT_CONFIG.
     */
    public String actionKey;

    public TemplateCustomBean interact;

    public TemplateCustomBean notice;

    @Keep
    public static class TemplateCustomBean {
        public String templateId;
        /**
         * Free-form template values whose strings may hold ${...} placeholders.
         */
        public JSONObject templateData;
        public String summary;
        public String noticeText;
    }

}
