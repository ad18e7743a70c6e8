/*
 * Singleton request bound to the system-time API, whose decodeResult reads the long "t" from the
 * response's "data" object and wraps it in TimeData for TimeUtil to compute server time.
 */
package com.taobao.sns.model.time;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class TimeModel extends RxMtopRequest<TimeModel.TimeData> {
    public class TimeData {
        public long time;

        public TimeData(long time) {
            this.time = time;
        }
    }

    private static TimeModel instance;

    private TimeModel() {
        setApiInfo(ApiInfo.API_GET_SYSTIME);
    }

    /**
     * The single instance is created on the first call and reused afterwards.
     */
    public static TimeModel getInstance() {
        if (null == instance) {
            instance = new TimeModel();
        }
        return instance;
    }

    @Override
    public TimeData decodeResult(SafeJSONObject jsonObject) {
        SafeJSONObject dataObject = jsonObject.optJSONObject("data");
        return new TimeData(dataObject.optLong("t"));
    }
}
