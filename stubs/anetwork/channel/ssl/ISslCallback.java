/* Stand-in for the network library's SSL callback interface (outside SDK): the mode a session
   uses, the check of a certificate the server sends, and the public key for the 0-RTT handshake. */
package anetwork.channel.ssl;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;

public interface ISslCallback {

    int sslMode();

    int putCertificate(byte[] data, int seqnum);

    ParcelableSslPublickey getPublicKey();
}
