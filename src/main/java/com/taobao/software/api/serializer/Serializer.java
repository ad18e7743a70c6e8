/*
 * Declares conversion of objects to and from bytes, as arrays or through streams, with the target
 * class given when reading.
 */
package com.taobao.software.api.serializer;

import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {

	public int serialize(Object target, OutputStream outputStream);
	public byte[] serialize(Object target);

	public <T> T deserialize(Class<T> clazz, InputStream inputStream);
	public <T> T deserialize(Class<T> clazz, byte[] bytes);
}
