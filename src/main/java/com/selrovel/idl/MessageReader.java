/*
 * Reads a MessagePack stream value by value and turns each into plain Java objects, which
 * Converter later shapes into declared types. hasMore and getNextValue wrap one unpacker over the
 * input's stream. toJava recurses through arrays and maps, so nested structures become nested
 * ArrayList and LinkedHashMap instances.
 */
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.IntegerValue;
import org.msgpack.value.MapValue;
import org.msgpack.value.Value;

/**
 * Reads the values of a packed message one after another as plain Java values: null, Boolean, Integer or Long,
 * Double, String, byte[], List and Map (an object is a map of its field ids).
 */
public class MessageReader {

    private final MessageUnpacker unpacker;

    public MessageReader(StreamInput input) {
        unpacker = MessagePack.newDefaultUnpacker(input.getInputStream());
    }

    public boolean hasMore() throws IOException {
        return unpacker.hasNext();
    }

    public Object getNextValue() throws IOException {
        return toJava(unpacker.unpackValue());
    }

    static Object toJava(Value value) {
        switch (value.getValueType()) {
            case NIL:
                return null;
            case BOOLEAN:
                return value.asBooleanValue().getBoolean();
            case INTEGER:
                IntegerValue integer = value.asIntegerValue();
                // Integers become Integer when they fit in int and Long otherwise: 5 reads as
                // Integer, 3000000000 as Long. Callers must accept either type.
                return integer.isInIntRange() ? (Object) integer.toInt() : (Object) integer.toLong();
            case FLOAT:
                // Both 32-bit and 64-bit floats come back as Double.
                return value.asFloatValue().toDouble();
            case STRING:
                return value.asStringValue().asString();
            case BINARY:
                return value.asBinaryValue().asByteArray();
            case ARRAY:
                ArrayValue array = value.asArrayValue();
                List<Object> list = new ArrayList<Object>(array.size());
                for (Value item : array) {
                    list.add(toJava(item));
                }
                return list;
            case MAP:
                MapValue map = value.asMapValue();
                // Entries keep stream order. A repeated key keeps its first position but takes the
                // last value.
                Map<Object, Object> result = new LinkedHashMap<Object, Object>();
                for (Map.Entry<Value, Value> entry : map.entrySet()) {
                    result.put(toJava(entry.getKey()), toJava(entry.getValue()));
                }
                return result;
            default:
                // Anything else, such as an extension value, comes back as its JSON text.
                return value.toJson();
        }
    }
}
