/*
 * Acts as a push-message service that does nothing except react to incoming data. When the payload
 * parses as a JSON object whose "atmosphereRefresh" value is exactly "y", it asks the
 * FestivalConfigLoader singleton to preview festival config. The bind, unbind, send and response
 * callbacks are empty.
 */
package com.taobao.android.festival.accs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.festival.festival.FestivalConfigLoader;

import java.util.Map;

@Deprecated
public class HomepageAccsMassService extends TaoBaseService {
    private static final String TAG = "homepage.HomepageAccsMassService";

    private static final String ATMOSPHERE_REFRESH = "atmosphereRefresh";

    @Override
    public void onBind(String userId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String userId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onData(String userId, String dataId, String targetClass, byte[] data, ExtraInfo extraInfo) {
        if (data == null) {
            return;
        }

        Map<String, String> obj = null;
        try {
            // The unchecked cast sits inside the try, so both a parse failure and a non-object
            // result (such as an array) are swallowed and leave obj null.
            obj = (Map<String, String>) JSON.parse(data);
        } catch (Exception e) {
            // malformed payload is ignored
        }

        if (obj != null && !obj.isEmpty()) {
            String atmosphereRefresh = obj.get(ATMOSPHERE_REFRESH);
            // TextUtils.equals tolerates null, so a missing key simply skips the refresh. The
            // match is exact and case-sensitive.
            if (TextUtils.equals("y", atmosphereRefresh)) {
                FestivalConfigLoader.getInstance().previewFestival();
            }
        }

    }

    @Override
    public void onSendData(String userId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String userId, String data, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }
}
