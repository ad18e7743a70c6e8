/*
 * Plain holder for message-center push identifiers: top and sub category ids, message id and date,
 * all as strings.
 */
package com.taobao.sns.app.agoo;

import com.android.alibaba.ip.runtime.IpChange;

public class PushMsgCenterInfo {
    public static transient volatile IpChange $ipChange;
    public String topCategoryId;
    public String categoryId;
    public String msgId;
    public String date;
}
