/* Stand-in for a phone maker's performance service callback (outside SDK, device): receives the system status as
   JSON. */
package com.oppo.oiface;

public abstract class CallBack {

    public abstract void systemCallBack(String jsonStr);
}
