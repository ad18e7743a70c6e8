/* Stand-in for the recommendation SDK's request (outside SDK; ads and recommendations): the recommendation
 * service is not part of this build, so every request answers, on the main thread, the failed answer
 * FAIL_SYS_SERVICE_NOT_EXIST. */
package com.taobao.tao.recommend.business;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.recommend.common.Context;
import com.taobao.tao.recommend.common.IBusinessListener;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class RecommendBusiness {
    private final Context mContext;

    public RecommendBusiness(Context context) {
        mContext = context;
    }

    public void requestRecommend(final String channelId, Map<String, Object> params, final IBusinessListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new MtopResponse("FAIL_SYS_SERVICE_NOT_EXIST", "no recommendation for " + channelId));
            }
        });
    }
}
