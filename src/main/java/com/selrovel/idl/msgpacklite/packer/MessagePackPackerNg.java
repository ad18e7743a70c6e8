/*
 * Writes values in MessagePack format to an OutputStream through one MessagePacker built in the
 * constructor. Each write method maps one kind of value onto a packer call: dates become their
 * epoch-millisecond long, and byte arrays and buffers become a binary header followed by raw
 * payload. Array and map begins write a count-prefixed header, so the caller must then write
 * exactly that many values; the end methods write nothing. Every public method first checks the
 * static $ipChange field and, when it holds an IpChange, hands the call to it instead of the
 * packer.
 */
package com.selrovel.idl.msgpacklite.packer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

public class MessagePackPackerNg extends AbstractPacker {
    /**
     * Static, so one value affects every instance; when it is an IpChange, no method here touches
     * the packer.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The one packer every write goes through; this object owns it and closes it in close.
     */
    private MessagePacker packer;

    public MessagePackPackerNg(OutputStream out) {
        // The 2048-byte buffer means bytes reach out in chunks rather than per value, so output
        // can lag behind the calls until the packer flushes.
        this.packer = new MessagePack.PackerConfig().withBufferSize(2048).withSmallStringOptimizationThreshold(1024).newPacker(out);
    }

    public void writeBoolean(boolean elem) throws IOException {
        if ($ipChange instanceof IpChange) {
            // The signature string names the method and its JVM parameter types, and the primitive
            // argument is boxed into the array after this, so the dispatcher can tell overloads
            // apart.
            $ipChange.ipc$dispatch("writeBoolean.(Z)V", new Object[]{this, new Boolean(elem)});
            return;
        }
        this.packer.packBoolean(elem);
    }

    public void writeByte(byte num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeByte.(B)V", new Object[]{this, new Byte(num)});
            return;
        }
        this.packer.packByte(num);
    }

    public void writeShort(short num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeShort.(S)V", new Object[]{this, new Short(num)});
            return;
        }
        this.packer.packShort(num);
    }

    public void writeInt(int num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeInt.(I)V", new Object[]{this, new Integer(num)});
            return;
        }
        this.packer.packInt(num);
    }

    public void writeLong(long num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeLong.(J)V", new Object[]{this, new Long(num)});
            return;
        }
        this.packer.packLong(num);
    }

    public void writeBigInteger(BigInteger bi) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeBigInteger.(Ljava/math/BigInteger;)V", new Object[]{this, bi});
            return;
        }
        this.packer.packBigInteger(bi);
    }

    public void writeFloat(float num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeFloat.(F)V", new Object[]{this, new Float(num)});
            return;
        }
        this.packer.packFloat(num);
    }

    public void writeDouble(double num) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeDouble.(D)V", new Object[]{this, new Double(num)});
            return;
        }
        this.packer.packDouble(num);
    }

    public void writeByteArray(byte[] data, int off, int len) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeByteArray.([BII)V", new Object[]{this, data, new Integer(off), new Integer(len)});
            return;
        }
        // The header records len, and then exactly len bytes from data starting at off follow, so
        // off plus len must not exceed data.length.
        this.packer.packBinaryHeader(len);
        this.packer.writePayload(data, off, len);
    }

    public void writeByteBuffer(ByteBuffer bb) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeByteBuffer.(Ljava/nio/ByteBuffer;)V", new Object[]{this, bb});
            return;
        }
        // Counts the bytes from position to limit; for example, position 4 and limit 10 give 6.
        int len = bb.remaining();
        if (bb.hasArray()) {
            this.packer.packBinaryHeader(len);
            // Array-backed buffers are written in place, starting at arrayOffset plus position, so
            // a slice with offset 8 at position 4 starts at index 12. The buffer's position is not
            // moved on this path.
            this.packer.writePayload(bb.array(), bb.arrayOffset() + bb.position(), len);
            return;
        }
        // Without an accessible array, the bytes are copied out first, and get moves the position
        // up to the limit, unlike the path above.
        byte[] data = new byte[len];
        bb.get(data);
        this.packer.packBinaryHeader(len);
        this.packer.addPayload(data);
    }

    public void writeString(String s) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeString.(Ljava/lang/String;)V", new Object[]{this, s});
            return;
        }
        this.packer.packString(s);
    }

    public void writeDate(Date d) throws IOException {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeDate.(Ljava/util/Date;)V", new Object[]{this, d});
            return;
        }
        // Only milliseconds since the epoch are written, as a plain long, so a reader sees an
        // integer rather than a timestamp; d must not be null.
        this.packer.packLong(d.getTime());
    }

    public Packer writeNil() throws IOException {
        if ($ipChange instanceof IpChange) {
            return (Packer) $ipChange.ipc$dispatch("writeNil.()Lcom/selrovel/idl/msgpacklite/packer/Packer;", new Object[]{this});
        }
        this.packer.packNil();
        // Returning this lets the container calls be chained.
        return this;
    }

    public Packer writeArrayBegin(int size) throws IOException {
        if ($ipChange instanceof IpChange) {
            return (Packer) $ipChange.ipc$dispatch("writeArrayBegin.(I)Lcom/selrovel/idl/msgpacklite/packer/Packer;", new Object[]{this, new Integer(size)});
        }
        // Only the header is written; the next size values written become the array's elements.
        this.packer.packArrayHeader(size);
        return this;
    }

    public Packer writeArrayEnd(boolean check) throws IOException {
        if ($ipChange instanceof IpChange) {
            return (Packer) $ipChange.ipc$dispatch("writeArrayEnd.(Z)Lcom/selrovel/idl/msgpacklite/packer/Packer;", new Object[]{this, new Boolean(check)});
        }
        // Nothing is written, because the header already fixed the element count; check is not
        // used.
        return this;
    }

    public Packer writeMapBegin(int size) throws IOException {
        if ($ipChange instanceof IpChange) {
            return (Packer) $ipChange.ipc$dispatch("writeMapBegin.(I)Lcom/selrovel/idl/msgpacklite/packer/Packer;", new Object[]{this, new Integer(size)});
        }
        // size counts pairs, so 3 means six values must follow, alternating key then value.
        this.packer.packMapHeader(size);
        return this;
    }

    public Packer writeMapEnd(boolean check) throws IOException {
        if ($ipChange instanceof IpChange) {
            return (Packer) $ipChange.ipc$dispatch("writeMapEnd.(Z)Lcom/selrovel/idl/msgpacklite/packer/Packer;", new Object[]{this, new Boolean(check)});
        }
        // As with writeArrayEnd, no bytes are written and check is unused.
        return this;
    }

    public void close() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        // Closing the packer flushes buffered bytes and closes out. An IOException from that is
        // rethrown wrapped in a RuntimeException, so callers are told of it.
        try {
            this.packer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Hot-patch entry for super calls; no super method is patchable here, so every name fails.
    public static Object ipc$super(MessagePackPackerNg instance, String name, Object... args) {
        try {
            name.hashCode();
            // The message carries the unmatched name and its hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/selrovel/idl/msgpacklite/packer/MessagePackPackerNg"));
        } catch (Throwable t) {
            // Written as a throw because rethrow$ never returns normally, which satisfies the
            // compiler; the caught throwable leaves unchanged.
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
