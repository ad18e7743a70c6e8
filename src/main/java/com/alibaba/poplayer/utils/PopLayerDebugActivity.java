/*
 * Builds a scrollable text page in code, with no layout file, and makes the text selectable. The
 * windvane and log_cache_size query values of the intent data are echoed first, then each entry of
 * InternalDebugger.getCurrentStatus is printed on its own line as key: value.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * 调试控制台：由 WVPopLayerManager.openConsole 打开（data 带 windvane、log_cache_size 参数），
 * 显示 PopLayer 当前状态（Monitor 标注的字段）。
 */
public class PopLayerDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setPadding(24, 24, 24, 24);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setTitle("PopLayer Debug");

        StringBuilder sb = new StringBuilder();
        // Without intent data the two header lines are skipped; a query parameter that is absent
        // prints as null.
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (data != null) {
            sb.append("windvane: ").append(data.getQueryParameter("windvane")).append('\n');
            sb.append("log_cache_size: ").append(data.getQueryParameter("log_cache_size")).append("\n\n");
        }
        try {
            // A failure while reading the status is shown in the text instead of closing the
            // screen, and lines appended before it stay.
            Map<String, Monitor.Info> status = InternalDebugger.getCurrentStatus();
            for (Map.Entry<String, Monitor.Info> entry : status.entrySet()) {
                // Monitor.Info.toString prints name=value.
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        } catch (Throwable e) {
            sb.append("status error: ").append(e);
        }
        textView.setText(sb.toString());
    }
}
