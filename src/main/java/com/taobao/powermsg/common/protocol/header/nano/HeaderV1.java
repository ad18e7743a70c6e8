/*
 * Defines the protobuf-nano wire format for a message header: a Header message with twelve string
 * and int32 fields and a nested Config message holding two int32 fields. Both classes follow the
 * same cycle. clear sets default values, writeTo and computeSerializedSize emit only fields that
 * differ from those defaults, in field-number order, and mergeFrom reads tags until input ends or
 * an unknown field cannot be skipped. Every public method first checks a static $ipChange hook; if
 * it is set, the whole call goes to ipc$dispatch and the local body is skipped. ipc$super gives
 * that dispatched code a way back to MessageNano's own writeTo and computeSerializedSize.
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Holds no methods or constants of its own; it only groups the Header message type, so callers
 * refer to it as HeaderV1.Header.
 */
public interface HeaderV1 {

    /**
     * Field numbers are: topic 1, priority 2, statusCode 3, sdkVersion 4, appVersion 5, messageId
     * 6, subType 7, userId 8, token 9, monitorTag 10, config 11, platform 12. Because a field
     * equal to its default ("" or 0) is never written, a reader cannot tell "set to default" apart
     * from "never set".
     */
    final class Header extends MessageNano {
        /**
         * Static, so one hook covers all Header instances; when non-null, every method below
         * forwards to it with a descriptor string and an argument array whose first entry is this,
         * except in the static methods.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Volatile so the double-checked initialisation in emptyArray publishes the array to other
         * threads once it is assigned.
         */
        private static volatile Header[] _emptyArray;
        public String appVersion;
        public Config config;
        public String messageId;
        public int monitorTag;
        public int platform;
        public int priority;
        public String sdkVersion;
        public int statusCode;
        public int subType;
        public String token;
        public String topic;
        public String userId;

        public static Header[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Header[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header;", new Object[0]);
            }
            // First unlocked check keeps the common path lock-free; the second check inside the
            // lock stops two threads from each creating an array. The lock object is shared by all
            // nano messages, not just Header.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Header[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Running clear here ensures no string field starts as null; writeTo and
         * computeSerializedSize call equals on each string and would throw NullPointerException if
         * one were later set to null.
         */
        public Header() {
            clear();
        }

        public Header clear() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.topic = "";
                this.priority = 0;
                this.statusCode = 0;
                this.sdkVersion = "";
                this.appVersion = "";
                this.messageId = "";
                this.subType = 0;
                this.userId = "";
                this.token = "";
                this.monitorTag = 0;
                this.config = null;
                this.platform = 0;
                // -1 marks the cached size as stale, so MessageNano.getSerializedSize will call
                // computeSerializedSize again instead of reusing an earlier result.
                this.cachedSize = -1;
                return this;
            }
            return (Header) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header;", new Object[]{this});
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                return;
            }
            // Default values are skipped: with topic "" and priority 0, nothing is written for
            // fields 1 and 2. The checks here must stay in step with those in
            // computeSerializedSize, or the size predicted for a buffer will not match the bytes
            // written.
            if (!this.topic.equals("")) {
                output.writeString(1, this.topic);
            }
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if (this.statusCode != 0) {
                output.writeInt32(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                output.writeString(6, this.messageId);
            }
            if (this.subType != 0) {
                output.writeInt32(7, this.subType);
            }
            if (!this.userId.equals("")) {
                output.writeString(8, this.userId);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if (this.monitorTag != 0) {
                output.writeInt32(10, this.monitorTag);
            }
            // Emitted whenever config is non-null, even if both of its fields are zero; in that
            // case only the tag and a zero length are written.
            if (this.config != null) {
                output.writeMessage(11, this.config);
            }
            if (this.platform != 0) {
                output.writeInt32(12, this.platform);
            }
            // Runs after every field, matching computeSerializedSize, which starts its total from
            // the base class size.
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
            }
            // Starting from the base size keeps this total in agreement with writeTo, which also
            // calls the superclass after writing the fields.
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.topic.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.topic);
            }
            if (this.priority != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
            }
            if (this.statusCode != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.messageId);
            }
            if (this.subType != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(7, this.subType);
            }
            if (!this.userId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(8, this.userId);
            }
            if (!this.token.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            if (this.monitorTag != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(10, this.monitorTag);
            }
            if (this.config != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(11, this.config);
            }
            // Returning here gives the same result as adding the platform size and then falling
            // through to the final return.
            if (this.platform != 0) {
                return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(12, this.platform);
            }
            return computeSerializedSize;
        }

        @Override
        public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Header) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header;", new Object[]{this, input});
            }
            // Loops until the tag is 0 or an unknown field cannot be skipped. A field that appears
            // twice ends with the later value for scalars and strings.
            while (true) {
                // A tag is (field number << 3) | wire type. For example, 90 = 11 * 8 + 2, which is
                // field 11 (config) as a length-delimited value, and 96 = 12 * 8 + 0, which is
                // field 12 (platform) as a varint.
                int readTag = input.readTag();
                switch (readTag) {
                    // readTag returns 0 when the input is used up, so a message with no bytes
                    // parses to a header holding only defaults.
                    case 0:
                        return this;
                    // 10 = 1 * 8 + 2, so field 1 as a length-delimited string; the other string
                    // fields (34, 42, 50, 66, 74) follow the same pattern.
                    case 10:
                        this.topic = input.readString();
                        break;
                    // 16 = 2 * 8 + 0, so field 2 as a varint; if priority arrives with another
                    // wire type, the default branch treats it as unknown.
                    case 16:
                        this.priority = input.readInt32();
                        break;
                    case 24:
                        this.statusCode = input.readInt32();
                        break;
                    case 34:
                        this.sdkVersion = input.readString();
                        break;
                    case 42:
                        this.appVersion = input.readString();
                        break;
                    case 50:
                        this.messageId = input.readString();
                        break;
                    case 56:
                        this.subType = input.readInt32();
                        break;
                    case 66:
                        this.userId = input.readString();
                        break;
                    case 74:
                        this.token = input.readString();
                        break;
                    case 80:
                        this.monitorTag = input.readInt32();
                        break;
                    case 90:
                        // An existing Config is reused, so a second occurrence of field 11 merges
                        // into the first rather than replacing it.
                        if (this.config == null) {
                            this.config = new Config();
                        }
                        input.readMessage(this.config);
                        break;
                    case 96:
                        this.platform = input.readInt32();
                        break;
                    default:
                        // Unknown fields are skipped and their data discarded. When
                        // parseUnknownField returns false, parsing stops and the header read so
                        // far is returned.
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Header parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Header) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header;", new Object[]{data});
            }
            // Parses the array from its start to its end into a fresh, cleared Header; malformed
            // bytes raise InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Header(), data);
        }

        public static Header parseFrom(CodedInputByteBufferNano input) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Header) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header;", new Object[]{input});
            }
            // Reads from the stream's current position until readTag returns 0.
            return new Header().mergeFrom(input);
        }

        /**
         * Written as field 11 of Header. configVersion is field 1 and delayRate is field 2, both
         * int32 with a default of 0.
         */
        public static final class Config extends MessageNano {
            /**
             * Separate from Header's hook: each class has its own static $ipChange and is checked
             * on its own.
             */
            public static transient volatile IpChange $ipChange;
            private static volatile Config[] _emptyArray;
            public int configVersion;
            public int delayRate;

            public static Config[] emptyArray() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Config[]) ipChange.ipc$dispatch("emptyArray.()[Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config;", new Object[0]);
                }
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Config[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Config() {
                clear();
            }

            public Config clear() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    this.configVersion = 0;
                    this.delayRate = 0;
                    // Marks the cached size stale, as in Header.clear.
                    this.cachedSize = -1;
                    return this;
                }
                return (Config) ipChange.ipc$dispatch("clear.()Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config;", new Object[]{this});
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException { IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("writeTo.(Lcom/google/protobuf/nano/CodedOutputByteBufferNano;)V", new Object[]{this, output});
                    return;
                }
                // A zero value is not written, so a Config with both fields at 0 serializes to no
                // bytes of its own.
                if (this.configVersion != 0) {
                    output.writeInt32(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    output.writeInt32(2, this.delayRate);
                }
                super.writeTo(output);
            }

            @Override
            public int computeSerializedSize() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Number) ipChange.ipc$dispatch("computeSerializedSize.()I", new Object[]{this})).intValue();
                }
                // Starts from the base class size so the total matches writeTo, which calls the
                // superclass last.
                int computeSerializedSize = super.computeSerializedSize();
                if (this.configVersion != 0) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    // Adds the delayRate size and returns; this is the same as adding it to the
                    // running total.
                    return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.delayRate);
                }
                return computeSerializedSize;
            }

            @Override
            public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Config) ipChange.ipc$dispatch("mergeFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config;", new Object[]{this, input});
                }
                // Same loop as Header.mergeFrom, written as an if-chain because only two fields
                // are known.
                while (true) {
                    int readTag = input.readTag();
                    if (readTag == 0) {
                        return this;
                    }
                    // 8 = 1 * 8 + 0, so field 1 (configVersion) as a varint; 16 below is field 2
                    // (delayRate) as a varint.
                    if (readTag == 8) {
                        this.configVersion = input.readInt32();
                    } else if (readTag == 16) {
                        this.delayRate = input.readInt32();
                    } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                }
            }

            public static Config parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Config) ipChange.ipc$dispatch("parseFrom.([B)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config;", new Object[]{data});
                }
                // Fresh Config from a whole byte array; bad input raises
                // InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new Config(), data);
            }

            public static Config parseFrom(CodedInputByteBufferNano input) throws IOException {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Config) ipChange.ipc$dispatch("parseFrom.(Lcom/google/protobuf/nano/CodedInputByteBufferNano;)Lcom/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config;", new Object[]{input});
                }
                // Reads until the stream's tag is 0; when called on a nested message, readMessage
                // has already limited the input to that message's length.
                return new Config().mergeFrom(input);
            }

            // Instant-reload bridge to the superclass implementations.
            public static Object ipc$super(Config config, String methodName, Object... args) {
                try {
                    // Chooses the target by the hash of methodName. Exactly two hashes are
                    // handled, one running the base writeTo with args[0] as the output and one
                    // returning the base computeSerializedSize boxed. Any other name throws
                    // InstantReloadException, which reports the name, its hash and this class.
                    if (methodName.hashCode() == -1282848581) {
                        config.super$writeTo((CodedOutputByteBufferNano) args[0]);
                        return null;
                    }
                    if (methodName.hashCode() == 1607980598) {
                        return new Integer(config.super$computeSerializedSize());
                    }
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header$Config"}));
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            }

            /**
             * The unchecked cast to T lets a checked exception leave ipc$super without a throws
             * clause. The RuntimeException return type only lets callers write throw
             * rethrow$(...); the method never returns normally.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            /**
             * A static method cannot call super directly, so ipc$super reaches the base
             * implementation through these private instance helpers.
             */
            private int super$computeSerializedSize() {
                return super.computeSerializedSize();
            }

            /**
             * Calls MessageNano.writeTo directly, bypassing this class's override and its field
             * output.
             */
            private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }
        }

        // Instant-reload bridge to the superclass implementations.
        public static Object ipc$super(Header header, String methodName, Object... args) {
            try {
                // Same hash-based choice as Config.ipc$super, aimed at Header's base writeTo and
                // computeSerializedSize; unmatched names throw InstantReloadException.
                if (methodName.hashCode() == -1282848581) {
                    header.super$writeTo((CodedOutputByteBufferNano) args[0]);
                    return null;
                }
                if (methodName.hashCode() == 1607980598) {
                    return new Integer(header.super$computeSerializedSize());
                }
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/powermsg/common/protocol/header/nano/HeaderV1$Header"}));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        /**
         * Same unchecked rethrow trick as in Config; it always throws and never returns.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Gives the static ipc$super access to MessageNano.computeSerializedSize, skipping the
         * field sizes added by this class.
         */
        private int super$computeSerializedSize() {
            return super.computeSerializedSize();
        }

        /**
         * Runs only the base writeTo, without writing any of Header's fields.
         */
        private void super$writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }
    }

}
