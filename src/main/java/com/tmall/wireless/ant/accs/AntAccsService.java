/*
 * Receives pushed messages on the ACCS channel and turns them into crowd updates. onData drops
 * messages for other service ids, empty payloads, and everything while AbsAntStore.sDowngradeAccs
 * is set. It then queues a task on the Scheduler that decodes the bytes as UTF-8 JSON and hands
 * the object to CrowdManager.syncCrowdInfo. The bind, unbind, send and response callbacks do
 * nothing.
 */
package com.tmall.wireless.ant.accs;

import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;
import com.tmall.wireless.ant.crowd.CrowdManager;
import com.tmall.wireless.ant.internal.scheduler.Scheduler;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import org.json.JSONObject;

public class AntAccsService extends TaoBaseService {
    private static final String ACCS_SERVICE_ID = "dm_abtest";

    @Override
    public void onData(String serviceId, String userId, final String dataId, final byte[] data, ExtraInfo extraInfo) {
        // These checks run on the calling thread, so rejected messages never reach the Scheduler.
        if (!ACCS_SERVICE_ID.equals(serviceId)) {
            return;
        }

        if (data == null || data.length == 0) {
            return;
        }

        if (AbsAntStore.sDowngradeAccs) {
            return ;
        }

        // Decoding and syncing run as a queued task; any Throwable, such as malformed JSON, is
        // reported through commitAntProtectPoint and goes no further.
        Scheduler.instance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AntLogUtils.info("CrowdACCSService", "onData dataId: " + (TextUtils.isEmpty(dataId) ? "" : dataId));
                    String dataStr = new String(data, "UTF-8");
                    AntLogUtils.info("CrowdACCSService", "onData bytes: " + dataStr);
                    if(TextUtils.isEmpty(dataStr)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(dataStr);
                    CrowdManager.syncCrowdInfo(jsonObject);
                } catch (Throwable e) {
                    AntTrackCommitUtils.commitAntProtectPoint(e);
                }
            }
        });
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

    }
}
