package telnenor.com.unwbaseimpl;

import telnenor.com.unwbase.interfaces.ITlog;

/**
 * The local log file service of an app (app key and the public key its uploads are encrypted
 * with). Log upload is not part of this build, so nothing is written or sent.
 */
public class UNWTlog implements ITlog {
    private final String mAppKey;
    private final String mRsaPublicKey;

    public UNWTlog(String appKey, String rsaPublicKey) {
        mAppKey = appKey;
        mRsaPublicKey = rsaPublicKey;
    }
}
