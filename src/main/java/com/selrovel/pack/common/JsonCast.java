/*
 * Implements Cast with fastjson, turning UTF-8 JSON bytes into typed objects or argument arrays
 * and serializing objects back to JSON bytes. A static flag read once from a system property
 * decides whether the writer built by getJSONResponseWriter escapes output for browsers.
 */
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.List;

public class JsonCast implements Cast {
	
    private static volatile boolean BROWSER_COMPATIBLE = true;

    static {
        String value = System.getProperty("lwp.json.browser.compatible");
        // Only the exact string "false" turns the flag off; a missing or other value leaves
        // browser-compatible output on.
        if (Boolean.FALSE.toString().equals(value)) {
            BROWSER_COMPATIBLE = false;
        }
    }

    /**
     * 普通工具
     */
    public static SerializeWriter getJSONResponseWriter() {
        // Callers own the returned writer and must close it; cast(Object, boolean) does this in a
        // finally block.
        SerializeWriter out = new SerializeWriter();

        out.config(SerializerFeature.WriteSlashAsSpecial, true);
        out.config(SerializerFeature.WriteTabAsSpecial, true);
        out.config(SerializerFeature.DisableCircularReferenceDetect, true);
        out.config(SerializerFeature.SortField, false);
        out.config(SerializerFeature.WriteNonStringKeyAsString, true);
        if (BROWSER_COMPATIBLE) {
            out.config(SerializerFeature.BrowserCompatible, true);
        }

        return out;
    }
	
	public Object cast(byte[] data, Type type) {
		if (data != null && data.length > 0) {
			return JSON.parseObject(data, type);
		}
		return null;
	}
	
	/**
	 * Expects a JSON array whose elements are parsed in order against types; null or empty input
	 * gives null.
	 */
	public Object[] cast(byte[] data, Type[] types) throws Exception {
		if (data != null && data.length > 0) {
			String json = new String(data, "UTF8");
			List<Object> params = JSON.parseArray(json, types);
			return params.toArray(new Object[params.size()]);
		} else {
			return null;
		}
	}
	
	/**
	 * forceObject plays no part here; a null object yields an empty array rather than the JSON
	 * text null.
	 */
	public byte[] cast(Object object, boolean forceObject) {
		if (object == null) {
			return new byte[0];
		}
		SerializeWriter out = null;
        try {
            out = getJSONResponseWriter();
            new JSONSerializer(out).write(object);
            return out.toBytes("UTF-8");
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (Exception ignore) {
                }
        }
	}
	
}
