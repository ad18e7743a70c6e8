/* Stand-in for the picture publisher (outside SDK; camera and gallery picker): takes the result callback and opens
 * the camera or the gallery. */
package com.taobao.interact.publish.service;

import android.os.RemoteException;

public interface IPublish {

    void registerRemoteCallback(IServiceCallBack callback) throws RemoteException;

    void callCamera() throws RemoteException;

    void callGallery() throws RemoteException;
}
