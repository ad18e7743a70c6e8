package com.taobao.infsword.client;

import android.content.Context;

import com.taobao.infsword.tools.Logger;

/**
 * The app scanner behind {@link IAntiTrojan}. Scanning reports go to the security service, which is not part
 * of this build: init only keeps the keys.
 */
public class AntiTrojanImpl implements IAntiTrojan {

    private static final String TAG = "AntiTrojanImpl";

    private Context context;
    private String appKey;

    @Override
    public void init(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        Logger.info(TAG, "init " + appKey);
    }
}
