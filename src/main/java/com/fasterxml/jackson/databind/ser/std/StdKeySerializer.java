/*
 * Writes a map key as a JSON field name, choosing the text by the key's runtime class, and
 * describes keys as plain strings for schema and format-visitor callers. Each method first checks
 * the static $ipChange hook; when it is set, the call goes to that hook with the method's name,
 * JVM descriptor and arguments, and the body below is skipped.
 */
package com.fasterxml.jackson.databind.ser.std;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;

import java.io.IOException;
import java.lang.reflect.Type;

public class StdKeySerializer
    extends StdSerializer<Object>
{
    /**
     * Shared by all instances; while it is null every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public StdKeySerializer() {
        super(Object.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("serialize.(Ljava/lang/Object;Lcom/fasterxml/jackson/core/JsonGenerator;Lcom/fasterxml/jackson/databind/SerializerProvider;)V",
                    new Object[]{this, value, jgen, provider});
            return;
        }
        String keyName;
        // The key must not be null, because getClass() on null throws NullPointerException before
        // any branch is chosen.
        Class<?> cls = value.getClass();
        if (cls == String.class) {
            keyName = (String) value;
        } else if (cls.isEnum()) {
            Enum<?> e = (Enum<?>) value;

        	// With the feature on, a constant whose toString() is overridden writes that text;
        	// otherwise name() gives the declared identifier, e.g. RED.
        	if (provider.isEnabled(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)) {
        		keyName = e.toString();
        	} else { // go by enum's name
        		keyName = e.name();
        	}
        } else if (value instanceof java.util.Date) {
            // The provider writes the date key itself, so the method returns here rather than
            // reaching writeFieldName and writing a second name.
            provider.defaultSerializeDateKey((java.util.Date) value, jgen);
            return;
        } else if (cls == Class.class) {
            // getName() gives the binary name, e.g. java.lang.String or java.util.Map$Entry.
            keyName = ((Class<?>) value).getName();
        } else {
            keyName = value.toString();
        }
        jgen.writeFieldName(keyName);
    }

    @Override
    public JsonNode getSchema(SerializerProvider provider, Type typeHint)
        throws JsonMappingException
    {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (JsonNode) change.ipc$dispatch("getSchema.(Lcom/fasterxml/jackson/databind/SerializerProvider;Ljava/lang/reflect/Type;)Lcom/fasterxml/jackson/databind/JsonNode;",
                    new Object[]{this, provider, typeHint});
        }
        // Keys are always emitted as JSON field names, so the schema reports type string.
        return createSchemaNode("string");
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint)
        throws JsonMappingException
    {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("acceptJsonFormatVisitor.(Lcom/fasterxml/jackson/databind/jsonFormatVisitors/JsonFormatVisitorWrapper;Lcom/fasterxml/jackson/databind/JavaType;)V",
                    new Object[]{this, visitor, typeHint});
            return;
        }
        // Reports a plain string format to the visitor, matching getSchema.
        visitStringFormat(visitor, typeHint);
    }

    public static Object ipc$super(StdKeySerializer serializer, String methodKey, Object... args) {
        try {
            // The key's hash is computed but never matched, so this always throws
            // InstantReloadException naming the key, its hash and this class.
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/fasterxml/jackson/databind/ser/std/StdKeySerializer"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
