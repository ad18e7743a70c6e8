package com.selrovel.idl.msgpacklite.packer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Writes values one after another in a packed form; arrays and maps are opened with their size and
 * followed by exactly that many values (pairs for a map).
 */
public interface Packer {

    void writeBoolean(boolean elem) throws IOException;

    void writeByte(byte num) throws IOException;

    void writeShort(short num) throws IOException;

    void writeInt(int num) throws IOException;

    void writeLong(long num) throws IOException;

    void writeBigInteger(BigInteger bi) throws IOException;

    void writeFloat(float num) throws IOException;

    void writeDouble(double num) throws IOException;

    void writeByteArray(byte[] data, int off, int len) throws IOException;

    void writeByteBuffer(ByteBuffer bb) throws IOException;

    void writeString(String s) throws IOException;

    void writeDate(Date d) throws IOException;

    Packer writeNil() throws IOException;

    Packer writeArrayBegin(int size) throws IOException;

    Packer writeArrayEnd(boolean check) throws IOException;

    Packer writeMapBegin(int size) throws IOException;

    Packer writeMapEnd(boolean check) throws IOException;

    void close();
}
