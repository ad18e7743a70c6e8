/*
 * Collects request parameters in an insertion-ordered map and exports them as an array of separate
 * entry copies.
 */
package android.taobao.util;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一组请求参数（键值对，按加入的顺序）；同一个键再次加入时取新值。
 */
public class Parameter {

	private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

	public Parameter putParam(String key, String value) {
		// A null key or value is dropped without notice. A repeated key keeps its first position
		// in the order, because re-putting into a LinkedHashMap does not reorder.
		if (key != null && value != null) {
			mParams.put(key, value);
		}
		return this;
	}

	/**
	 * Each element is a Map.Entry<String, String>.
	 */
	public Object[] getKeyValueArray() {
		Object[] entries = new Object[mParams.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			// Copies each entry, so setValue on an element of the returned array cannot change the
			// map.
			entries[i++] = new AbstractMap.SimpleEntry<String, String>(entry.getKey(), entry.getValue());
		}
		return entries;
	}
}
