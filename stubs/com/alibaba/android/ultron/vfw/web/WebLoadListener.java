/* Stand-in for the ultron view framework's load listener of a web layer (outside SDK): shows the mask while the
   page loads and takes it away once it has loaded, failed or fallen back. */
package com.alibaba.android.ultron.vfw.web;

import android.util.Log;
import android.view.View;

import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.model.VesselError;

import java.util.Map;

public class WebLoadListener implements OnLoadListener {
    private final WebMaskView mMaskView;
    private final String mUrl;
    private final String mBizName;

    public WebLoadListener(WebMaskView maskView, String url, String bizName) {
        mMaskView = maskView;
        mUrl = url;
        mBizName = bizName;
    }

    @Override
    public void onLoadStart() {
        if (mMaskView != null) {
            mMaskView.show();
        }
    }

    @Override
    public void onLoadFinish(View view) {
        if (mMaskView != null) {
            mMaskView.hide();
        }
    }

    @Override
    public void onLoadError(VesselError error) {
        Log.w("WebLoadListener", mBizName + " load error " + mUrl);
        if (mMaskView != null) {
            mMaskView.hide();
        }
    }

    @Override
    public void onDowngrade(VesselError error, Map<String, Object> extra) {
        if (mMaskView != null) {
            mMaskView.hide();
        }
    }
}
