/*
 * Holds an error message for a failed upload in one public, mutable field, with no behavior.
 */
package com.taobao.sns.app.setting.event;

import com.android.alibaba.ip.runtime.IpChange;

public class UploadErrorEvent {
    public static transient volatile IpChange $ipChange;

    public String errorMessage;

    public UploadErrorEvent(){

    }


}
