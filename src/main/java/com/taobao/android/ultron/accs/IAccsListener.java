package com.taobao.android.ultron.accs;

import com.taobao.accs.base.TaoBaseService;

/**
 * Receives the push channel's data for the ultron pages.
 */
public interface IAccsListener {
    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);
}
