/*
 * Builds control packets that carry a heartbeat flag and an optional extra payload. The extra
 * payload is stored in the EXTRA attribute, encrypted with the packet's stream cipher when one is
 * set and decrypted the same way on read.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class ControlRequest extends Packet {

    public ControlRequest(int methodType) {
        super(methodType);
    }

    public ControlRequest(StreamCipher cipher, int methodType) {
        super(cipher, methodType);
    }

    /**
     * A HEARTBEAT value of 0 marks a ping and 1 marks a pong, each stored as a 2-byte attribute.
     */
    public void ping() {
        attributes.putUnsignedShort(Attributes.Name.HEARTBEAT, 0);
    }

    public void pong() {
        attributes.putUnsignedShort(Attributes.Name.HEARTBEAT, 1);
    }

    public boolean isPing() {
        // An absent heartbeat reads as -1, so such a packet is neither a ping nor a pong.
        return attributes.getUnSignedShort(Attributes.Name.HEARTBEAT) == 0;
    }

    public boolean isPong() {
        return attributes.getUnSignedShort(Attributes.Name.HEARTBEAT) == 1;
    }

    public void putExtraData(byte[] extra) {
        if (extra == null) {
            return;
        }
        if (cipher != null) {
            try {
                // Cipher failures are rethrown unchecked, so callers get no checked exception to
                // handle.
                attributes.putByteArray(Attributes.Name.EXTRA, cipher.encryptData(extra));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            attributes.putByteArray(Attributes.Name.EXTRA, extra);
        }
    }

    /**
     * Returns null when no EXTRA attribute is present; otherwise the bytes are decrypted only if a
     * cipher is set.
     */
    public byte[] getExtraData() {
        byte[] bs = attributes.getByteArray(Attributes.Name.EXTRA);
        if (cipher != null && bs != null) {
            try {
                bs = cipher.decryptData(bs);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        return bs;
    }
}
