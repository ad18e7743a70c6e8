/* Stand-in for the picture publisher's result callback (outside SDK; its remote-service interface): told the
 * pictures picked. */
package com.taobao.interact.publish.service;

import android.os.RemoteException;

import java.util.List;

public interface IServiceCallBack {

    void onResult(List<Image> list) throws RemoteException;

    abstract class Stub implements IServiceCallBack {
    }
}
