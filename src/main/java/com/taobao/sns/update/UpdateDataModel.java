/*
 * Sends the update check request and turns its reply into an UpdateDataEvent. checkUpdate runs
 * once per process unless it is forced or reset, and it registers ISUpdateController so the event
 * has a receiver. It then fills the query with update types, identifier, API level, network status
 * and app version, and sends it. decodeResult parses the JSON and result posts the outcome.
 */
package com.taobao.sns.update;

import android.os.Build;

import com.ali.user.mobile.log.TLogAdapter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.NetworkStatusManager;

import java.util.ArrayList;
import java.util.List;

public class UpdateDataModel extends RxMtopRequest<UpdateResult> implements RxMtopRequest.RxMtopResult<UpdateResult> {
    private static final String KEY_UPDATE_TYPES = "updateTypes";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String GROUP_VALUE = "etao4android";
    private static final String KEY_VERSION = "appVersion";
    private static final String KEY_NET_STATUS = "netStatus";
    private static final String kEY_API_LEVEL = "apiLevel";

    /**
     * Set when a check starts and cleared only through setHasChecked, as the forced-update cancel
     * path does.
     */
    private boolean hasChecked = false;

    private static UpdateDataModel sInstance;

    /**
     * The model acts as its own result listener, so responses come back to result below.
     */
    private UpdateDataModel() {
        setApiInfo(ApiInfo.API_CHECK_UPDATE);
        setRxMtopResult(this);
    }

    public synchronized static UpdateDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateDataModel();
        }
        return sInstance;
    }

    public void setHasChecked(boolean confirm) {
        hasChecked = confirm;
    }

    public void checkUpdate(boolean isForce) {
        // Example: after one check, checkUpdate(false) returns here, while checkUpdate(true) sends
        // again.
        if (hasChecked && !isForce) {
            return;
        }

        hasChecked = true;
        // Registration happens before sending so that the posted event reaches the dialog
        // controller.
        ISUpdateController.getInstance().tryToRegister();
        buildParams();
        sendRequest();
    }

    private void buildParams() {
        String netStatus = "";
        if (NetworkStatusManager.getInstance() != null) {
            int type = NetworkStatusManager.getInstance().getNetworkType();
            // Worked mapping: types 0 and 1 give "1", 2 gives "2", 3 gives "4", and 999 gives
            // "10". Any other type leaves the empty string, and without a NetworkStatusManager the
            // status is "1".
            if (type != 999) {
                // map the network type reported by NetworkStatusManager to the server's status code
                switch (type) {
                    case 0:
                        netStatus = "1";
                        break;
                    case 1:
                        netStatus = "1";
                        break;
                    case 2:
                        netStatus = "2";
                        break;
                    case 3:
                        netStatus = "4";
                        break;
                    default:
                        break;
                }
            } else {
                netStatus = "10";
            }
        } else {
            netStatus = "1";
        }

        List<String> names = new ArrayList<>();
        names.add("main");

        // ArrayList.toString renders the list as "[main]".
        appendParam(KEY_UPDATE_TYPES, names.toString());
        appendParam(KEY_IDENTIFIER, GROUP_VALUE);

        ConfigDataModel configData = ConfigDataModel.getInstance();
        appendParam(kEY_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
        appendParam(KEY_NET_STATUS, netStatus);
        appendParam(KEY_VERSION, configData.getPackageInfo().versionName);

        TLogAdapter.d("[etao]checkUpdate", " checkUpdate queryData" + getParams().toString());
    }

    @Override
    public UpdateResult decodeResult(SafeJSONObject json) {
        TLogAdapter.d("[etao]checkUpdate", " onRequestFinish data = " + json.toString());
        return UpdateResult.parse(json);
    }

    @Override
    public void result(RxMtopResponse<UpdateResult> response) {
        // Failures post a null result, which ISUpdateController treats the same as no update.
        if (!response.isReqSuccess) {
            EventCenter.getInstance().post(new UpdateDataEvent(null));
        } else {
            EventCenter.getInstance().post(new UpdateDataEvent(response.result));
        }
    }
}
