/*
 * Callback run by NativeHandle when a push URL matches its registered prefix.
 */
package com.taobao.sns.agoo;

import android.content.Context;
import android.os.Bundle;

public interface SpecialAction {

    void doAction(Bundle bundle , PushNotifyInfo pushNotifyInfo,Context context);
}
