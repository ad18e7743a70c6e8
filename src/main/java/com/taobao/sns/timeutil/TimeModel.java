/*
 * Single shared request for the server system-time API, which decodes the response into a TimeData
 * millisecond timestamp.
 */
package com.taobao.sns.timeutil;

import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class TimeModel extends RxMtopRequest<TimeModel.TimeData> {

    private static TimeModel instance;

    private TimeModel() {
        super();
        setApiInfo(ApiInfo.API_GET_SYSTIME);
    }

    public static TimeModel getInstance() {
        if (instance == null) {
            instance = new TimeModel();
        }
        return instance;
    }

    @Override
    public TimeData decodeResult(SafeJSONObject data) {
        // Expects the payload {"data":{"t":...}} and reads t as a long.
        SafeJSONObject time = data.optJSONObject("data");
        return new TimeData(time.optLong("t"));
    }

    public class TimeData {
        /**
         * Package-visible so that TimeUtil can read the timestamp.
         */
        long time;

        public TimeData(long time) {
            this.time = time;
        }
    }

}
