/*
 * Empty holder with only the shared $ipChange field; it carries no result data.
 */
package com.taobao.etao.common.dao;

import com.android.alibaba.ip.runtime.IpChange;

public class AddCollectResult {

    public static transient volatile IpChange $ipChange;
}
