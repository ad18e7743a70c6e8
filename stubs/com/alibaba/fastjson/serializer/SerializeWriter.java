/* Stand-in for the fastjson library's SerializeWriter (outside SDK): an in-memory writer that
 * collects the JSON text JSONSerializer writes and remembers the features configured on it. */
package com.alibaba.fastjson.serializer;

import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.EnumSet;
import java.util.Set;

/**
 * Collects written text in memory and starts with no features enabled, unlike fastjson, whose
 * no-argument SerializeWriter starts with the library's default features.
 */
public class SerializeWriter extends Writer {

    private final StringBuilder buffer = new StringBuilder();
    private final Set<SerializerFeature> features = EnumSet.noneOf(SerializerFeature.class);

    public SerializeWriter() {
    }

    public void config(SerializerFeature feature, boolean state) {
        if (state) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    SerializerFeature[] features() {
        return features.toArray(new SerializerFeature[0]);
    }

    @Override
    public void write(char[] chars, int off, int len) {
        buffer.append(chars, off, len);
    }

    @Override
    public void write(String text) {
        buffer.append(text);
    }

    public byte[] toBytes(String charsetName) {
        try {
            return buffer.toString().getBytes(charsetName == null ? "UTF-8" : charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new com.alibaba.fastjson.JSONException(e.getMessage(), e);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
