/*
 * Declares only the dispatch hook field, with no data or methods.
 */
package com.taobao.sns.trace;

import com.android.alibaba.ip.runtime.IpChange;

public class ShareInfoResult {

    public static transient volatile IpChange $ipChange;

}
