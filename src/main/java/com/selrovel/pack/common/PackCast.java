/*
 * Implements Cast over MessageReader and MessageWriter. Input is read as a sequence of packed
 * values, and Converter turns them into the requested Java types. Serialization writes an array's
 * elements as consecutive values unless forceObject is set, which matches the multi-value reading
 * in cast(byte[], Type[]).
 */
package com.selrovel.pack.common;

import com.selrovel.idl.Converter;
import com.selrovel.idl.MessageReader;
import com.selrovel.idl.MessageWriter;
import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PackCast implements Cast {

	public Object cast(byte[] data, Type type) throws Exception {
		if (data != null && data.length > 0) {
			ByteArrayInputStream in = null;
			try {
				in = new ByteArrayInputStream(data);
                MessageReader messageReader = new MessageReader(new StreamInput(in, data.length));
				// Only the first packed value is read, and any bytes after it are ignored.
				return Converter.castByType(type, messageReader.getNextValue());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ignore) {

				}
			}
		} else {
			return null;
		}
	}
	
	public Object[] cast(byte[] data, Type[] types) throws Exception {
		if (data != null && data.length > 0) {
			ByteArrayInputStream in = null;
			try {
				in = new ByteArrayInputStream(data);
                MessageReader messageReader = new MessageReader(new StreamInput(in, data.length));
                List<Object> msgPackObjects = new ArrayList<Object>();
                // Every remaining value is read before checking the count against types.
                while (messageReader.hasMore()) {
                    msgPackObjects.add(messageReader.getNextValue());
                }
                if (msgPackObjects.size() > types.length) {
                    throw new Exception("origin parameters size "+msgPackObjects.size()+" but type size "+types.length);
                } else {
                    // Missing trailing arguments become null; for example, two values against
                    // three types pass null as the third.
                    while (msgPackObjects.size() < types.length) {
                        msgPackObjects.add(null);
                    }
                }
                return Converter.batchCast(types, msgPackObjects.toArray());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ignore) {

				}
			}
		} else {
			return null;
		}
	}

	@Override
	public byte[] cast(Object object, boolean forceObject) throws Exception {
		MessageWriter messageWriter = null;
		try {
			messageWriter = new MessageWriter();
			// An array is written as separate top-level values, not as one packed array, unless
			// forceObject is set; a null object goes to write(null).
			if (!forceObject && object != null && object.getClass().isArray()) {
				int length = Array.getLength(object);
				for (int i = 0; i < length; i++) {
					messageWriter.write(Array.get(object, i));
				}
			} else {
				messageWriter.write(object);
			}
			return messageWriter.toByteArray();
		} finally {
			try {
				if (messageWriter != null) {
					messageWriter.close();
				}
			} catch (Exception ignore) {}
		}
	}

}
