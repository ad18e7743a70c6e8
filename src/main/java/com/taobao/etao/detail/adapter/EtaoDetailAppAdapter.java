/*
 * Answers the detail protocol's app queries by delegating: the application comes from
 * EtaoDetailAppInit.sApplication, the TTID and version name from the ConfigDataModel singleton,
 * and the app key from SdkInit.
 */
package com.taobao.etao.detail.adapter;

import android.app.Application;

import com.taobao.android.detail.protocol.adapter.core.IAppAdapter;
import com.taobao.etao.detail.init.EtaoDetailAppInit;
import com.taobao.prometheus.SdkInit;
import com.taobao.sns.model.ConfigDataModel;

public class EtaoDetailAppAdapter implements IAppAdapter {
    @Override
    public Application getApplication() {
        return EtaoDetailAppInit.sApplication;
    }

    @Override
    public String getTTID() {
        return ConfigDataModel.getInstance().getTtid();
    }

    @Override
    public String getAppKey() {
        return SdkInit.getAppKey();
    }

    @Override
    public String getAppVersion() {
        return ConfigDataModel.getInstance().getVersionName();
    }
}
