/*
 * A PHA activity that marks its page for UT as H5 inside a WebView. It turns pre-rendering on only
 * when a pre-render config with a non-empty url exists and the PHA switch is on.
 */
package com.cyrarex.pha;

import telnenor.com.unwpha.PHARouter;
import telnenor.com.unwpha.model.PHAItemInfo;
import telnenor.com.unwpha.ui.PHAActivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.ut.mini.UTPageStatus;

public class EtaoPHAActivity extends PHAActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EtaoComponentManager.getInstance().getUt().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean enablePreRender()
    {
        return getEnablePreRender();
    }

    /**
     * The static form lets callers check the pre-render condition without an activity instance.
     */
    public static boolean getEnablePreRender()
    {
        PHAItemInfo phaItemInfo = PHARouter.getPreRenderConfig();

        return null != phaItemInfo && !TextUtils.isEmpty(phaItemInfo.url) && PHAOptABSwitch.isOpenHuiChangPHA();
    }
}
