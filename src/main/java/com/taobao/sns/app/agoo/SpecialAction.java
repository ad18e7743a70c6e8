/*
 * Callback contract for acting on a push given its bundle, notification data and context.
 */
package com.taobao.sns.app.agoo;

import android.content.Context;
import android.os.Bundle;

public interface SpecialAction {
    public void doAction(Bundle bundle, PushNotifyInfo pushNotifyInfo, Context context);
}
