/*
 * Packs Java values into an in-memory MessagePack buffer; MessageReader reads them back. write
 * dispatches on the runtime type and recurses into arrays, collections, maps and annotated
 * objects. Each container is opened with its size before its items. toByteArray closes the packer
 * and returns the bytes written so far, so call it after the last write.
 */
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.FieldInfo;
import com.selrovel.idl.msgpacklite.MarshalMeta;
import com.selrovel.idl.msgpacklite.packer.MessagePackPackerNg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Packs values one after another: null, booleans, numbers, strings, bytes, dates, arrays, collections, maps and
 * objects (a map from each FieldId to the field's value).
 */
public class MessageWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private final MessagePackPackerNg packer = new MessagePackPackerNg(out);

    public void write(Object value) throws Exception {
        if (value == null) {
            packer.writeNil();
        } else if (value instanceof Boolean) {
            packer.writeBoolean((Boolean) value);
        } else if (value instanceof Byte) {
            packer.writeByte((Byte) value);
        } else if (value instanceof Short) {
            packer.writeShort((Short) value);
        } else if (value instanceof Integer) {
            packer.writeInt((Integer) value);
        } else if (value instanceof Long) {
            packer.writeLong((Long) value);
        } else if (value instanceof BigInteger) {
            packer.writeBigInteger((BigInteger) value);
        } else if (value instanceof Float) {
            packer.writeFloat((Float) value);
        } else if (value instanceof Double) {
            packer.writeDouble((Double) value);
        } else if (value instanceof Character || value instanceof CharSequence || value instanceof Enum) {
            packer.writeString(value.toString());
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            packer.writeByteArray(bytes, 0, bytes.length);
        } else if (value instanceof Date) {
            packer.writeDate((Date) value);
        } else if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            packer.writeArrayBegin(length);
            for (int i = 0; i < length; i++) {
                write(Array.get(value, i));
            }
            packer.writeArrayEnd(true);
        } else if (value instanceof Collection) {
            Collection<?> collection = (Collection<?>) value;
            packer.writeArrayBegin(collection.size());
            for (Object item : collection) {
                write(item);
            }
            packer.writeArrayEnd(true);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            packer.writeMapBegin(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                write(entry.getKey());
                write(entry.getValue());
            }
            packer.writeMapEnd(true);
        } else {
            // Any other object becomes a map from each packable field's id to that field's value.
            // Nested objects recurse through write.
            List<FieldInfo> fields = MarshalMeta.get(value.getClass()).fields;
            packer.writeMapBegin(fields.size());
            for (FieldInfo info : fields) {
                info.field.setAccessible(true);
                // Keys go out as ints, so a round trip through MessageReader gives Integer keys.
                packer.writeInt(info.fieldId);
                write(info.field.get(value));
            }
            packer.writeMapEnd(true);
        }
    }

    /**
     * Closing first makes the packer hand its output to the buffer before the bytes are copied.
     */
    public byte[] toByteArray() throws IOException {
        packer.close();
        return out.toByteArray();
    }

    public void close() throws IOException {
        packer.close();
        out.close();
    }
}
