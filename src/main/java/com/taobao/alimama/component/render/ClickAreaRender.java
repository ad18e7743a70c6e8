/*
 * Builds invisible click targets: generateView makes a plain View placed by layoutParams whose
 * click logs the URL and, when adConfig has a navigation service, opens clickUrl with it.
 * renderView is empty, so callers must use generateView and pass their own index.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;

public class ClickAreaRender extends AbsComponentRender {

    @Override
    public void renderView(Context context, JSONObject data, OnRenderListener listener) {

    }

    public void generateView(final int index, final String clickUrl, OnRenderListener listener) {
        View view = new View(mContext);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrackLogs.trackAdLog("render_performance_monitor", "pkComponentClick=" + clickUrl);
                KeySteps.mark("cpm_component_pk_click", "click_url=" + clickUrl);
                if (adConfig.urlNavService != null) {
                    adConfig.urlNavService.navTo(namespace, pid, clickUrl, new Bundle());
                }
            }
        });
        if (listener != null) {
            // Reports the caller's index rather than viewIndex as the renderId.
            listener.onRenderComplete(index, view, getViewId());
        }
    }
}
