/*
 * Decides whether the extras used to open a chat need routing parameters, and writes those
 * parameters into the same Bundle. parser returns early for the "taobao" flag, for an existing
 * fenLiu entry or for a false needByPass flag. Otherwise it resolves the recipient and hands the
 * collected ids and the extraParams JSON to setFengLiuParam. That method stores a HashMap under
 * "fenLiu" and sets the "source" referrer; when an item id is present it also sets the item id and
 * the item count.
 */
package com.taobao.message.uibiz.chatparser;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class BcPassParser {
    /**
     * When this field is set, each method passes its arguments and a signature string to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "BcPassParser";
    public static final String OLD_WW_CHAT_URL = "im.m.taobao.com/ww/old_chat_offline.htm";

    public static void parser(Bundle extras){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parser.(Landroid/os/Bundle;)V", new Object[]{extras});
            return ;
        }
        String isTaoBao  = extras.getString(WXConstantsOut.IS_TAO_BAO);

        // Only the exact value "taobao" stops processing; any other value, or a missing key, lets
        // it continue.
        if (TextUtils.equals(isTaoBao, "taobao")) {
            //不能处理淘宝号
            MessageLog.e(TAG,  " parser return " );
            return;
        }

        // setFengLiuParam writes this key, so a second call on the same Bundle returns here and
        // never overwrites the routing data written earlier.
        if (extras.containsKey("fenLiu")) {
            //已经存在分流参数
            return;
        }

        String toUser = extras.getString(PageParams.IN_PARAM_CHAT_TO_NICK_OLD);
        String targetId = extras.getString(WXConstantsOut.TARGETID);
        String targetNick = extras.getString("targetNick");


        boolean needByPass = true;
        // Bypass is on when the key is absent. A present key must hold a string, and null or any
        // text other than "true" in any case, such as "yes", turns bypass off.
        if (extras.containsKey(WXConstantsOut.NEEDBYPASS)) {
            String passFlag = extras.getString(WXConstantsOut.NEEDBYPASS);
            needByPass = Boolean.parseBoolean(passFlag);
        }

        if (!needByPass) {
            //不需要走分流逻辑
            return ;
        }

        // The recipient is taken from to_user, then targetNick, then targetId: with to_user empty,
        // targetNick "" and targetId "t1", toUser becomes "t1".
        if(TextUtils.isEmpty(toUser)){
            if (TextUtils.isEmpty(targetNick)) toUser =targetId;
            else toUser = targetNick;
        }

        String itemId = extras.getString(WXConstantsOut.ITEMID);
        String orderId = extras.getString(WXConstantsOut.ORDERID);
        String extraParams = extras.getString(WXConstantsOut.EXTRAPARAMS);
        String shopId = extras.getString(WXConstantsOut.SHOPID);
        String groupId = extras.getString("groupId");
        String targetUid = extras.getString(WXConstantsOut.TARGET_USERID);
        if(TextUtils.isEmpty(itemId)&&TextUtils.isEmpty(orderId)&&TextUtils.isEmpty(shopId)){
            MessageLog.e(TAG,  "param is error " );
        }

        // Nothing is written when no recipient was found; setFengLiuParam changes extras in place,
        // so its return value is not needed here.
        if(!TextUtils.isEmpty(toUser)){
            setFengLiuParam(extras,toUser,itemId,orderId,shopId,groupId,extraParams, targetUid);
        }
    }


    /**
     * Builds the routing map in a fixed order, so later puts win: groupid first; then orderStatus,
     * referrer and toId; then the entries of the extraParams JSON object; then itemId, orderId and
     * shopId when they are non-null. For example, {"from":"orderDetail","orderStatus":"paid"}
     * yields referrer "BOUGHT" and orderStatus "paid", while a JSON key named referrer or toId
     * would replace the computed value.
     */
    private static Bundle setFengLiuParam(Bundle extras, String hupanId, String itemId, String orderId, String shopId, String groupId, String extraParams, String targetUid) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bundle) ipChange.ipc$dispatch("setFengLiuParam.(Landroid/os/Bundle;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Landroid/os/Bundle;", new Object[]{extras, hupanId, itemId, orderId, shopId, groupId, extraParams, targetUid});
        }
        String hp_id = WXUtils.getRawAuthorId(hupanId);
        Map simpleParam = new HashMap();
        if (!TextUtils.isEmpty(groupId)) {
            simpleParam.put("groupid", groupId);
        }
        String orderStatus = "";
        String pageSource = "";
        if (!TextUtils.isEmpty(extraParams)) {
            try {
                JSONObject extra = JSONObject.parseObject(extraParams);
                String from = extra.getString("from") != null ? extra.getString("from") : "";
                // unknown sources are passed through as the referrer
                pageSource = from;
                // orderStatus is read only for "orderDetail". "MSGBOX" keeps "MSGBOX" as the
                // referrer and adds a separate pageSource entry of "MSG_BOX".
                if (from.equals("orderDetail")) {
                    //订单详情页-买家
                    pageSource = "BOUGHT";
                    orderStatus = extra.getString("orderStatus") != null ? extra.getString("orderStatus") : "";
                } else if (from.equals("Page_Detail")) {
                    //宝贝详情页
                    pageSource = "DETAIL";
                } else if (from.equals("MSGBOX")) {
                    //消息盒子
                    simpleParam.put("pageSource", "MSG_BOX");
                }
            } catch (Exception e) {
                // Malformed JSON is logged here and leaves both orderStatus and pageSource as
                // empty strings, so the map still gets blank entries for them.
                e.printStackTrace();
                MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraParams:" + extraParams + ":" + e.getMessage());
            }
        }

        simpleParam.put("orderStatus", orderStatus);
        simpleParam.put("referrer", pageSource);
        simpleParam.put("toId", hp_id);
        Map extraMap = null;
        try {
            extraMap = (Map) JSONObject.parse(extraParams);
        } catch (Exception e) {
            MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraMap:" + extraParams + ":" + e.getMessage());
        }
        if (extraMap != null && extraMap.size() > 0) {
            simpleParam.putAll(extraMap);
        }

        if (itemId != null) {
            simpleParam.put("itemId", itemId);
        }
        if (orderId != null) {
            simpleParam.put("orderId", orderId);
        }
        if (shopId != null) {
            simpleParam.put("shopId", shopId);
        }

        if (!simpleParam.isEmpty()) {
            extras.putSerializable("fenLiu", (HashMap) simpleParam);
            // The "source" key takes the referrer from the finished map, so an extraParams entry
            // named referrer takes precedence over the code computed above.
            extras.putString(PageParams.CHAT_REFERER, (String) simpleParam.get("referrer"));
        } else if (!TextUtils.isEmpty(extraParams)) {
            try {
                extras.putString(PageParams.CHAT_REFERER, JSONObject.parseObject(extraParams).getString("from"));
            } catch (Exception e) {
                MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extra:" + extraParams + ":" + e.getMessage());
            }
        }


        if (!TextUtils.isEmpty(itemId)) {
            //订单，淘宝商品
            String num = "";
            // The item count comes from the K_QUANTITY field of extraParams. It is an empty string
            // when the JSON is missing, lacks that field or fails to parse.
            if (!TextUtils.isEmpty(extraParams)) {
                try {
                    JSONObject extra = JSONObject.parseObject(extraParams);
                    num = extra.getString("K_QUANTITY") != null ? extra.getString("K_QUANTITY") : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraParams:" + extraParams + ":" + e.getMessage());
                }
            }
            extras.putString(PageParams.IN_PARAM_ITEM_ID, itemId);
            extras.putString(PageParams.IN_PARAM_ITEM_COUNT, num);
        }

        return extras;
    }
}
