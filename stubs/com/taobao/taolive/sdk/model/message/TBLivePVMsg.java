/* Stand-in for the live SDK's TBLivePVMsg (outside SDK): the room's page views. */
package com.taobao.taolive.sdk.model.message;

public class TBLivePVMsg {
    public long pv;
}
