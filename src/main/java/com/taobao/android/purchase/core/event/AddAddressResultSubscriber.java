/*
 * Handles the result of a page opened from a purchase component: it matches the result to the
 * event that opened that page, merges the returned data into that event's params, and triggers a
 * linkage refresh for the component. onHandleEvent first runs paramPreCheck, which fills
 * mIntentData and mLastIDMEvent from the event extras and requires the returned request code to
 * equal the one stored on the originating event. The originating event's pageType then chooses the
 * path: native results are copied from Intent extras, H5 results are parsed from a JSON string,
 * and Weex results are only logged. Both handlers wrap the merged params under "params" and write
 * them back with writeDataBackToEvent.
 */
package com.taobao.android.purchase.core.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.model.OpenUrlEventModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.Set;

/**
 * 处理新增地址页面的返回结果，将结果写回触发事件并刷新联动
 */
public class AddAddressResultSubscriber extends BaseSubscriber {

    private final static String TAG = "AddAddressResultSubscriber";

    public static final String KEY_ADD_ADDRESS_EVENT = "addAddressEvent";
    public static final String KEY_H5_RESULT = "data";
    public static final String KEY_ADD_ADDRESS_PARAMS = "params";
    public static final String KEY_RESULT_CODE = "activityResultCode";
    public static final String KEY_REQUEST_CODE = "activityRequestCode";
    public static final String KEY_RESULT_DATA = "activityResultData";

    /**
     * Set by paramPreCheck on each event and read by the handlers, so the handlers depend on
     * paramPreCheck having run first.
     */
    public IDMEvent mLastIDMEvent;
    public Intent mIntentData;

    @Override
    public void onHandleEvent(TradeEvent event) {
        if (!paramPreCheck()) {
            return;
        }
        //获取事件对应的返回值
        int resultCode = (int) getExtraData(KEY_RESULT_CODE);

        if (mLastIDMEvent != null && mLastIDMEvent.getFields() != null) {
            //根据上一个打开页面的组件的来源进行私有化处理
            OpenUrlEventModel openUrlEventModel = JSON.parseObject(mLastIDMEvent.getFields().toJSONString(), OpenUrlEventModel.class);
            // A component with no pageType is ignored.
            if (TextUtils.isEmpty(openUrlEventModel.getPageType())) return;
            switch (openUrlEventModel.getPageType()) {
                //从native页面返回
                case "Native":
                    UnifyLog.e(TAG, "从native页面跳回");
                    handleNativeResult(mIntentData, resultCode);
                    break;

                //从h5页面返回,需要拼接h5字段
                case "H5":
                    UnifyLog.e(TAG, "从H5页面跳回");
                    handleH5Result(mIntentData, resultCode);
                    break;
                //从weex页面返回
                case "Weex":
                    UnifyLog.e(TAG, "从weex页面跳回");
                    break;
                default:
                    break;
            }
        }
    }

    //校验回调参数与触发事件是否匹配
    private boolean paramPreCheck(){
        //获取请求码
        int requestCode = (int) getExtraData(KEY_REQUEST_CODE);

        //获取上一个触发的组件数据
        mIntentData = (Intent) getExtraData(KEY_RESULT_DATA);
        TradeEvent lastEvent = (TradeEvent) getExtraData(KEY_ADD_ADDRESS_EVENT);
        // mComponent must be set and the originating event must be present in the extras,
        // otherwise the result is dropped.
        if (null == mComponent || lastEvent == null) return false;
        //获取前一个调起事件
        int originRequestCode = (int) lastEvent.getExtraData(KEY_REQUEST_CODE);

        mLastIDMEvent = (IDMEvent) lastEvent.getEventParams();
        if (null == mLastIDMEvent) return false;
        JSONObject lastComponentData = mLastIDMEvent.getFields();
        // Example: a page opened with request code 100 that returns with code 101 fails here, so a
        // result from another launch is not applied.
        return originRequestCode == requestCode && lastComponentData != null;
    }

    /**
     * Converts each non-empty key with a non-null value to its String.valueOf form, so numbers and
     * booleans arrive as strings; returns null when the Intent has no extras.
     */
    private JSONObject transferBundleData(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            JSONObject jsonObject  = new JSONObject();
            for (String key : keys) {
                if (TextUtils.isEmpty(key))continue;
                Object value = extras.get(key);
                if (value == null)continue;
                jsonObject.put(key, String.valueOf(value));
            }
            return jsonObject;
        }
        return null;
    }

    /**
     * 处理native页面结果
     * @param data 页面返回的数据
     * @param resultCode result 结果
     */
    public void handleNativeResult(Intent data, int resultCode){
        if(resultCode != Activity.RESULT_OK)return;
        if(data == null)return;

        JSONObject bundleIntentData = transferBundleData(data);

        OpenUrlEventModel openUrlEventModel = null;
        try {
            if(mLastIDMEvent == null||mLastIDMEvent.getFields() == null)return;
            openUrlEventModel = JSON.parseObject(mLastIDMEvent.getFields().toJSONString(), OpenUrlEventModel.class);
        }catch (Throwable e){
            UnifyLog.e(TAG,e.getMessage());
        }
        if(openUrlEventModel == null)return;
        JSONObject originParamsInEvent = openUrlEventModel.getParams();
        if(originParamsInEvent == null){
            originParamsInEvent = new JSONObject();
        }
        if(bundleIntentData != null){
            // Returned extras overwrite entries with the same name in the original params, e.g.
            // original {"a":"1"} plus extra a=2 gives {"a":"2"}.
            originParamsInEvent.putAll(bundleIntentData);
        }

        JSONObject dockerJsonItem = new JSONObject();
        dockerJsonItem.put(KEY_ADD_ADDRESS_PARAMS,originParamsInEvent);
        //写组件，增加字段
        writeDataBackToEvent(mLastIDMEvent,dockerJsonItem);
        mPresenter.respondToLinkage(mComponent);
    }

    /**
     * 处理h5页面结果，写回当前页面组件
     * @param data h5页面返回的数据
     * @param resultCode result 结果
     */
    public void handleH5Result(Intent data, int resultCode){
        if(resultCode != Activity.RESULT_OK)return;
        if(data == null)return;
        OpenUrlEventModel openUrlEventModel = JSON.parseObject(mLastIDMEvent.getFields().toJSONString(), OpenUrlEventModel.class);
        if(openUrlEventModel == null)return;
        JSONObject originParamsInEvent = openUrlEventModel.getParams();
        if(originParamsInEvent == null){
            originParamsInEvent = new JSONObject();
        }
        String h5ResultJson = data.getStringExtra(KEY_H5_RESULT);
        if(h5ResultJson == null) {
            // With no "data" extra the event is left unchanged, but linkage still refreshes.
            mPresenter.respondToLinkage(mComponent);
            return;
        }

        try {
            JSONObject h5JsonResult = JSON.parseObject(h5ResultJson);
            if(h5JsonResult != null){
                // The parsed result goes both to the current component and into the event params;
                // if parsing throws, the original params are still written back unchanged.
                writeDataBackToComponent(h5JsonResult);
                originParamsInEvent.putAll(h5JsonResult);
            }
        }catch (Exception e){
            UnifyLog.e(TAG,"handleH5Result","h5转化json失败",h5ResultJson);
        }

        JSONObject dockerJsonItem = new JSONObject();
        dockerJsonItem.put(KEY_ADD_ADDRESS_PARAMS, originParamsInEvent);
        //写组件，增加字段
        writeDataBackToEvent(mLastIDMEvent,dockerJsonItem);
        mPresenter.respondToLinkage(mComponent);
    }
}
