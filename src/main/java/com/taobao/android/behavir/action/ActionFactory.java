package com.taobao.android.behavir.action;

import android.text.TextUtils;

/**
 * The action of a name (as task configs name them); null for an unknown name.
 */
public class ActionFactory {

    public static Action getAction(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        switch (name) {
            case UppRequestAction.NAME:
                return new UppRequestAction();
            case UppCallbackAction.NAME:
                return new UppCallbackAction();
            case UcpPopLayerAction.NAME:
                return new UcpPopLayerAction();
            case UCPNotificationAction.NAME:
                return new UCPNotificationAction();
            default:
                return null;
        }
    }
}
