/*
 * Builds and reads the handshake request. Every field (user agent, SNI, session id, key, via chain
 * and real IP) is stored as an attribute. The key is the only field that is transformed: it is
 * encrypted with the cipher's key method when a cipher is set, or padded otherwise, and key()
 * reverses whichever was applied. dump emits only the attribute block, with no body and no
 * sequence checksum.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class HelloRequest extends Packet{


    public HelloRequest(int version) {
        super(version);
    }

    public HelloRequest(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    public void userAgent(String userAgent) {
        attributes.putString(Attributes.Name.USER_AGENT, userAgent);
    }

    public String userAgent() {
        return attributes.getString(Attributes.Name.USER_AGENT);
    }

    public void sni(String sni) {
        attributes.putString(Attributes.Name.SNI, sni);
    }

    public String sni() {
        return attributes.getString(Attributes.Name.SNI);
    }

    public void sessionId(byte[] id) {
        attributes.putByteArray(Attributes.Name.SESSION_ID, id);
    }

    public byte[] sessionId() {
        return attributes.getByteArray(Attributes.Name.SESSION_ID);
    }

    public void key(byte[] key) {
        try {
            if(cipher != null) {
                // Uses encryptKey rather than encryptData, so key() must use the matching
                // decryptKey.
                byte[] enc = cipher.encryptKey(key);
                attributes.putByteArray(Attributes.Name.KEY, enc);
            }
            else {
                attributes.putByteArray(Attributes.Name.KEY, Utils.padding(key, 0, key.length));
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] key() {
        try {
            byte[] bytes = attributes.getByteArray(Attributes.Name.KEY);
            if (bytes != null) {
                if(cipher != null)
                    return cipher.decryptKey(bytes);
                else
                    return Utils.unpadding(bytes);
            } else {
                // A missing key is an error here rather than a null return.
                throw new RuntimeException("hello request key empty");
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public void addVia(String via) {
        // Via entries build up as a comma-separated chain; adding "a" then "b" stores "a,b".
        String oldVia = attributes.getString(Attributes.Name.VIA);
        if(oldVia == null) {
            attributes.putString(Attributes.Name.VIA, via);
        }
        else {
            attributes.putString(Attributes.Name.VIA, oldVia + "," + via);
        }

    }

    public String via() {
        return attributes.getString(Attributes.Name.VIA);
    }

    public void realIp(String realIp) {
        attributes.putString(Attributes.Name.REALIP, realIp);
    }

    public String realIp(){
        return attributes.getString(Attributes.Name.REALIP);
    }

    @Override
    public byte[] dump() {
        // The buffer is sized by lenOfAttributes and then flipped, so toBytes returns exactly the
        // bytes that were written.
        ByteBuffer headBuff = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(headBuff);
        headBuff.flip();
        return Utils.toBytes(headBuff);
    }


}
