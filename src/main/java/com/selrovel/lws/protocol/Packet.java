/*
 * Holds a protocol packet's fields in an Attributes container that load and dump convert from and
 * to bytes. Sequence and checksum share one SEQ_CHECKSUM attribute of two 16-bit values,
 * AES-encrypted when a StreamCipher is set. The getters decode that attribute again on each call,
 * so it overrides values set with setSequence or setCheckSum.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public abstract class Packet {

    /**
     * Wire codes for the packet kinds; type() and PacketFactory.newInstance must stay in step with
     * these values.
     */
    public static interface Type {
        public int RESP      = 0;
        public int REQ       = 1;
        public int CONTROL   = 2;
        public int DATA      = 3;
    }

    public int sequence = 0;
    public int checkSum = 0;

    public Packet(int version) {
        this(null, version);
    }

    public Packet(StreamCipher sc, int version) {
        this.cipher = sc;
        this.version = version;
    }

    public int type() {
        Class<? extends Packet> clazz = getClass();

        // Matching uses exact class equality, so a subclass of any of the four packet classes
        // falls through to the exception.
        if ( clazz == HelloResponse.class ) {
            return Type.RESP;
        } else if ( clazz == HelloRequest.class ) {
            return Type.REQ;
        } else if ( clazz == ControlRequest.class ) {
            return Type.CONTROL;
        } else if ( clazz == Data.class ) {
            return Type.DATA;
        } else {
            throw new RuntimeException("Unregistered packet type: " + clazz);
        }
    }

    public void load(byte[] bytes) {
        loadWithAtts(bytes, Integer.MAX_VALUE);
    }

    public void loadWithAtts(byte[] bytes, int len) {
        attributes.load(bytes, len);
    }

    public int getSequence() {
        delayLoadSEQCheckSum();
        return sequence;
    }

    public int getCheckSum() {
        delayLoadSEQCheckSum();
        return checkSum;
    }

    public void setSequence(int seq) {
        this.sequence = seq;
    }

    public void setCheckSum(int cs) {
        this.checkSum = cs;
    }

    // Reads sequence and checksum from the attributes when they are present
    private void delayLoadSEQCheckSum() {
        byte[] seqChecksum = attributes.getByteArray(Attributes.Name.SEQ_CHECKSUM);

        if (seqChecksum != null) {
            seqChecksum(seqChecksum);
        }
    }

    public void seqChecksum(byte[] encryptSeqChecksum) {
        try {
            if (cipher != null) {
                unpackSeqCheckSum(cipher.decryptData(encryptSeqChecksum));
            } else {
                unpackSeqCheckSum(Utils.unpadding(encryptSeqChecksum));
            }
        }
        catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The fields are assigned first because packSeqCheckSum reads them to build the attribute
     * value.
     */
    public void setSeqChecksum(int seq, int checksum) {
        sequence = seq;
        checkSum = checksum;

        try {
            if (cipher != null) {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, cipher.encryptData(packSeqCheckSum()));
            } else {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, packSeqCheckSum());
            }
        }
        catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] dump() {
        // The buffer is sized exactly to the attributes' reported length, and flip exposes the
        // written bytes from position 0.
        ByteBuffer bb = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(bb);

        bb.flip();
        return Utils.toBytes(bb);
    }

    public void setStreamCipher(StreamCipher sc) {
        this.cipher = sc;
    }

    public int lenOfAttributes() {
        return attributes.length();
    }

    public int countOfAttributes() {
        return attributes.attsCounter();
    }

    // Packs sequence and checksum as two 16-bit values
    public byte[] packSeqCheckSum() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // Each value keeps only its low 16 bits: a sequence of 70000 (0x11170) is stored as
        // 0x1170, which unpackSeqCheckSum reads back as 4464.
        buffer.putShort((short) sequence);
        buffer.putShort((short) checkSum);

        buffer.flip();
        return Utils.toBytes(buffer);
    }

    public void unpackSeqCheckSum(byte[] bytes) {
        // Both values are read unsigned, so they come back in 0..65535; a sequence of -1 returns
        // as 65535 after a round trip.
        sequence = Utils.readUnsignedShort(bytes, 0, 2);
        checkSum = Utils.readUnsignedShort(bytes, 2, 2);
    }

    /**
     * Null means the sequence and checksum attribute is written and read without encryption.
     */
    public StreamCipher  cipher;
    public int version;
    public    final Attributes attributes = new Attributes();
}
