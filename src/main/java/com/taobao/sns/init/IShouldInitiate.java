/*
 * Contract for objects that do their start-up work from a Context.
 */
package com.taobao.sns.init;

import android.content.Context;

public interface IShouldInitiate {
    void initiate(Context context);
}
