package com.selrovel.pack.common;

import java.lang.reflect.Type;

/**
 * Turns message bodies into objects and back (JSON or MessagePack).
 */
public interface Cast {

	Object cast(byte[] data, Type type) throws Exception;

	Object[] cast(byte[] data, Type[] types) throws Exception;

	byte[] cast(Object object, boolean forceObject) throws Exception;
}
