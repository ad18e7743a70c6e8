/*
 * Turns response bytes into an object of a requested class with fastjson. It is exposed as one
 * shared ResponseDataParser, created eagerly in a static initializer behind a private constructor.
 * syncPaser delegates to jsonToOutputDO, which logs and returns null instead of throwing when
 * input is missing or parsing fails.
 */
package com.taobao.message.zhouyi.mvvm.service;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.message.zhouyi.mvvm.support.net.ResponseDataParser;
import com.taobao.tao.log.TLog;

@Keep
public class ZyNetResponseDataParser implements ResponseDataParser {


    private static ZyNetResponseDataParser instance;
    private static final String TAG = "ZyNetResponseDataParser";

    static {
        instance = new ZyNetResponseDataParser();
    }

    private ZyNetResponseDataParser() {

    }

    public static ZyNetResponseDataParser instance() {
        return instance;
    }

    @Override
    public Object syncPaser(byte[] data, Class responseClazz) {
        Object outputDo = jsonToOutputDO(data, responseClazz);
        return outputDo;
    }

    // Parses the JSON bytes into outClass; returns null on missing input or parse failure
    private Object jsonToOutputDO(byte[] jsonData, Class<?> outClass) {
        if (outClass == null || jsonData == null || jsonData.length == 0) {
            TLog.loge(TAG, "[jsonToOutputDO]outClass is null or jsondata is blank");
            return null;
        }

        Object outputDo = null;
        try {
            // Catching Throwable stops every parse error, including non-Exception ones, from
            // reaching the network caller. In that case outputDo stays null.
            outputDo = JSON.parseObject(jsonData, outClass);
        } catch (Throwable e) {
            TLog.loge(TAG, "[jsonToOutputDO]invoke JSON.parseObject error --- Class=" + outClass.getName(), e);
        }

        return outputDo;
    }
}
