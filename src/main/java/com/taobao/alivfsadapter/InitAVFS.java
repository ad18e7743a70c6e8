/*
 * Entry point that initializes AVFS by handing the Application to the AVFSAdapterManager
 * singleton; contextParams is ignored.
 */
package com.taobao.alivfsadapter;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class InitAVFS implements Serializable{

    public void init(Application context, HashMap<String, Object> contextParams) {
        // 初始化AVFS
        AVFSAdapterManager.getInstance().ensureInitialized(context);
    }

}
