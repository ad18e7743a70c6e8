/* Stand-in for the push SDK's content provider (outside SDK, plain stand-in: push): the push provider is not part
 * of this build, so it is never ready and the push statistics record nothing. */
package com.alibaba.tcms.database;

public class TcmsProvider {

    public static volatile boolean tcmsProviderInited = false;
}
