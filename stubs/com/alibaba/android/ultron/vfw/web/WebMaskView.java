/* Stand-in for the ultron view framework's loading mask of a web layer (outside SDK): a plain white cover with
   a spinner laid over the container view (tagged "WebMaskView") until the page has loaded. */
package com.alibaba.android.ultron.vfw.web;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.vessel.VesselView;

public class WebMaskView extends FrameLayout {
    private final String mUrl;

    public WebMaskView(VesselView vesselView, String url) {
        super(vesselView.getContext());
        mUrl = url;
        setTag("WebMaskView");
        setBackgroundColor(0xFFFFFFFF);
        ProgressBar progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        vesselView.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
