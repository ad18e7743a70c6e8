/*
 * Reads a JSON file from the app's assets, at the path held in the input's local-data entry, and
 * passes it to the callback inside a parse IO object. onExecute drives the work: getAssetsData
 * opens the asset and parses it with fastjson, and convertStreamToString reads the whole stream as
 * UTF-8 text. Read or parse failures are printed and turn into null, and the callback then gets an
 * IO with nothing added. When the path is empty, nothing happens and no callback is made.
 */
package com.alibaba.android.umf.node.service.data.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.cache.LocalDataEntity;
import com.alibaba.android.umf.datamodel.service.cache.UMFDataIO;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 本地化数据处理
 * 1.本地文件数据的读取
 *
 */
public class LocalDataProcess extends UBExecutorChain {
    /**
     * 读取本地asset下的数据
     *
     * @param input    数据输入
     * @param context  上下文数据
     * @param callback 回调对象
     */
    @Override
    public void onExecute(@NonNull UMFDataIO input, @NonNull final UMFRuntimeContext context, @NonNull final AbsUMFSimpleCallback<UMFParseIO> callback) {
        LocalDataEntity localData = input.localData;
        if (!TextUtils.isEmpty(localData.path)) {
            JSONObject jsonObject = getAssetsData(context.getContext(), localData.path);
            if (null != callback) {
                UMFParseIO io = new UMFParseIO();
                //这里做个防护，如果assets下的没有按照规定的协议结构返回，则取其中的data节点
                if (null != jsonObject && jsonObject.containsKey("hierarchy")) {
                    io.getData().add(jsonObject);
                } else if (null != jsonObject) {
                    // A top-level object without a hierarchy key is treated as an envelope, and
                    // its data child is added instead; that child is null when the data key is
                    // also missing.
                    io.getData().add(jsonObject.getJSONObject("data"));
                }
                callback.onSuccess(io);
            }
        }

    }

    /**
     * 获取assets下的数据
     *
     * @param context 环境变量
     * @param assets  json文件路径
     */
    public JSONObject getAssetsData(@NonNull Context context, @NonNull String assets) {
        JSONObject data = null;
        try {
            // A missing asset from open and malformed JSON both throw, are caught below, and leave
            // data null.
            data = JSON.parseObject(convertStreamToString(context.getAssets().open(assets)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 文件流转换成String字符串
     */
    public String convertStreamToString(@NonNull InputStream is) {
        String result = null;
        try {
            // The \A delimiter matches only at the start of input, so one next() call returns the
            // whole stream as a single token.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            // An empty stream has no token, so the result stays null.
            result = s.hasNext() ? s.next() : null;
            // The stream is closed only on this normal path; an exception thrown earlier skips the
            // close.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
