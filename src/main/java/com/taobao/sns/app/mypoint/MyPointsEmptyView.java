/*
 * Shows the empty state of the points list with one button that opens a page. On click, the target
 * URL comes from a config service when SwitchConsult.isNewPageInfo is true, and otherwise from the
 * first UrlFilter entry for the same key. The page router is then asked to open it.
 */
package com.taobao.sns.app.mypoint;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.web.UrlFilter;

import java.util.List;

public class MyPointsEmptyView extends LinearLayout {

    public MyPointsEmptyView(Context context) {
        this(context, null);
    }

    public MyPointsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Public and also run by the constructor, so a second call would inflate another copy of the
     * layout into this view.
     */
    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.tw, this);
        findViewById(R.id.a44).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty when the UrlFilter list has no entries, and that value is still
                // passed to gotoPage.
                String url = "";
                if (SwitchConsult.isNewPageInfo()) {
                    // The third argument is the fallback returned when the config has no value for
                    // this key.
                    url = UNWManager.getInstance().getService(IOrange.class).getConfig("url_filter_configure", "mypointEmptyButton", "https://points.example/sign?spm=1002.7809662.1998742058.d4920773&needlogin=1");
                } else {
                    List<String> urlList = UrlFilter.getInstance().getUrlList("mypointEmptyButton");
                    if (urlList.size() > 0) {
                        url = urlList.get(0);
                    }
                }
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
            }
        });
    }
}
