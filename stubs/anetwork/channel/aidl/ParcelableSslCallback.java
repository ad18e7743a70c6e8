/* Stand-in for the network SDK's AIDL SSL callback (outside SDK): the SSL mode a request is sent with
   (anetwork.channel.ssl.constant.SslMode.intValue()); it lives in this process. */
package anetwork.channel.aidl;

import android.os.RemoteException;

public class ParcelableSslCallback {

    private volatile int sslMode;

    public ParcelableSslCallback(int sslMode) {
        this.sslMode = sslMode;
    }

    public int getSslMode() throws RemoteException {
        return sslMode;
    }

    public void setSslMode(int sslMode) throws RemoteException {
        this.sslMode = sslMode;
    }
}
