/*
 * Encodes and decodes eight protobuf-nano message bodies, each a plain holder of public fields
 * that it writes to and reads from the protobuf wire format by hand. In every class the
 * constructor calls clear to set wire defaults. writeTo emits only the fields that differ from
 * those defaults, in field-number order, and computeSerializedSize must count exactly the same
 * bytes, because the library sizes its output buffer from that count. mergeFrom walks tags until
 * the input ends; it overwrites scalars, appends repeated strings and adds map entries, and the
 * two parseFrom methods run it on a fresh instance. Each of these methods first checks its class's
 * static $ipChange hook and, when one is set, hands the whole call to it; ipc$super and the
 * private super$ bridges let that hook reach MessageNano's writeTo and computeSerializedSize.
 * Apart from the hook and one lazily created empty array per class, no state is shared, and
 * instances are not synchronized.
 */
package com.taobao.powermsg.common.protocol.body.nano;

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
import java.util.Map;

/**
 * Body Version 1.
 */
public interface BodyV1 {

    /**
     * 消息结构
     */
    public static final class Msg extends MessageNano {

        /**
         * Hook slot that every method of Msg reading it consults first. When it is non-null, the
         * call goes to its ipc$dispatch, and the result is returned in place of running the method
         * body. Volatile makes a value installed on one thread visible to the others; transient
         * keeps it out of Java serialization.
         */
        public static transient volatile IpChange $ipChange;

        /**
         * Shared zero-length array created on first use by emptyArray. Volatile is what makes the
         * double-checked lock there publish the array safely to other threads.
         */
        private static volatile Msg[] _emptyArray;

        /**
         * Returns the one shared zero-length Msg array, creating it under a lock on the first
         * call, so callers that need an empty array do not allocate a new one each time.
         */
        public static Msg[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            // Reads the volatile field once into a local, so the null check and the dispatch use
            // the same object even if another thread replaces the hook in between.
            IpChange ipChange = $ipChange;
            // For a non-null value of this declared type the instanceof test always holds, so this
            // branch runs exactly when a hook is installed.
            if (ipChange != null && (ipChange instanceof IpChange)) {
                // The descriptor string names the method and its JVM signature so the hook can
                // select the matching replacement; the hook's result is cast back to Msg[].
                return (Msg[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg;", args);
            }
            // Unlocked first check keeps calls cheap once the array exists.
            if (_emptyArray == null) {
                // Locks on the protobuf-nano library's shared lazy-init lock, so all eight classes
                // here use the same monitor while creating their arrays.
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    // Second check under the lock: another thread may have created the array while
                    // this one waited, and without this check two different instances could be
                    // handed out.
                    if (_emptyArray == null) {
                        _emptyArray = new Msg[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sent as field 2; an empty string is the default and is not written. It must not be null
         * when writeTo or computeSerializedSize run, because both call equals on it.
         */
        public String from;

        /**
         * Sent as field 3, with the same empty-means-absent rule and the same non-null requirement
         * as from.
         */
        public String to;

        /**
         * Sent as field 4 as an int64 varint; zero is not written, so a zero timestamp and a
         * missing one decode the same way.
         */
        public long timestamp;
        /**
         * 是否发送全量tags
         */
        public boolean sendFullTags;
        /**
         * tags
         */
        public String[] sendTags;

        /**
         * Calls clear so both strings start as "" and sendTags starts as the shared empty array,
         * which the serializers depend on.
         */
        public Msg() {
            clear();
        }

        /**
         * Resets every field to its wire default and returns this for chaining. mergeFrom never
         * resets anything itself, so an instance reused for a new parse must be cleared first, or
         * values from the old message will survive.
         */
        public Msg clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Msg) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg;", new Object[]{this});
            }
            from = "";
            to = "";
            timestamp = 0L;
            sendFullTags = false;
            // This is a shared library constant, so sendTags must never be written in place;
            // mergeFrom always builds a new array when it appends.
            sendTags = WireFormatNano.EMPTY_STRING_ARRAY;
            // Setting cachedSize to -1 marks any size cached by MessageNano as stale, so the next
            // size query recomputes it from the new field values.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-default field in field-number order, then lets MessageNano.writeTo add
         * its part. The fields skipped here must be the same ones that computeSerializedSize
         * skips, or the byte count will not match the bytes written.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            // The empty default is left off the wire; a null from would throw NullPointerException
            // at this call.
            if (!this.from.equals("")) {
                output.writeString(2, this.from);
            }
            if (!this.to.equals("")) {
                output.writeString(3, this.to);
            }
            if (this.timestamp != 0) {
                output.writeInt64(4, this.timestamp);
            }
            // Only true is written; false is the default, so it is omitted.
            if (this.sendFullTags) {
                output.writeBool(5, this.sendFullTags);
            }
            // Each non-null element goes out as its own field-6 record with tag, length and bytes,
            // not as one packed block. Null elements are skipped and leave no gap, so the receiver
            // sees a shorter list.
            if (this.sendTags != null && this.sendTags.length > 0) {
                for (int i = 0; i < this.sendTags.length; i++) {
                    String element = this.sendTags[i];
                    if (element != null) {
                        output.writeString(6, element);
                    }
                }
            }
            // The superclass part comes after the message's own fields.
            super.writeTo(output);
        }

        /**
         * Returns the exact byte count writeTo would produce, by applying the same conditions
         * field by field. Example: with only from = "ab" set, the result is 1 tag byte + 1 length
         * byte + 2 data bytes = 4.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            // Starts from the superclass's share, which matches the super.writeTo call at the end
            // of writeTo.
            int size = super.computeSerializedSize();
            if (!this.from.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.from);
            }
            if (!this.to.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.to);
            }
            // An int64 costs the tag byte plus 1 to 10 varint bytes at 7 bits each; a timestamp of
            // 1000 needs 10 bits, so 2 varint bytes, 3 bytes in all.
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            if (this.sendFullTags) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.sendFullTags);
            }
            // Only non-null elements count, matching writeTo, which skips null entries.
            if (this.sendTags != null && this.sendTags.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.sendTags.length; i++) {
                    String element = this.sendTags[i];
                    if (element != null) {
                        dataCount++;
                        // The size without the tag is the varint length prefix plus the UTF-8 byte
                        // length, so a non-ASCII character adds more than one byte.
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Each element's tag fits in one byte, because field 6 with the length-delimited
                // wire type encodes as 50, below 128. Example: tags "ab" and "c" give data sizes 3
                // and 2, so 5 + 2 = 7 bytes.
                size += 1 * dataCount;
            }
            return size;
        }

        /**
         * Reads tags until end of input or until parseUnknownField signals a stop. Scalars and
         * strings are overwritten by the last value seen, and sendTags entries are appended after
         * any already present, so this merges into the current state rather than replacing it.
         */
        @Override
        public Msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Msg) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg;", new Object[]{this, input});
            }
            int i;
            while (true) {
                // A tag is the field number shifted left by 3, ORed with the wire type: 18 is
                // field 2 length-delimited, and 32 is field 4 varint.
                int tag = input.readTag();
                // readTag yields 0 at the end of the buffer, which ends a normal parse.
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 18:
                        this.from = input.readString();
                        continue;
                    case 26:
                        this.to = input.readString();
                        continue;
                    case 32:
                        this.timestamp = input.readInt64();
                        continue;
                    // 40 is field 5 as a varint; any non-zero value reads as true.
                    case 40:
                        this.sendFullTags = input.readBool();
                        continue;
                    // Field 6 strings are taken in runs: the library counts how many consecutive
                    // field-6 records start at the current one, so the array grows once per run
                    // rather than once per element.
                    case 50:
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        // i starts at the current length so the new strings land after the
                        // existing ones; a null array counts as empty.
                        i = this.sendTags == null ? 0 : this.sendTags.length;
                        // The new array holds old plus incoming entries; for example, 2 existing
                        // tags and a run of 3 give a length of 5.
                        String[] newArray = new String[(arrayLength + i)];
                        if (i != 0) {
                            // Existing entries are copied over first so earlier merges are kept.
                            System.arraycopy(this.sendTags, 0, newArray, 0, i);
                        }
                        // Every string except the last is followed by a readTag call that consumes
                        // the next field-6 tag, which the count guarantees is there. Continuing
                        // the example, slots 2 and 3 are filled here with a tag read after each.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        // The last string of the run (slot 4 in the example) is read without
                        // consuming the following tag, which is left for the outer loop to read as
                        // the next field.
                        newArray[i] = input.readString();
                        this.sendTags = newArray;
                        // break only leaves the switch; the enclosing while loop still moves on to
                        // the next tag, just like continue does in the other cases.
                        break;
                    default:
                        // Unknown fields are skipped over; a false result, which comes from an
                        // end-group tag, ends this message's parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Parses a complete byte array into a new Msg through MessageNano.mergeFrom, which reports
         * malformed or truncated input as InvalidProtocolBufferNanoException.
         */
        public static Msg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Msg) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg;", args);
            }
            return MessageNano.mergeFrom(new Msg(), data);
        }

        /**
         * Builds a new Msg and merges from the stream's current position, reading until the stream
         * ends or an end-group tag is met.
         */
        public static Msg parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Msg) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg;", args);
            }
            return new Msg().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Msg msg, String methodName, Object... args) {
            // Lets an installed hook invoke the superclass versions of writeTo and
            // computeSerializedSize on a given Msg. The method is selected by the hash of its
            // name, and a name with any other hash fails with InstantReloadException.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        // writeTo is void, so null is returned to fill the Object result.
                        msg.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        // Boxes the int so it can travel through the Object return type.
                        return Integer.valueOf(msg.super$computeSerializedSize());
                    default:
                        // The message carries the requested name, its hash and this class's
                        // internal name, which identifies the call the hook could not route.
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Msg"));
                }
            } catch (Throwable thrown) {
                // Passes whatever the target threw back out unchanged, checked exceptions
                // included, instead of wrapping it.
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrows any Throwable as is: the cast to T is erased at runtime, so a checked exception
         * such as IOException escapes even though ipc$super declares none. The RuntimeException
         * return type exists only so callers can write throw rethrow$(...) and the compiler sees
         * that the branch ends.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to MessageNano.computeSerializedSize; a static method cannot use super directly,
         * so ipc$super calls through this private instance method.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to MessageNano.writeTo for ipc$super, for the same reason as the size bridge
         * above.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * 命令
     */
    public static final class Command extends MessageNano {

        /**
         * Hook slot for Command alone. Each class keeps its own, so a hook installed here does not
         * reroute calls on Msg or the other classes.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Command[] _emptyArray;

        /**
         * Same double-checked lazy creation as Msg.emptyArray, but it holds its own Command[0]
         * instance.
         */
        public static Command[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Command[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Command;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Command[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 权限
         */
        public int permission;
        /**
         * 执行周期时间
         */
        public int periodTime;
        /**
         * 命令类型
         */
        public int type;
        /**
         * 命令子类型
         */
        public int subType;
        /**
         * 扩展
         */
        public java.util.Map<String, String> ext;

        /**
         * Starts with ext null, which means no map entries; mergeFrom creates the map through its
         * map factory when the first entry arrives.
         */
        public Command() {
            clear();
        }

        /**
         * Drops the ext reference instead of emptying the map, so a map the caller still holds
         * keeps its contents.
         */
        public Command clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Command) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Command;", new Object[]{this});
            }
            permission = 0;
            periodTime = 0;
            type = 0;
            subType = 0;
            ext = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the four int32 fields as varints when they are non-zero, then the map entries as
         * field 6.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            // Zero is the int32 default and stays off the wire; negative values are allowed and
            // encode as 10-byte sign-extended varints.
            if (this.permission != 0) {
                output.writeInt32(2, this.permission);
            }
            if (this.periodTime != 0) {
                output.writeInt32(3, this.periodTime);
            }
            if (this.type != 0) {
                output.writeInt32(4, this.type);
            }
            if (this.subType != 0) {
                output.writeInt32(5, this.subType);
            }
            if (this.ext != null) {
                // Each map entry becomes its own field-6 record holding the key as inner field 1
                // and the value as inner field 2; the two 9s are the library's codes for a string
                // key and a string value.
                InternalNano.serializeMapField(output, this.ext, 6, 9, 9);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: permission 1 alone costs 2 bytes (tag 16 and one varint byte),
         * while permission -1 costs 11, because a negative int32 is sign-extended to ten varint
         * bytes.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.permission != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.permission);
            }
            if (this.periodTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.periodTime);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
            }
            if (this.subType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.subType);
            }
            if (this.ext != null) {
                // The map is the last field counted, so its size is added and returned at once.
                return size + InternalNano.computeMapFieldSize(this.ext, 6, 9, 9);
            }
            return size;
        }

        /**
         * Same tag loop as Msg.mergeFrom, written as an if chain: tags 16, 24, 32 and 40 are
         * fields 2 to 5 as varints, and 50 is one map entry.
         */
        @Override
        public Command mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Command) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Command;", new Object[]{this, input});
            }
            // Fetched once per call and used to create ext if it is still null when a map entry is
            // read.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 16) {
                    this.permission = input.readInt32();
                } else if (tag != 24) {
                    if (tag == 32) {
                        this.type = input.readInt32();
                    } else if (tag == 40) {
                        this.subType = input.readInt32();
                    } else if (tag == 50) {
                        // Reads one length-delimited entry and stores it in ext, so a key seen
                        // again replaces its earlier value. The inner tags 10 and 18 are fields 1
                        // and 2 with the length-delimited wire type, matching string keys and
                        // values.
                        this.ext = InternalNano.mergeMapEntry(input, this.ext, mapFactory, 9, 9, null, 10, 18);
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.periodTime = input.readInt32();
                }
            }
        }

        /**
         * Parses a whole byte array into a new Command; map entries are collected into a fresh ext
         * map.
         */
        public static Command parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Command) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Command;", args);
            }
            return MessageNano.mergeFrom(new Command(), data);
        }

        /**
         * Merges from the stream into a new Command, stopping at the stream's end or an end-group
         * tag.
         */
        public static Command parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Command) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Command;", args);
            }
            return new Command().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Command command, String methodName, Object... args) {
            // Same routing as Msg.ipc$super, applied to a Command instance.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        command.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(command.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Command"));
                }
            } catch (Throwable thrown) {
                // Rethrows the target's exception unchanged through the erased cast below.
                throw rethrow$(thrown);
            }
        }

        /**
         * Same unchecked rethrow helper as in Msg, private to this class.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Lets ipc$super reach MessageNano's size computation for a Command.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Lets ipc$super reach MessageNano's writeTo for a Command.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Carries one map from string keys to double values as map field 1. It is the only field, so a
     * Count with a null or empty map contributes no bytes of its own.
     */
    public static final class Count extends MessageNano {

        /**
         * Per-class hook slot, checked first by each Count method below.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Count[] _emptyArray;

        /**
         * Lazily creates and caches one Count[0] under the shared library lock, with the same
         * double check as the other classes.
         */
        public static Count[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Count[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Count;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Count[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null and empty both produce no output. Each entry's double value travels as 8 fixed
         * bytes whatever its magnitude.
         */
        public java.util.Map<String, Double> expression;

        public Count() {
            clear();
        }

        /**
         * Drops the map reference, as Command.clear does, rather than emptying a map the caller
         * may still hold.
         */
        public Count clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Count) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Count;", new Object[]{this});
            }
            expression = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            if (this.expression != null) {
                // Here 9 and 1 are the library's codes for a string key and a double value.
                InternalNano.serializeMapField(output, this.expression, 1, 9, 1);
            }
            super.writeTo(output);
        }

        /**
         * Example: one entry "a" -> 1.0 costs 3 bytes for the key (tag, length, 'a') and 9 for the
         * value (tag 17 plus 8 bytes), 12 inside the entry; the outer tag 10 and a one-byte length
         * bring it to 14.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.expression != null) {
                return size + InternalNano.computeMapFieldSize(this.expression, 1, 9, 1);
            }
            return size;
        }

        @Override
        public Count mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Count) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Count;", new Object[]{this, input});
            }
            // Used only to create the expression map when the first entry arrives and the field is
            // still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // The inner value tag 17 is field 2 with the fixed 64-bit wire type, matching
                    // the double encoding; a key that repeats overwrites its earlier value.
                    this.expression = InternalNano.mergeMapEntry(input, this.expression, mapFactory, 9, 1, null, 10, 17);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses a whole byte array into a new Count, reporting malformed data as
         * InvalidProtocolBufferNanoException.
         */
        public static Count parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Count) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Count;", args);
            }
            return MessageNano.mergeFrom(new Count(), data);
        }

        /**
         * Merges from the stream into a new Count, stopping at the stream's end or an end-group
         * tag.
         */
        public static Count parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Count) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Count;", args);
            }
            return new Count().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Count count, String methodName, Object... args) {
            // Routes a hook's request to the superclass writeTo or computeSerializedSize of this
            // Count, rejecting any other method name.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        count.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(count.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Count"));
                }
            } catch (Throwable thrown) {
                // Propagates the target's exception as thrown, checked or not.
                throw rethrow$(thrown);
            }
        }

        /**
         * Unchecked rethrow helper, identical in effect to the ones in the other classes.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Private bridge to MessageNano.computeSerializedSize for ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Private bridge to MessageNano.writeTo for ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Holds four scalar fields sent as fields 1 to 4: an int64 index, an int32 page size, an int32
     * role and a string tag, each omitted when it equals its default.
     */
    public static final class Request extends MessageNano {

        /**
         * Hook slot consulted first by every Request method that reads it.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Request[] _emptyArray;

        /**
         * Shared empty Request array, created once under the library lock with a double check.
         */
        public static Request[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Request[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Request;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Request[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 下标位置
         */
        public long index;
        /**
         * 页大小
         */
        public int pageSize;

        /**
         * Sent as field 3 and only when non-zero; a negative role costs ten varint bytes.
         */
        public int role;

        /**
         * Sent as field 4; it must stay non-null, since the serializers call equals on it, and
         * empty means absent.
         */
        public String bizTag;

        public Request() {
            clear();
        }

        /**
         * Restores all four defaults and marks the cached size stale; call it before reusing an
         * instance for a new parse.
         */
        public Request clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Request) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Request;", new Object[]{this});
            }
            index = 0L;
            pageSize = 0;
            role = 0;
            bizTag = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-default fields in order 1 to 4, then the superclass part.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            // index is an int64, so values beyond the int range fit; zero is skipped.
            if (this.index != 0) {
                output.writeInt64(1, this.index);
            }
            if (this.pageSize != 0) {
                output.writeInt32(2, this.pageSize);
            }
            if (this.role != 0) {
                output.writeInt32(3, this.role);
            }
            if (!this.bizTag.equals("")) {
                output.writeString(4, this.bizTag);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: index 300 takes 1 tag byte plus 2 varint bytes, so 3; adding
         * pageSize 20 adds 2 more, for 5 in all.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.index != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.index);
            }
            if (this.pageSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageSize);
            }
            if (this.role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.role);
            }
            // bizTag is the last field, so its size is added and returned directly.
            if (!this.bizTag.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(4, this.bizTag);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 as a string; later
         * values overwrite earlier ones.
         */
        @Override
        public Request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Request) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Request;", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.index = input.readInt64();
                } else if (tag == 16) {
                    this.pageSize = input.readInt32();
                } else if (tag == 24) {
                    this.role = input.readInt32();
                } else if (tag != 34) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.bizTag = input.readString();
                }
            }
        }

        /**
         * Parses a whole byte array into a new Request.
         */
        public static Request parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Request) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Request;", args);
            }
            return MessageNano.mergeFrom(new Request(), data);
        }

        /**
         * Merges from the stream into a new Request until the stream ends or an end-group tag
         * appears.
         */
        public static Request parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Request) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Request;", args);
            }
            return new Request().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Request request, String methodName, Object... args) {
            // Dispatches by name hash to the superclass writeTo or computeSerializedSize of the
            // given Request; any other name throws.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        request.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(request.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Request"));
                }
            } catch (Throwable thrown) {
                // Rethrows the caught Throwable as is, so checked exceptions from writeTo reach
                // the hook unchanged.
                throw rethrow$(thrown);
            }
        }

        /**
         * Erased-cast rethrow helper for this class.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Bridge to the superclass size computation, used only by ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Bridge to the superclass writeTo, used only by ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Holds six fields sent as fields 1 to 6: three strings, two int32 values and an int64
     * timestamp. Unlike Command, its ext is a single string rather than a map.
     */
    public static final class Subscribe extends MessageNano {

        /**
         * Hook slot for Subscribe, read once at the start of each of its methods.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Subscribe[] _emptyArray;

        /**
         * Creates the shared Subscribe[0] once, guarded by the same lock and double check as the
         * other classes.
         */
        public static Subscribe[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Subscribe[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Subscribe[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sent as field 1; it must stay non-null, and empty means absent.
         */
        public String from;
        /**
         * 当前角色
         */
        public int role;
        /**
         * 订阅tag
         */
        public String bizTag;
        /**
         * 周期
         */
        public int period;
        /**
         * 扩展字段
         */
        public String ext;

        /**
         * Sent last, as field 6 with int64 varint encoding; zero is omitted.
         */
        public long timestamp;

        public Subscribe() {
            clear();
        }

        /**
         * Resets the three strings to "" and the numbers to zero, restoring the non-null strings
         * that writeTo depends on.
         */
        public Subscribe clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Subscribe) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe;", new Object[]{this});
            }
            from = "";
            role = 0;
            bizTag = "";
            period = 0;
            ext = "";
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-default fields in order 1 to 6, then the superclass part.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            if (!this.from.equals("")) {
                output.writeString(1, this.from);
            }
            if (this.role != 0) {
                output.writeInt32(2, this.role);
            }
            if (!this.bizTag.equals("")) {
                output.writeString(3, this.bizTag);
            }
            if (this.period != 0) {
                output.writeInt32(4, this.period);
            }
            // ext is a plain string here; a null value would fail at this equals call.
            if (!this.ext.equals("")) {
                output.writeString(5, this.ext);
            }
            if (this.timestamp != 0) {
                output.writeInt64(6, this.timestamp);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: from "u1" and role 2 give (1 + 1 + 2) + (1 + 1) = 6 bytes.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (!this.from.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.from);
            }
            if (this.role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.role);
            }
            if (!this.bizTag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.bizTag);
            }
            if (this.period != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.period);
            }
            if (!this.ext.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.ext);
            }
            if (this.timestamp != 0) {
                // The timestamp is the last field, so its size is added and returned at once.
                return size + CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
            }
            return size;
        }

        /**
         * Tags 10, 26 and 42 are the strings in fields 1, 3 and 5; tags 16 and 32 are the int32
         * fields 2 and 4; tag 48 is the int64 field 6.
         */
        @Override
        public Subscribe mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Subscribe) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe;", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.from = input.readString();
                } else if (tag == 16) {
                    this.role = input.readInt32();
                } else if (tag == 26) {
                    this.bizTag = input.readString();
                } else if (tag == 32) {
                    this.period = input.readInt32();
                } else if (tag == 42) {
                    this.ext = input.readString();
                } else if (tag != 48) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.timestamp = input.readInt64();
                }
            }
        }

        /**
         * Parses a whole byte array into a new Subscribe.
         */
        public static Subscribe parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Subscribe) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe;", args);
            }
            return MessageNano.mergeFrom(new Subscribe(), data);
        }

        /**
         * Merges from the stream into a new Subscribe.
         */
        public static Subscribe parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Subscribe) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe;", args);
            }
            return new Subscribe().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Subscribe subscribe, String methodName, Object... args) {
            // Same name-hash routing to the superclass methods as the other classes, for a
            // Subscribe.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        subscribe.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(subscribe.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Subscribe"));
                }
            } catch (Throwable thrown) {
                // Lets the target's exception out unchanged.
                throw rethrow$(thrown);
            }
        }

        /**
         * Rethrow helper whose erased cast lets checked exceptions pass undeclared.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Reaches MessageNano.computeSerializedSize for ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Reaches MessageNano.writeTo for ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Holds a single string, traceId, sent as field 1; when it is empty the message has no bytes
     * of its own.
     */
    public static final class P2p extends MessageNano {

        /**
         * Hook slot for P2p, consulted before each of its methods runs.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile P2p[] _emptyArray;

        /**
         * Returns the one cached P2p[0], creating it on first use under the shared lock.
         */
        public static P2p[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (P2p[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new P2p[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Must stay non-null for serialization; empty means absent.
         */
        public String traceId;

        public P2p() {
            clear();
        }

        /**
         * Resets traceId to "" and marks the cached size stale.
         */
        public P2p clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (P2p) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p;", new Object[]{this});
            }
            traceId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            // Only a non-empty traceId is written.
            if (!this.traceId.equals("")) {
                output.writeString(1, this.traceId);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            // Example: a 10-character ASCII traceId costs 1 tag byte + 1 length byte + 10 = 12.
            int size = super.computeSerializedSize();
            if (!this.traceId.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(1, this.traceId);
            }
            return size;
        }

        /**
         * Tag 10 (field 1, length-delimited) sets traceId; a repeated field 1 leaves the last
         * value.
         */
        @Override
        public P2p mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (P2p) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p;", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Inverted test: every tag except 10 goes to the unknown-field skipper.
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.traceId = input.readString();
                }
            }
        }

        /**
         * Parses a whole byte array into a new P2p.
         */
        public static P2p parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (P2p) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p;", args);
            }
            return MessageNano.mergeFrom(new P2p(), data);
        }

        /**
         * Merges from the stream into a new P2p.
         */
        public static P2p parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (P2p) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p;", args);
            }
            return new P2p().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(P2p p2p, String methodName, Object... args) {
            // Routes a hook call to the superclass writeTo or size method for this P2p; unknown
            // names throw InstantReloadException.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        p2p.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(p2p.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$P2p"));
                }
            } catch (Throwable thrown) {
                // Rethrows the target's exception without wrapping it.
                throw rethrow$(thrown);
            }
        }

        /**
         * Erased-cast rethrow helper for P2p.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Superclass size bridge for ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Superclass writeTo bridge for ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Holds five fields sent as fields 1 to 5: a string tag, two int32 values, an int64 timestamp
     * and a string ext, each omitted when it equals its default.
     */
    public static final class Report extends MessageNano {

        /**
         * Hook slot for Report, read first by each of its methods.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Report[] _emptyArray;

        /**
         * Lazily creates one shared Report[0], double-checked under the library lock.
         */
        public static Report[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Report[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Report;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Report[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sent as field 1; it must stay non-null, and empty means absent.
         */
        public String bizTag;

        /**
         * Sent as field 2 as an int32 varint when non-zero.
         */
        public int preSubType;

        /**
         * Sent as field 3 as an int32 varint when non-zero.
         */
        public int source;

        /**
         * Sent as field 4 as an int64 varint when non-zero.
         */
        public long timestamp;

        /**
         * Sent as field 5; it must stay non-null for serialization.
         */
        public String ext;

        public Report() {
            clear();
        }

        /**
         * Restores the defaults, including the non-null empty strings that writeTo requires.
         */
        public Report clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Report) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Report;", new Object[]{this});
            }
            bizTag = "";
            preSubType = 0;
            source = 0;
            timestamp = 0L;
            ext = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-default fields in order 1 to 5, then the superclass part.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            if (!this.bizTag.equals("")) {
                output.writeString(1, this.bizTag);
            }
            if (this.preSubType != 0) {
                output.writeInt32(2, this.preSubType);
            }
            if (this.source != 0) {
                output.writeInt32(3, this.source);
            }
            if (this.timestamp != 0) {
                output.writeInt64(4, this.timestamp);
            }
            if (!this.ext.equals("")) {
                output.writeString(5, this.ext);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: source 3 and timestamp 1000 give (1 + 1) + (1 + 2) = 5 bytes.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (!this.bizTag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.bizTag);
            }
            if (this.preSubType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.preSubType);
            }
            if (this.source != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.source);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            if (!this.ext.equals("")) {
                // ext is the last field, so its size is added and returned directly.
                return size + CodedOutputByteBufferNano.computeStringSize(5, this.ext);
            }
            return size;
        }

        /**
         * Tags 10 and 42 are the strings in fields 1 and 5; tags 16, 24 and 32 are the varint
         * fields 2 to 4.
         */
        @Override
        public Report mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Report) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Report;", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.bizTag = input.readString();
                } else if (tag == 16) {
                    this.preSubType = input.readInt32();
                } else if (tag == 24) {
                    this.source = input.readInt32();
                } else if (tag == 32) {
                    this.timestamp = input.readInt64();
                } else if (tag != 42) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.ext = input.readString();
                }
            }
        }

        /**
         * Parses a whole byte array into a new Report.
         */
        public static Report parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Report) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Report;", args);
            }
            return MessageNano.mergeFrom(new Report(), data);
        }

        /**
         * Merges from the stream into a new Report.
         */
        public static Report parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Report) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Report;", args);
            }
            return new Report().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Report report, String methodName, Object... args) {
            // Name-hash routing to the superclass writeTo or size method for a Report; other names
            // throw.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        report.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(report.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Report"));
                }
            } catch (Throwable thrown) {
                // Rethrows the caught Throwable unchanged.
                throw rethrow$(thrown);
            }
        }

        /**
         * Erased-cast rethrow helper for Report.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Superclass size bridge reached only through ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Superclass writeTo bridge reached only through ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

    /**
     * Holds two strings sent as fields 1 and 2, each omitted when empty.
     */
    public static final class Monitor extends MessageNano {

        /**
         * Hook slot for Monitor, checked first in each of its methods.
         */
        public static transient volatile IpChange $ipChange;

        private static volatile Monitor[] _emptyArray;

        /**
         * Returns the cached Monitor[0], creating it once under the shared lock.
         */
        public static Monitor[] emptyArray() {
            // lazy init the array, only need to allocate once
            Object[] args = new Object[0];
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Monitor[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor;", args);
            }
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Monitor[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * sdk版本
         */
        public String sdkVersion;

        /**
         * Sent as field 2; it must stay non-null, and empty means absent.
         */
        public String data;

        public Monitor() {
            clear();
        }

        /**
         * Resets both strings to "" and marks the cached size stale.
         */
        public Monitor clear() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Monitor) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor;", new Object[]{this});
            }
            sdkVersion = "";
            data = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes whichever of the two strings is non-empty, in field order, then the superclass
         * part.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(1, this.sdkVersion);
            }
            if (!this.data.equals("")) {
                output.writeString(2, this.data);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: a 200-byte data string needs a 2-byte length prefix because
         * 200 exceeds 127, so it costs 1 + 2 + 200 = 203 bytes.
         */
        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sdkVersion);
            }
            if (!this.data.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(2, this.data);
            }
            return size;
        }

        /**
         * Tag 10 sets sdkVersion and tag 18 sets data; a repeated field keeps its last value.
         */
        @Override
        public Monitor mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Monitor) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor;", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.sdkVersion = input.readString();
                } else if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.data = input.readString();
                }
            }
        }

        /**
         * Parses a whole byte array into a new Monitor.
         */
        public static Monitor parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            Object[] args = {data};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Monitor) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor;", args);
            }
            return MessageNano.mergeFrom(new Monitor(), data);
        }

        /**
         * Merges from the stream into a new Monitor.
         */
        public static Monitor parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object[] args = {input};
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Monitor) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor;", args);
            }
            return new Monitor().mergeFrom(input);
        }

        // hot-patch hook: routes calls to the MessageNano implementations
        public static Object ipc$super(Monitor monitor, String methodName, Object... args) {
            // Routes a hook call to the superclass writeTo or size method for this Monitor;
            // unknown names throw InstantReloadException.
            try {
                switch (methodName.hashCode()) {
                    case -1282848581:
                        monitor.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    case 1607980598:
                        return Integer.valueOf(monitor.super$computeSerializedSize());
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()),
                                "com/taobao/powermsg/common/protocol/body/nano/BodyV1$Monitor"));
                }
            } catch (Throwable thrown) {
                // Propagates the target's exception unchanged.
                throw rethrow$(thrown);
            }
        }

        /**
         * Erased-cast rethrow helper for Monitor.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Superclass size bridge used by ipc$super.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Superclass writeTo bridge used by ipc$super.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }
}
