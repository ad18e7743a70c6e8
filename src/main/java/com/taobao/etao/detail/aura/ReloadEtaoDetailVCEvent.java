/*
 * Handles the reloadEtaoDetailVC event: when the fields carry needToRefreshDetail set to true and
 * a non-empty itemId, it records in a static flag whether the refresh came from find-promotion. It
 * then broadcasts an update action from the current activity. Both entry points feed their JSON
 * into isNeedToRefreshDetail.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;

/**
 * 刷新详情页
 *   ( AuraEventHandler )
 */
public final class ReloadEtaoDetailVCEvent implements IUNWExtendAuraEvent {
    public static final String EVENT_TYPE = "reloadEtaoDetailVC";
    private static final String TAG = "ReloadEtaoDetailVCEvent";
    /**
     * The flag is static, so it is shared by all instances. Each refreshDetail call overwrites it,
     * and it keeps that value until the next call.
     */
    public static boolean isFindPromotionRefresh = false;


    @Override
    public void executeEvent(AURAUserContext userContext, AURAEventIO auraEventIO) {
        if (auraEventIO == null || userContext == null) {
            return;
        }
        isNeedToRefreshDetail(auraEventIO.getEventModel().getEventFields());
    }

    public void isNeedToRefreshDetail(JSONObject extendObj) {
        String hqEntranceCloseEventStr = extendObj.getString("needToRefreshDetail");
        String itemId = extendObj.getString("itemId");
        //标识刷新是否由找优惠引发，缺省为true
        String isFromFindPromotion = extendObj.getString("isFromFindPromotion");

        // An absent or empty value counts as true; any other value, such as false, gives false at
        // the comparison below.
        if(TextUtils.isEmpty(isFromFindPromotion)){
             isFromFindPromotion = "true";
        }

        // A present needToRefreshDetail other than true passes this check but triggers nothing
        // below. For example, false means no broadcast.
        if(TextUtils.isEmpty(itemId) || null == hqEntranceCloseEventStr){
            UNWLog.error(TAG,"refreshDetail itemId is null");
            return;
        }

        if("true".equals(hqEntranceCloseEventStr)){
            refreshDetail(itemId,
                    TextUtils.equals(isFromFindPromotion,"true") ? true:false);
        }
    }


    public void refreshDetail(String itemId,boolean isFindPromotionRefresh) {
        this.isFindPromotionRefresh = isFindPromotionRefresh;
       // The three literals join into one dotted action string. The itemId is not attached to the
       // intent.
       Intent intent = new Intent("com.taobao.sku.intent" +
                ".action" + ".updateData");
       Activity activity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
           activity.sendBroadcast(intent);
    }

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        // This entry point also requires a non-null context, although the context itself is not
        // used afterwards.
        if (jsonObject == null || context == null) {
            return;
        }
        isNeedToRefreshDetail(jsonObject);
    }

    @Override
    public String getType() {
        return EVENT_TYPE;
    }
}
