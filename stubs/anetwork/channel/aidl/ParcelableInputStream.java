/* Stand-in for the network SDK's ParcelableInputStream (outside SDK): the body of an answer, read in pieces. */
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {

    /** The body length when known, else 0. */
    int length() throws RemoteException;

    int available() throws RemoteException;

    /** Reads into the buffer; the count read, -1 at the end. */
    int read(byte[] buffer) throws RemoteException;

    int readBytes(byte[] buffer, int offset, int count) throws RemoteException;

    long skip(int count) throws RemoteException;

    void close() throws RemoteException;
}
