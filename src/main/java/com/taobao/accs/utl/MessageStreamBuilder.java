/*
 * Serializes primitive values into an in-memory byte buffer in big-endian order, and each writer
 * returns this so calls can be chained. writeLong is built from two writeInt calls. Each writer
 * first hands the call to $ipChange when one is installed.
 */
package com.taobao.accs.utl;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

public class MessageStreamBuilder extends ByteArrayOutputStream {
    /**
     * While this is null, the instanceof checks fail and the local write code runs.
     */
    public static transient volatile IpChange $ipChange;

    public MessageStreamBuilder() {
    }

    public MessageStreamBuilder(int i) {
        super(i);
    }

    public MessageStreamBuilder writeByte(byte b) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MessageStreamBuilder) ipChange.ipc$dispatch("writeByte.(B)Lcom/taobao/accs/utl/MessageStreamBuilder;", new Object[]{this, new Byte(b)});
        }
        // ByteArrayOutputStream keeps only the low 8 bits, so a negative byte's sign extension is
        // dropped.
        write((int) b);
        return this;
    }

    public MessageStreamBuilder writeShort(short s) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MessageStreamBuilder) ipChange.ipc$dispatch("writeShort.(S)Lcom/taobao/accs/utl/MessageStreamBuilder;", new Object[]{this, new Short(s)});
        }
        // The high byte goes first: 0x1234 writes 0x12, then 0x34. For (short) -2, s >> 8 is -1,
        // which gives 0xFF, then 0xFE.
        write(s >> 8);
        write(s);
        return this;
    }

    public MessageStreamBuilder writeInt(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MessageStreamBuilder) ipChange.ipc$dispatch("writeInt.(I)Lcom/taobao/accs/utl/MessageStreamBuilder;", new Object[]{this, new Integer(i)});
        }
        // Each shift moves the next byte into the low bits that write keeps, so 0x01020304 writes
        // 01 02 03 04.
        write(i >> 24);
        write(i >> 16);
        write(i >> 8);
        write(i);
        return this;
    }

    public MessageStreamBuilder writeLong(long j) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MessageStreamBuilder) ipChange.ipc$dispatch("writeLong.(J)Lcom/taobao/accs/utl/MessageStreamBuilder;", new Object[]{this, new Long(j)});
        }
        // The upper 32 bits go first, which keeps the whole long big-endian.
        writeInt((int) (j >> 32));
        writeInt((int) j);
        return this;
    }

    // Super-call dispatcher for instant reload; no super method is handled here.
    public static Object ipc$super(MessageStreamBuilder builder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every call ends here, and the catch rethrows the exception unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/accs/utl/MessageStreamBuilder"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased, so any Throwable is thrown without being declared. The
     * RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
