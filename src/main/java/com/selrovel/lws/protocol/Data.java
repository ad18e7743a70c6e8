/*
 * Carries a data packet's payload. dump writes the attribute block followed by the body, then
 * encrypts the whole with the stream cipher when one is set, or only pads it when none is. load
 * reverses this: it decrypts or unpads, parses the attributes, and treats the remaining bytes as
 * the body. For versions above zero, dump first stores a body checksum and the sequence in the
 * SEQ_CHECKSUM attribute, and load hands that attribute to unpackSeqCheckSum when it is present.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class Data extends Packet{

    public byte body[] = new byte[0];

    public Data(int version){
        super(version);
    }

    public Data(StreamCipher c, int version){
        super(c, version);
    }

    public byte[] body() {
        return body;
    }

    public void body(byte[] body) {
        this.body = body;
    }

    @Override
    public int lenOfAttributes() {
        // Sizes dump's buffer so that it holds the attribute block and the body exactly.
        return body.length + attributes.length();
    }

    @Override
    public void load(byte[] bytes) {
        loadWithAtts(bytes, 0);
    }

    @Override
    public void loadWithAtts(byte[] bytes, int offset) {
        byte[] decryptedArray = bytes;
        if(cipher != null) {
            try {
                decryptedArray = cipher.decryptData(bytes);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        else {
            decryptedArray = Utils.unpadding(bytes);
        }

        // Attributes are parsed first; the body is whatever follows the attribute block in the
        // decrypted bytes.
        attributes.load(decryptedArray, offset);
        byte[] checksum = attributes.getByteArray(Attributes.Name.SEQ_CHECKSUM);
        if(checksum!=null) {
            unpackSeqCheckSum(checksum);
        }
        int attsLen = attributes.length();
        // For example, 40 decrypted bytes with a 12-byte attribute block give a 28-byte body
        // copied from index 12.
        int bodyLen = decryptedArray.length - attributes.length();
        body = new byte[bodyLen];
        System.arraycopy(decryptedArray, attsLen, body, 0, bodyLen);
    }

    @Override
    public byte[] dump() {
        // The SEQ_CHECKSUM attribute must be added before lenOfAttributes is called, so that the
        // buffer size counts it.
        if(version>0) {
            setCheckSum(Utils.checksum(body));
            attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, packSeqCheckSum());
        }
        ByteBuffer headBuff = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(headBuff);
        headBuff.put(this.body);
        // Flip so that toBytes reads from the start up to the last byte written.
        headBuff.flip();

        byte[] need2Encrypt = Utils.toBytes(headBuff);
        if(cipher != null){
            try {
                return cipher.encryptData(need2Encrypt);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        else {
            return Utils.padding(need2Encrypt, 0, need2Encrypt.length);
        }
    }


    public void setSequence(int sequence){
        this.sequence = sequence;
    }

    public void setCheckSum(int checkSum){
        this.checkSum = checkSum;
    }

    public void seqChecksum(byte[] checksum) {
        unpackSeqCheckSum(checksum);
    }

    public void setSeqChecksum(int sequence, int checkSum) {
        this.sequence = sequence;
        this.checkSum = checkSum;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public int getSequence() {
        return sequence;
    }

}
