package com.taobao.android.ultron.datamodel.imp;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.ultron.accs.AccsManager;

/**
 * The push channel's service for the ultron pages: the data pushed to a bound service id goes to AccsManager.
 */
public class AccsService extends TaoBaseService {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        AccsManager.getInstance().onData(serviceId, userId, dataId, data, extraInfo);
    }
}
