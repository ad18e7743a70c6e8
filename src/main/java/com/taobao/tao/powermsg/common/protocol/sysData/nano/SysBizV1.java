/*
 * Defines protocol-buffer "nano" message classes: four flat messages (JoinNotify, TopicStat,
 * TextMessage, CountInfo) and two that hold repeated nested records (PullMsgInfo with PullMsg,
 * TopicUser with User). Every class follows the same cycle. The constructor calls clear to set
 * defaults, and parseFrom builds a fresh instance and feeds it to mergeFrom, which reads tags
 * until the input ends and overlays each field. computeSerializedSize and writeTo apply identical
 * per-field checks, so the size the library computes matches the bytes written. Each class also
 * keeps a static $ipChange; when it is non-null, every method hands its call to it instead of
 * running its own body.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * Acts only as a namespace: the interface declares no methods of its own, and every message type
 * is a public static nested class inside it.
 */
public interface SysBizV1 {

    /**
     * Message with two int32 counters (fields 1 and 2), a string-to-string map (field 3) and an
     * int64 counter (field 4). Zero counters and a null map are left off the wire, so they read
     * back as their defaults.
     */
    public static final class JoinNotify extends MessageNano {

        /**
         * When non-null, each method below passes its name-and-descriptor string and its arguments
         * to this object and returns that result without running its own body. When null, every
         * method runs normally. It is volatile so that a value set on one thread is seen by
         * callers on others.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Holds the single zero-length array that emptyArray hands out. It is created at most
         * once, and it is volatile so the unlocked first check in emptyArray never sees a
         * half-built reference.
         */
        private static volatile JoinNotify[] _emptyArray;
        public int totalCount;
        public int onlineCount;
        /**
         * Stays null until a map entry is parsed or a caller assigns a map. clear resets it to
         * null, and writeTo and computeSerializedSize both skip it while it is null.
         */
        public Map<String, String> addUsers;
        public long pageViewCount;

        /**
         * Returns the same zero-length array on every call, so it can serve as an allocation-free
         * default for repeated fields of this type.
         */
        public static JoinNotify[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (JoinNotify[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify;",
                        new Object[0]);
            }
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The null check is repeated inside the lock because another thread may have
                // created the array between the first check and acquiring
                // InternalNano.LAZY_INIT_LOCK, the lock every class in this interface uses for the
                // same purpose.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new JoinNotify[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults are set through clear rather than field initializers, so a new instance and a
         * cleared instance hold exactly the same values.
         */
        public JoinNotify() {
            clear();
        }

        /**
         * Resets every field to the value writeTo treats as absent, so a cleared JoinNotify
         * contributes no bytes of its own. Returns this so the call can be chained.
         */
        public JoinNotify clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (JoinNotify) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify;",
                        new Object[]{this});
            }
            totalCount = 0;
            onlineCount = 0;
            addUsers = null;
            pageViewCount = 0L;
            // Setting -1 marks the cached serialized size as unknown, so the next size query
            // recomputes it instead of reusing a length from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order. Each guard here must match the guard in
         * computeSerializedSize, because an enclosing message writes this message's length prefix
         * from the computed size before calling writeTo. A mismatch would corrupt the output.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            if (totalCount != 0) {
                // For totalCount = 300 this emits tag byte 8 (field 1 shifted left three bits,
                // wire type 0), then varint bytes 0xAC 0x02: three bytes in all. A negative value
                // is sign-extended to a ten-byte varint.
                output.writeInt32(1, totalCount);
            }
            if (onlineCount != 0) {
                output.writeInt32(2, onlineCount);
            }
            if (this.addUsers != null) {
                // Writes each entry as its own length-delimited record under field 3, with the key
                // as inner field 1 and the value as inner field 2. The two 9s give string as both
                // the key and value type. An empty map writes nothing, just like a null one.
                InternalNano.serializeMapField(output, this.addUsers, 3, 9, 9);
            }
            if (pageViewCount != 0L) {
                output.writeInt64(4, pageViewCount);
            }
            // Runs after this message's own fields, so anything the base class emits follows them.
            super.writeTo(output);
        }

        /**
         * Adds up the exact bytes writeTo will emit, field by field under the same conditions. For
         * example, totalCount 300 plus onlineCount 5 with nothing else set gives 3 + 2 = 5 bytes.
         */
        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            // Starts from the base class's own contribution, so that any bytes it writes in
            // writeTo are counted here too.
            int size = super.computeSerializedSize();
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, totalCount);
            }
            if (onlineCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, onlineCount);
            }
            if (this.addUsers != null) {
                // Sums the tag, length prefix, key bytes and value bytes of every entry, matching
                // what serializeMapField writes in writeTo.
                size += InternalNano.computeMapFieldSize(this.addUsers, 3, 9, 9);
            }
            if (pageViewCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, pageViewCount);
            }
            return size;
        }

        /**
         * Reads tag after tag and overlays matching fields onto this instance. Fields absent from
         * the input keep their current values, so merging into a used object combines old and new
         * data. A scalar field sent twice keeps the last value read.
         */
        @Override
        public JoinNotify mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (JoinNotify) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify;",
                        new Object[]{this, input});
            }
            // Fetched once before the loop; it is used only to create addUsers when the first map
            // entry arrives while the map is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 once the input is exhausted, and that ends the message.
                    case 0:
                        return this;
                    default: {
                        // Fields this class does not know are skipped according to their wire
                        // type, so extra fields from a sender do not break parsing. A false result
                        // means an end-group tag was reached, which also ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Each case value is the wire tag: field number times eight plus wire type. So
                    // 8 is field 1 as a varint, 16 is field 2, and 32 is field 4.
                    case 8: {
                        totalCount = input.readInt32();
                        break;
                    }
                    case 16: {
                        onlineCount = input.readInt32();
                        break;
                    }
                    case 26: {
                        // Tag 26 is field 3 with wire type 2 (3*8+2). Each occurrence carries one
                        // entry, which is put into the map, created through mapFactory when still
                        // null. A repeated key overwrites the earlier value. The trailing 10 and
                        // 18 are the entry's inner tags for key field 1 and value field 2, both
                        // length-delimited.
                        this.addUsers = InternalNano.mergeMapEntry(input, this.addUsers, mapFactory, 9, 9, null,
                                10, 18);
                        break;
                    }
                    case 32: {
                        pageViewCount = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete buffer into a fresh instance. MessageNano.mergeFrom reports malformed
         * or truncated input as InvalidProtocolBufferNanoException.
         */
        public static JoinNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (JoinNotify) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new JoinNotify(), data);
        }

        /**
         * Reads from the stream's current position until a zero tag, an end-group tag or the
         * stream's current limit, so whatever follows within that range is taken as part of this
         * message.
         */
        public static JoinNotify parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (JoinNotify) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify;",
                        new Object[]{input});
            }
            return new JoinNotify().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(JoinNotify notify, String name, Object... args) {
            try {
                // Selects the base-class method by the hash code of name; the two case bodies call
                // the superclass writeTo and computeSerializedSize. Any other name throws
                // InstantReloadException naming the name, its hash and this class.
                switch (name.hashCode()) {
                    case -1282848581:
                        notify.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        // The int result is boxed because this dispatcher returns Object.
                        return new Integer(notify.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$JoinNotify"));
                }
            } catch (Throwable thrown) {
                // Every Throwable caught here, checked or not, is rethrown unchanged through
                // rethrow$, not wrapped.
                throw rethrow$(thrown);
            }
        }

        /**
         * Throws the given Throwable as is. The cast to T is unchecked, so a checked exception
         * such as IOException can leave a method that does not declare it. The RuntimeException
         * return type lets callers write throw rethrow$(...) so the compiler treats the call site
         * as terminating.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Lets the static ipc$super reach super.computeSerializedSize, which a static method
         * cannot call directly.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Lets the static ipc$super reach super.writeTo, including its IOException.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Message of five int32 counters in fields 1 to 5. Each counter is written only when non-zero,
     * so an all-zero instance serializes to no bytes of its own.
     */
    public static final class TopicStat extends MessageNano {

        /**
         * Same forwarding switch as in JoinNotify, but a separate static field, so this class's
         * methods are redirected independently of the others.
         */
        public static transient volatile IpChange $ipChange;
        private static volatile TopicStat[] _emptyArray;
        public int visitNum;
        public int onlineNum;
        public int totalNum;
        public int msgNum;
        public int digNum;

        /**
         * Returns one shared zero-length array, built lazily on first use.
         */
        public static TopicStat[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicStat[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat;",
                        new Object[0]);
            }
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // Second check under the shared lock, so concurrent first calls still create only
                // one array.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TopicStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TopicStat() {
            clear();
        }

        /**
         * Zeroes all five counters and invalidates the cached size; returns this.
         */
        public TopicStat clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicStat) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat;",
                        new Object[]{this});
            }
            visitNum = 0;
            onlineNum = 0;
            totalNum = 0;
            msgNum = 0;
            digNum = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits counters in field order 1 to 5. mergeFrom below accepts them in any order, but
         * computeSerializedSize must keep the same non-zero checks.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            if (visitNum != 0) {
                output.writeInt32(1, visitNum);
            }
            if (onlineNum != 0) {
                output.writeInt32(2, onlineNum);
            }
            if (totalNum != 0) {
                output.writeInt32(3, totalNum);
            }
            if (msgNum != 0) {
                output.writeInt32(4, msgNum);
            }
            if (digNum != 0) {
                // A digNum of 1 writes tag 40 (5*8+0) and the value byte 1, two bytes in all.
                output.writeInt32(5, digNum);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            // With visitNum 1000 and the rest zero: 1 tag byte plus 2 varint bytes (1000 needs two
            // 7-bit groups) gives 3.
            int size = super.computeSerializedSize();
            if (visitNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, visitNum);
            }
            if (onlineNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, onlineNum);
            }
            if (totalNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, totalNum);
            }
            if (msgNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, msgNum);
            }
            if (digNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, digNum);
            }
            return size;
        }

        @Override
        public TopicStat mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicStat) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat;",
                        new Object[]{this, input});
            }
            // Tags 8, 16, 24, 32 and 40 map to fields 1 to 5 as varints. A counter sent with
            // another wire type falls through to the default case and is skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown or mistyped fields are skipped; a false result means an
                        // end-group tag, which ends the message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        visitNum = input.readInt32();
                        break;
                    }
                    case 16: {
                        onlineNum = input.readInt32();
                        break;
                    }
                    case 24: {
                        totalNum = input.readInt32();
                        break;
                    }
                    case 32: {
                        msgNum = input.readInt32();
                        break;
                    }
                    case 40: {
                        digNum = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh TopicStat from a whole buffer; bad input surfaces as
         * InvalidProtocolBufferNanoException.
         */
        public static TopicStat parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicStat) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new TopicStat(), data);
        }

        /**
         * Parses from an existing stream into a new instance, so earlier values cannot leak in.
         */
        public static TopicStat parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicStat) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat;",
                        new Object[]{input});
            }
            return new TopicStat().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(TopicStat stat, String name, Object... args) {
            try {
                // Dispatches by the name's hash code to the superclass writeTo or
                // computeSerializedSize; unknown names throw InstantReloadException.
                switch (name.hashCode()) {
                    case -1282848581:
                        stat.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return new Integer(stat.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicStat"));
                }
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrows without wrapping, so checked exceptions pass through ipc$super undeclared.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge giving ipc$super access to the base size computation.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Message with an int64 offset (field 1), two int32 values (fields 2 and 3) and a repeated
     * list of nested PullMsg records (field 4), each written as a length-delimited submessage.
     */
    public static final class PullMsgInfo extends MessageNano {

        /**
         * Forwarding switch for this class only; when null, the bodies below run.
         */
        public static transient volatile IpChange $ipChange;
        private static volatile PullMsgInfo[] _emptyArray;
        public long offset;
        public int role;
        public int period;
        /**
         * Set to the shared empty array by clear, so it is non-null on a fresh instance. Null
         * slots inside it are skipped on output.
         */
        public PullMsg[] pullMsg;

        public static PullMsgInfo[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (PullMsgInfo[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo;",
                        new Object[0]);
            }
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PullMsgInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear so construction and reset share one set of defaults.
         */
        public PullMsgInfo() {
            clear();
        }

        public PullMsgInfo clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (PullMsgInfo) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo;",
                        new Object[]{this});
            }
            offset = 0L;
            role = 0;
            period = 0;
            // Uses the shared empty array so the default costs no allocation. mergeFrom replaces
            // the array instead of writing into it, so the shared instance stays empty.
            pullMsg = PullMsg.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            // The int64 offset is written only when non-zero; a negative offset takes a ten-byte
            // varint.
            if (offset != 0L) {
                output.writeInt64(1, offset);
            }
            if (role != 0) {
                output.writeInt32(2, role);
            }
            if (period != 0) {
                output.writeInt32(3, period);
            }
            // Each non-null element gets its own tag 34 and a length prefix taken from the
            // element's serialized size, followed by its body.
            if (pullMsg != null && pullMsg.length > 0) {
                for (int i = 0; i < pullMsg.length; i++) {
                    PullMsg element = pullMsg[i];
                    if (element != null) {
                        // A null slot is skipped here and in computeSerializedSize alike, which
                        // keeps the two in step.
                        output.writeMessage(4, element);
                    }
                }
            }
            // Base-class output follows all four fields.
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (offset != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, offset);
            }
            if (role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, role);
            }
            if (period != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, period);
            }
            // Per element the cost is tag byte, length varint and body. An element whose body is
            // 12 bytes adds 1 + 1 + 12 = 14.
            if (pullMsg != null && pullMsg.length > 0) {
                for (int i = 0; i < pullMsg.length; i++) {
                    PullMsg element = pullMsg[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public PullMsgInfo mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (PullMsgInfo) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo;",
                        new Object[]{this, input});
            }
            // Same tag loop as the other classes; only case 34 differs, because it reads a run of
            // submessages.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        offset = input.readInt64();
                        break;
                    }
                    case 16: {
                        role = input.readInt32();
                        break;
                    }
                    case 24: {
                        period = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited (4*8+2). Consecutive records are read in
                    // one pass and appended after any elements already present, so merging twice
                    // concatenates the lists.
                    case 34: {
                        // Counts how many consecutive records with tag 34 start here, then
                        // rewinds, so the new array is sized once. The count is at least 1 because
                        // the current tag already matched.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        // i starts at the existing length so new elements land after old ones.
                        // With 2 existing and a run of 3, newArray has 5 slots: slots 0 and 1 are
                        // copied, and slots 2 to 4 are read.
                        int i = pullMsg == null ? 0 : pullMsg.length;
                        PullMsg[] newArray = new PullMsg[i + arrayLength];
                        // Nothing to copy when the list was empty or null; the loop then starts at
                        // slot 0.
                        if (i != 0) {
                            System.arraycopy(pullMsg, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by a readTag that consumes the
                        // next tag 34, which the count above guarantees is there.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PullMsg();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new PullMsg();
                        // The tag after the final element is left for the outer loop's readTag,
                        // which decides what comes next.
                        input.readMessage(newArray[i]);
                        // The field is replaced only after the whole run has been read, so if
                        // readMessage throws midway, pullMsg still holds the old array.
                        pullMsg = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer into a fresh PullMsgInfo, nested records included.
         */
        public static PullMsgInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (PullMsgInfo) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new PullMsgInfo(), data);
        }

        /**
         * Parses from an existing stream into a new instance.
         */
        public static PullMsgInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (PullMsgInfo) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo;",
                        new Object[]{input});
            }
            return new PullMsgInfo().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(PullMsgInfo info, String name, Object... args) {
            try {
                // Hash-code dispatch to the superclass writeTo or computeSerializedSize; any other
                // name throws InstantReloadException.
                switch (name.hashCode()) {
                    case -1282848581:
                        info.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return new Integer(info.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo"));
                }
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Passes any Throwable through unchanged, checked or not.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to the base size computation for the static dispatcher.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to the base writeTo for the static dispatcher.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }

        /**
         * Nested record with an int64 offset (field 1) and an opaque byte payload (field 2). The
         * parent writes each one as a length-delimited submessage.
         */
        public static final class PullMsg extends MessageNano {
            /**
             * Forwarding switch for PullMsg, independent of the outer class's switch.
             */
            public static transient volatile IpChange $ipChange;
            private static volatile PullMsg[] _emptyArray;
            public long offset;
            /**
             * Defaults to WireFormatNano.EMPTY_BYTES; any zero-length array is treated as absent.
             */
            public byte[] messages;

            /**
             * Shared zero-length PullMsg array, used by the outer clear as the list default.
             */
            public static PullMsg[] emptyArray() {
                IpChange change = $ipChange;
                if (change != null) {
                    return (PullMsg[]) change.ipc$dispatch(
                            "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg;",
                            new Object[0]);
                }
                if (_emptyArray == null) {
                    // Rechecked under the lock so only one array is ever created.
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PullMsg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Defaults come from clear.
             */
            public PullMsg() {
                clear();
            }

            /**
             * Resets offset and payload and invalidates the cached size.
             */
            public PullMsg clear() {
                IpChange change = $ipChange;
                if (change != null) {
                    return (PullMsg) change.ipc$dispatch(
                            "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg;",
                            new Object[]{this});
                }
                offset = 0L;
                // The shared empty constant avoids allocating for the default payload.
                messages = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                            new Object[]{this, output});
                    return;
                }
                // Offset 0 is not written, so it reads back as the default.
                if (offset != 0L) {
                    output.writeInt64(1, offset);
                }
                // Compared by content, so any zero-length array, not only the shared constant, is
                // left off the wire.
                if (!Arrays.equals(this.messages, WireFormatNano.EMPTY_BYTES)) {
                    output.writeBytes(2, this.messages);
                }
                super.writeTo(output);
            }

            @Override
            public int computeSerializedSize() {
                IpChange change = $ipChange;
                if (change != null) {
                    return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
                }
                int size = super.computeSerializedSize();
                if (offset != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(1, offset);
                }
                if (!Arrays.equals(this.messages, WireFormatNano.EMPTY_BYTES)) {
                    // A 200-byte payload costs 1 tag byte, 2 length bytes (200 needs two 7-bit
                    // groups) and 200 data bytes: 203 in all.
                    size += CodedOutputByteBufferNano.computeBytesSize(2, this.messages);
                }
                return size;
            }

            @Override
            public PullMsg mergeFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (PullMsg) change.ipc$dispatch(
                            "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg;",
                            new Object[]{this, input});
                }
                // Reads until a zero tag or end-group tag; inside a parent, readMessage limits the
                // stream to this record's length.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Unknown fields are skipped by wire type.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint.
                        case 8: {
                            offset = input.readInt64();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited (2*8+2).
                        case 18: {
                            // Replaces any earlier payload rather than appending to it.
                            messages = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone buffer into one PullMsg.
             */
            public static PullMsg parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (PullMsg) change.ipc$dispatch(
                            "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg;",
                            new Object[]{data});
                }
                return MessageNano.mergeFrom(new PullMsg(), data);
            }

            /**
             * Parses from an existing stream into a new instance.
             */
            public static PullMsg parseFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (PullMsg) change.ipc$dispatch(
                            "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg;",
                            new Object[]{input});
                }
                return new PullMsg().mergeFrom(input);
            }

            // Hot-patch entry point for calling the superclass implementations
            public static Object ipc$super(PullMsg msg, String name, Object... args) {
                try {
                    // Hash-code dispatch to the two superclass methods; unknown names throw
                    // InstantReloadException.
                    switch (name.hashCode()) {
                        case -1282848581:
                            msg.super$writeTo((CodedOutputByteBufferNano) args[0]);
                            return null;
                        case 1607980598:
                            return new Integer(msg.super$computeSerializedSize());
                        default:
                            throw new InstantReloadException(String.format(
                                    "String switch could not find '%s' with hashcode %s in %s",
                                    name, Integer.valueOf(name.hashCode()),
                                    "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$PullMsgInfo$PullMsg"));
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Rethrows unchanged, so checked exceptions escape ipc$super.
             */
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            /**
             * Static-accessible route to super.computeSerializedSize.
             */
            private int super$computeSerializedSize() {
                return super.computeSerializedSize();
            }

            /**
             * Static-accessible route to super.writeTo.
             */
            private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }
        }
        }

    /**
     * Message whose only field is a repeated list of nested User records in field 1. An empty list
     * serializes to no bytes of its own.
     */
    public static final class TopicUser extends MessageNano {

        /**
         * Forwarding switch for TopicUser only.
         */
        public static transient volatile IpChange $ipChange;
        private static volatile TopicUser[] _emptyArray;
        /**
         * Set to the shared empty User array by clear. Null slots are skipped on output.
         */
        public User[] user;

        /**
         * One shared zero-length TopicUser array, built on first call.
         */
        public static TopicUser[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicUser[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser;",
                        new Object[0]);
            }
            if (_emptyArray == null) {
                // Second null check under the lock avoids creating two arrays under concurrent
                // first calls.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TopicUser[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Constructor defers to clear for defaults.
         */
        public TopicUser() {
            clear();
        }

        /**
         * Resets the list to the shared empty array and invalidates the cached size.
         */
        public TopicUser clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicUser) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser;",
                        new Object[]{this});
            }
            // mergeFrom builds a new array and never writes into this one, which keeps the shared
            // default empty.
            user = User.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            // Each non-null User becomes its own record with tag 10 (field 1, length-delimited)
            // and a length prefix.
            if (user != null && user.length > 0) {
                for (int i = 0; i < user.length; i++) {
                    User element = user[i];
                    if (element != null) {
                        // Null slots are skipped, matching the size loop.
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (user != null && user.length > 0) {
                for (int i = 0; i < user.length; i++) {
                    User element = user[i];
                    if (element != null) {
                        // Each element adds tag byte, length varint and body: a 20-byte user body
                        // adds 22.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public TopicUser mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicUser) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser;",
                        new Object[]{this, input});
            }
            // Tag loop; only case 10 carries data for this message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited. It uses the same one-pass append as the
                    // PullMsg list: count the run, copy the old entries, then read a new User per
                    // record.
                    case 10: {
                        // Counts consecutive tag-10 records, then rewinds; the result is at least
                        // 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // New users go after existing ones, so repeated merges concatenate the
                        // lists.
                        int i = user == null ? 0 : user.length;
                        User[] newArray = new User[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(user, 0, newArray, 0, i);
                        }
                        // Each read except the last also consumes the following tag 10.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new User();
                            input.readMessage(newArray[i]);
                            // This tag was counted above, so it is always 10 here.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new User();
                        // The final record leaves the next tag for the outer loop.
                        input.readMessage(newArray[i]);
                        // Assigned only after every record is read.
                        user = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer into a fresh TopicUser.
         */
        public static TopicUser parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicUser) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new TopicUser(), data);
        }

        /**
         * Parses from an existing stream into a new instance.
         */
        public static TopicUser parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TopicUser) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser;",
                        new Object[]{input});
            }
            return new TopicUser().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(TopicUser topicUser, String name, Object... args) {
            try {
                // Hash-code dispatch to the superclass methods; unknown names throw
                // InstantReloadException.
                switch (name.hashCode()) {
                    case -1282848581:
                        topicUser.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return new Integer(topicUser.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser"));
                }
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrows any Throwable without wrapping.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to the base size computation.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to the base writeTo.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }

        /**
         * Nested record with two strings (fields 1 and 2) and an int64 (field 3).
         */
        public static final class User extends MessageNano {
            /**
             * Forwarding switch for User only.
             */
            public static transient volatile IpChange $ipChange;
            private static volatile User[] _emptyArray;
            /**
             * Must be non-null: writeTo and computeSerializedSize call equals on it directly.
             */
            public String userId;
            public String nick;
            public long addTime;

            /**
             * Shared zero-length User array, used by TopicUser.clear as its default.
             */
            public static User[] emptyArray() {
                IpChange change = $ipChange;
                if (change != null) {
                    return (User[]) change.ipc$dispatch(
                            "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User;",
                            new Object[0]);
                }
                if (_emptyArray == null) {
                    // Rechecked under the shared lock so only one array is created.
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new User[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Defaults come from clear.
             */
            public User() {
                clear();
            }

            /**
             * Empty strings and a zero time are the values writeTo treats as absent.
             */
            public User clear() {
                IpChange change = $ipChange;
                if (change != null) {
                    return (User) change.ipc$dispatch(
                            "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User;",
                            new Object[]{this});
                }
                // Strings default to empty, not null, because the write and size paths call equals
                // on them.
                userId = "";
                nick = "";
                addTime = 0L;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes fields 1 to 3, skipping defaults; the guards must stay identical to
             * computeSerializedSize.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                            new Object[]{this, output});
                    return;
                }
                // An empty userId is not written, so it reads back as the empty default.
                if (!this.userId.equals("")) {
                    output.writeString(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    output.writeString(2, this.nick);
                }
                // A zero addTime is omitted; a negative one takes a ten-byte varint.
                if (addTime != 0L) {
                    output.writeInt64(3, addTime);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo field by field to give the exact byte count.
             */
            @Override
            public int computeSerializedSize() {
                IpChange change = $ipChange;
                if (change != null) {
                    return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
                }
                int size = super.computeSerializedSize();
                if (!this.userId.equals("")) {
                    // String length is counted in UTF-8 bytes, not chars. Two chars that each take
                    // three UTF-8 bytes cost 1 + 1 + 6 = 8.
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
                }
                if (addTime != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(3, addTime);
                }
                return size;
            }

            /**
             * Overlays fields from the input; absent fields keep their values.
             */
            @Override
            public User mergeFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (User) change.ipc$dispatch(
                            "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User;",
                            new Object[]{this, input});
                }
                // Reads until a zero tag or end-group tag; inside TopicUser, readMessage limits
                // the stream to this record.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited.
                        case 10: {
                            userId = input.readString();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited.
                        case 18: {
                            nick = input.readString();
                            break;
                        }
                        // Tag 24 is field 3 as a varint.
                        case 24: {
                            addTime = input.readInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone buffer into one User.
             */
            public static User parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (User) change.ipc$dispatch(
                            "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User;",
                            new Object[]{data});
                }
                return MessageNano.mergeFrom(new User(), data);
            }

            /**
             * Parses from an existing stream into a new instance.
             */
            public static User parseFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange change = $ipChange;
                if (change != null) {
                    return (User) change.ipc$dispatch(
                            "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User;",
                            new Object[]{input});
                }
                return new User().mergeFrom(input);
            }

            // Hot-patch entry point for calling the superclass implementations
            public static Object ipc$super(User user, String name, Object... args) {
                try {
                    // Hash-code dispatch to the superclass methods; unknown names throw
                    // InstantReloadException.
                    switch (name.hashCode()) {
                        case -1282848581:
                            user.super$writeTo((CodedOutputByteBufferNano) args[0]);
                            return null;
                        case 1607980598:
                            return new Integer(user.super$computeSerializedSize());
                        default:
                            throw new InstantReloadException(String.format(
                                    "String switch could not find '%s' with hashcode %s in %s",
                                    name, Integer.valueOf(name.hashCode()),
                                    "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TopicUser$User"));
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Rethrows unchanged.
             */
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            /**
             * Route to super.computeSerializedSize for the static dispatcher.
             */
            private int super$computeSerializedSize() {
                return super.computeSerializedSize();
            }

            /**
             * Route to super.writeTo for the static dispatcher.
             */
            private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }
        }
    }

    /**
     * Message with a string in field 1 and a string-to-string map in field 2.
     */
    public static final class TextMessage extends MessageNano {
        /**
         * Forwarding switch for TextMessage only.
         */
        public static transient volatile IpChange $ipChange;
        private static volatile TextMessage[] _emptyArray;
        /**
         * Must be non-null, since the write and size paths call equals on it.
         */
        public String message;
        /**
         * Null until a map entry is parsed or assigned; a null map is not written.
         */
        public Map<String, String> params;

        /**
         * Shared zero-length TextMessage array, built lazily.
         */
        public static TextMessage[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TextMessage[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage;",
                        new Object[0]);
            }
            if (_emptyArray == null) {
                // Second check under the lock, so only one array is created.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TextMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults come from clear.
         */
        public TextMessage() {
            clear();
        }

        /**
         * Resets message to empty and params to null and invalidates the cached size.
         */
        public TextMessage clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (TextMessage) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage;",
                        new Object[]{this});
            }
            // The empty string is the value treated as absent.
            message = "";
            // Null rather than an empty map, so a later merge creates the map only when an entry
            // arrives.
            params = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes field 1, then the map's entries under field 2.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            // An empty message string is omitted.
            if (!this.message.equals("")) {
                output.writeString(1, this.message);
            }
            if (this.params != null) {
                // Each entry is its own record under field 2, with string key and string value
                // (type 9 each).
                InternalNano.serializeMapField(output, this.params, 2, 9, 9);
            }
            // Base-class output follows this message's fields.
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo so the length prefix matches the bytes written.
         */
        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            // Counts UTF-8 bytes plus tag and length prefix.
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
            }
            if (this.params != null) {
                // Sums every entry's tag, length and contents; zero for an empty map.
                size += InternalNano.computeMapFieldSize(this.params, 2, 9, 9);
            }
            return size;
        }

        /**
         * Overlays the string and adds map entries; existing entries survive unless a key is
         * repeated.
         */
        @Override
        public TextMessage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TextMessage) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage;",
                        new Object[]{this, input});
            }
            // Fetched once; used only to create params when it is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                // A zero tag means end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited; a later occurrence replaces the earlier
                    // string.
                    case 10: {
                        this.message = input.readString();
                        break;
                    }
                    case 18: {
                        // Tag 18 is field 2, length-delimited. One entry per record, with inner
                        // tags 10 for the key and 18 for the value; a duplicate key overwrites.
                        this.params = InternalNano.mergeMapEntry(input, this.params, mapFactory, 9, 9, null,
                                10, 18);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer into a fresh TextMessage.
         */
        public static TextMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TextMessage) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new TextMessage(), data);
        }

        /**
         * Parses from an existing stream into a new instance.
         */
        public static TextMessage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (TextMessage) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage;",
                        new Object[]{input});
            }
            return new TextMessage().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(TextMessage textMessage, String name, Object... args) {
            try {
                // Hash-code dispatch to the superclass methods; unknown names throw
                // InstantReloadException.
                switch (name.hashCode()) {
                    case -1282848581:
                        textMessage.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return new Integer(textMessage.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$TextMessage"));
                }
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrows any Throwable without wrapping.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to the base size computation.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to the base writeTo.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Message holding a single map from string keys to int64 values in field 1.
     */
    public static final class CountInfo extends MessageNano {

        /**
         * Forwarding switch for CountInfo only.
         */
        public static transient volatile IpChange $ipChange;
        private static volatile CountInfo[] _emptyArray;
        /**
         * Null by default; a null map is neither written nor counted.
         */
        public Map<String, Long> value;

        /**
         * Shared zero-length CountInfo array, created once.
         */
        public static CountInfo[] emptyArray() {
            IpChange change = $ipChange;
            if (change != null) {
                return (CountInfo[]) change.ipc$dispatch(
                        "emptyArray.()[Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo;",
                        new Object[0]);
            }
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // Rechecked under the lock so concurrent first calls share one array.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CountInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults come from clear.
         */
        public CountInfo() {
            clear();
        }

        /**
         * Drops the map and invalidates the cached size.
         */
        public CountInfo clear() {
            IpChange change = $ipChange;
            if (change != null) {
                return (CountInfo) change.ipc$dispatch(
                        "clear.()Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo;",
                        new Object[]{this});
            }
            // Reset to null, so the next merge builds a new map through the factory.
            value = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the map, then any base-class output.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V",
                        new Object[]{this, output});
                return;
            }
            if (this.value != null) {
                // Field 1 with key type 9 (string) and value type 3 (int64), so each entry's value
                // is a varint. A count of 5 under key "ab" takes 1 + 1 + 2 + 1 + 1 = 6 bytes for
                // the entry record, and 8 with its outer tag and length.
                InternalNano.serializeMapField(output, this.value, 1, 9, 3);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo so enclosing messages get an exact length.
         */
        @Override
        public int computeSerializedSize() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.value != null) {
                // Sums the encoded size of every entry; zero for an empty map.
                size += InternalNano.computeMapFieldSize(this.value, 1, 9, 3);
            }
            return size;
        }

        /**
         * Adds map entries from the input to any already present.
         */
        @Override
        public CountInfo mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (CountInfo) change.ipc$dispatch(
                        "mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo;",
                        new Object[]{this, input});
            }
            // Fetched once; used only to create value when it is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Tag 10 is field 1, length-delimited, one entry per record. Inner tags
                        // are 10 for the string key and 16 for the int64 value (field 2 as a
                        // varint, 2*8+0); a repeated key overwrites the earlier count.
                        this.value = InternalNano.mergeMapEntry(input, this.value, mapFactory, 9, 3, null,
                                10, 16);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer into a fresh CountInfo.
         */
        public static CountInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            IpChange change = $ipChange;
            if (change != null) {
                return (CountInfo) change.ipc$dispatch(
                        "parseFrom.([B)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo;",
                        new Object[]{data});
            }
            return MessageNano.mergeFrom(new CountInfo(), data);
        }

        /**
         * Parses from an existing stream into a new instance.
         */
        public static CountInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange change = $ipChange;
            if (change != null) {
                return (CountInfo) change.ipc$dispatch(
                        "parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo;",
                        new Object[]{input});
            }
            return new CountInfo().mergeFrom(input);
        }

        // Hot-patch entry point for calling the superclass implementations
        public static Object ipc$super(CountInfo info, String name, Object... args) {
            try {
                // Hash-code dispatch to the superclass methods; unknown names throw
                // InstantReloadException.
                switch (name.hashCode()) {
                    case -1282848581:
                        info.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return new Integer(info.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format(
                                "String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()),
                                "com/taobao/tao/powermsg/common/protocol/sysData/nano/SysBizV1$CountInfo"));
                }
            } catch (Throwable thrown) {
                // Any exception passes through unchanged.
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrows without wrapping, so checked exceptions escape undeclared.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to the base size computation.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to the base writeTo.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }
}
