/*
 * Builds and reads the handshake reply. It holds a result code (see Code), an expiry, a signature
 * and a session id, all as attributes. The result code and the expiry are plain unsigned shorts.
 * The signature and the session id are wrapped with the cipher's data methods when a cipher is
 * set, or padded when none is. Each getter undoes only that wrapping.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class HelloResponse extends Packet{

    public interface Code{
        int OK = 200;
        int EXPIRE = 410;
        int Unauthorized = 411;
    }


    public HelloResponse(int version) {
        // A null cipher sends every field through the padding branch.
        this(null, version);
    }

    public HelloResponse(StreamCipher s, int version) {
        super(s, version);
    }

    public void result(int result) {
        // Stored as an unsigned short, so only values 0 to 65535 round-trip.
        attributes.putUnsignedShort(Attributes.Name.RESULT, result);
    }

    public int result() {
        return attributes.getUnSignedShort(Attributes.Name.RESULT);
    }

    public void expire(int expire) {
        attributes.putUnsignedShort(Attributes.Name.EXPIRE, expire);
    }

    public int expire() {
        return attributes.getUnSignedShort(Attributes.Name.EXPIRE );
    }

    public void sign(byte[] sign) {
        try {
            // With a cipher, the input is signed and then encrypted. Without one, it is only
            // padded.
            byte[] signTmp = this.cipher != null ? this.cipher.signData(sign) : sign;
            if (this.cipher != null) {
                attributes.putByteArray(Attributes.Name.SIGN, cipher.encryptData(signTmp));
            } else {
                attributes.putByteArray(Attributes.Name.SIGN, Utils.padding(signTmp, 0, signTmp.length));
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Only decrypts or unpads; no signature check takes place here, so callers receive the
     * signData output.
     */
    public byte[] sign() {
        try {
            byte[] temp = attributes.getByteArray(Attributes.Name.SIGN);
            if(this.cipher != null) {
                return this.cipher.decryptData(temp);
            }
            else {
                return Utils.unpadding(temp);
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void sessionId(byte[] sessionId) {
        try {
            if(this.cipher != null) {
                sessionId = cipher.encryptData(sessionId);
            } else {
                sessionId = Utils.padding(sessionId, 0, sessionId.length);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        attributes.putByteArray(Attributes.Name.SESSION_ID, sessionId);
    }

    public byte[] sessionId() {
        try {
            byte[] sessionId = attributes.getByteArray(Attributes.Name.SESSION_ID);
            // A missing or empty session id yields null, not an exception.
            if(sessionId == null || sessionId.length == 0){
                return null;
            }
            else {
                if(this.cipher != null) {
                    return cipher.decryptData(sessionId);
                }
                else {
                    return Utils.unpadding(sessionId);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

}
