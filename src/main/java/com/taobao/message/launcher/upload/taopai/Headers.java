/*
 * An empty @Keep bean holding only the hook field and default constructor.
 */
package com.taobao.message.launcher.upload.taopai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class Headers {
    public transient static volatile IpChange $ipChange;

    public Headers() {
    }
}
