/*
 * Records each entry into a detail page as an "nid|seconds" item, where seconds is the time since
 * the previous entry as tracked by sLastTime. When sReceiver is set, the item is handed to it.
 * Otherwise the item is appended to a comma-separated list in the default SharedPreferences, which
 * is capped at 20 items with the oldest dropped first.
 */
package com.taobao.search.common.util;

import android.app.Application;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.util.TaoLog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.Globals;

/**
 * 收集搜索行为相关的用户特征
 */
public class SearchUserFeature {
    private static final String LOG_TAG = "SearchUserFeature";
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //上一次进入详情页的时间戳(ms)
    public static long sLastTime = -1;
    public static IntentSender.OnFinished sReceiver;




    public static void recordDetailEnter(final String nid) {
        // When $ipChange holds an IpChange, the call is forwarded to its ipc$dispatch with the
        // method signature and arguments, and the body does not run.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                //nid|距上次进入详情页的秒数
                String item = nid + "|" + (sLastTime == -1 ? 1.0f : (System.currentTimeMillis() - sLastTime) / 1000.0f);
                // sLastTime is updated before the context check, so a call that returns early for
                // a null context still restarts the interval.
                sLastTime = System.currentTimeMillis();

                final Application context = Globals.getApplication();
                if (context == null) {
                    TaoLog.Loge(LOG_TAG, "nid receiver接受时,context为null");
                    return;
                }

                if (sReceiver == null) {
                    //存在preference里面，最多保留20个
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    String storeSrcString = sp.getString("tbsearch_nid_store", "");
                    String[] storeSrc = storeSrcString.split("\\,");
                    // Splitting an empty string yields one empty element, hence the length test;
                    // the trailing comma leaves no empty last element, so "a,b," counts as 2.
                    int storeNum = storeSrcString.length() == 0 ? 0 : storeSrc.length;
                    if (storeNum < 20) {
                        storeSrcString += item + ",";
                    } else {
                        //保留最后19个，再追加本次记录
                        StringBuilder builder = new StringBuilder();
                        // With 20 items stored, indices 1 to 19 are kept and the new item brings
                        // the count back to 20.
                        for (int i = storeNum - 19; i < storeNum; i++) {
                            builder.append(storeSrc[i]);
                            builder.append(',');
                        }
                        builder.append(item);
                        builder.append(',');
                        storeSrcString = builder.toString();
                    }
                    sp.edit().putString("tbsearch_nid_store", storeSrcString).apply();
                } else {
                    // The item travels as the resultData argument and is not written to
                    // preferences.
                    sReceiver.onSendFinished(null, null, 0, item, null);
                }

            } catch (Throwable throwable) {
                // Any throwable is printed and swallowed, so callers never see a failure.
                throwable.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("recordDetailEnter.(Ljava/lang/String;)V", new Object[]{nid});
        }
    }


}
