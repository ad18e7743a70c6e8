/*
 * Contract for objects that perform setup work given an Android Context.
 */
package com.taobao.sns.iface;

import android.content.Context;

/**
 * <p/>
 * 完成一些初始化工作的接口
 */
public interface IShouldInitiate {
    void initiate(Context context);
}
