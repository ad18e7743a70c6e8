/*
 * Fetches the server time through an asynchronous mtop call and, on success in the UI thread,
 * stores it in TimeStampUtil and then announces the parsed result on the event bus. getInstance
 * hands out one shared instance, and each sendRequest call starts a new request.
 */
package com.cyrarex.mobile.detail.share.sync;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.NumberUtil;

import java.util.HashMap;

/**
 * 同步服务器时间，成功后更新 TimeStampUtil 的时差并发出 SyncSuccessEvent
 */
public class SyncServerTimeRequest {

    private static SyncServerTimeRequest instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SyncServerTimeRequest getInstance() {
        if (instance == null) {
            instance = new SyncServerTimeRequest();
        }
        return instance;
    }

    public void sendRequest() {
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.SYNC_SERVER_TIME);
        connector.asyncRequest(new HashMap<String, String>(), new EtaoMtopStandardHandler() {
            // On error nothing is updated or posted, so SyncSuccessEvent subscribers only hear of
            // successes.
            @Override
            public void onErrorInUI(EtaoMtopResult mtopResult) {
            }

            @Override
            public void onSuccessInUI(EtaoMtopResult result) {
                if (result.getData() instanceof SyncTimeResultParser.SyncTimeResult) {
                    SyncTimeResultParser.SyncTimeResult data = (SyncTimeResultParser.SyncTimeResult) result.getData();
                    // A missing or non-numeric t becomes the 0L default and is skipped below,
                    // keeping the earlier server time; the event is still posted with the raw
                    // data.
                    long time = NumberUtil.toLong(data.mTime, 0L);
                    if (time > 0) {
                        TimeStampUtil.getInstance().setServerTime(time);
                    }
                    BusProvider.getInstance().post(new SyncSuccessEvent(data));
                }
            }
        });
    }
}
