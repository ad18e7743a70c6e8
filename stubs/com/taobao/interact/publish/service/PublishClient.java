/* Stand-in for the picture publisher's client (outside SDK; a device: camera and gallery): this app carries no
 * camera or gallery picker, so opening either ends at once with nothing picked (an empty list). */
package com.taobao.interact.publish.service;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;

public class PublishClient implements IPublish {

    private IServiceCallBack callback;

    public PublishClient(Context context, PublishConfig config) {
    }

    @Override
    public void registerRemoteCallback(IServiceCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void callCamera() throws RemoteException {
        pickNothing();
    }

    @Override
    public void callGallery() throws RemoteException {
        pickNothing();
    }

    private void pickNothing() throws RemoteException {
        if (callback != null) {
            callback.onResult(Collections.<Image>emptyList());
        }
    }
}
