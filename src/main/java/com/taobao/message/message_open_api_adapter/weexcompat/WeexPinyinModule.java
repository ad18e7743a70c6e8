/*
 * Exposes PinYinUtil conversions to a Weex script: simple pinyin for a list, full pinyin and the
 * first character for one string, and a pinyin comparison of two strings. Each reply is a map with
 * the answer under "result". Only the list conversion is moved onto a background task. The other
 * three compute and reply on the calling thread.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeexPinyinModule extends MessageBaseWXModule {

    /**
     * The single reply key that all four methods use.
     */
    private final String KEY_RESULT = "result";

    /**
     * 获取汉字对应简拼
     *
     * @param dataList 需要转换的集合
     * @param callback 返回回调
     */
    @JSMethod(uiThread = false)
    public void getSimplePinyin(final ArrayList<String> dataList, final JSCallback callback) {
        // A null or empty list returns at once, without calling back.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The list is converted on a background thread, so the callback fires after this method
        // has returned.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // Results are added in input order, so entry i of "result" is the simple pinyin of
                // dataList entry i.
                ArrayList<String> result = new ArrayList<String>(dataList.size());
                for (String text : dataList) {
                    result.add(PinYinUtil.getSimplePinyin(text));
                }
                Map<String, Object> res = new HashMap<>();
                res.put(KEY_RESULT, result);
                callback.invoke(res);
            }
        });
    }

    /**
     * 获取汉字对应全拼
     *
     * @param singleText 需要转换的字符
     * @param callback   返回回调
     */
    @JSMethod(uiThread = false)
    public void getFullPinyin(String singleText, JSCallback callback) {
        String pinYinText = PinYinUtil.getFullPinyin(singleText);
        Map<String, Object> res = new HashMap<>();
        res.put(KEY_RESULT, pinYinText);
        callback.invoke(res);
    }

    /**
     * 获取汉字对应首字符
     *
     * @param singleText 需要转换的汉字
     * @param callback   返回回调
     */
    @JSMethod(uiThread = false)
    public void getFirstChar(String singleText, JSCallback callback) {
        // The char is boxed to a Character when it is put into the reply map.
        char pinYinText = PinYinUtil.getFirstChar(singleText);
        Map<String, Object> res = new HashMap<>();
        res.put(KEY_RESULT, pinYinText);
        callback.invoke(res);
    }

    /**
     * 拼音排序规则比较
     *
     * @param source     源字符串
     * @param compareStr 比较字符
     * @param callback   返回回调
     */
    @JSMethod(uiThread = false)
    public void pinyinCompare(String source, String compareStr, JSCallback callback) {
        // The boolean from PinYinUtil.pinyinCompare is returned unchanged under "result".
        boolean result = PinYinUtil.pinyinCompare(source, compareStr);
        Map<String, Object> res = new HashMap<>();
        res.put(KEY_RESULT, result);
        callback.invoke(res);
    }

}
