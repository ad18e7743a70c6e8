/*
 * An empty class whose only member is the $ipChange field.
 */
package com.taobao.message.chat.component.forward;

import com.android.alibaba.ip.runtime.IpChange;

public class SearchBaseTitleObject {

    public static transient volatile IpChange $ipChange;
}
