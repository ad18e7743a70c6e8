package com.taobao.unit.center.mdc;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;

/**
 * The DinamicX engine of the message cards, under the message biz type.
 */
public class MsgDinamicxEngine extends DinamicXEngine {
    public static final String BIZ_TYPE = "message";

    private MsgDinamicxEngine() {
        super(new DXEngineConfig.Builder(BIZ_TYPE).build());
    }

    public static MsgDinamicxEngine createNewEngine() {
        return new MsgDinamicxEngine();
    }
}
