/*
 * Describes layout content either through an inline data string or through a src plus params that
 * toURL turns into a query string.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Layout {
    public String src;
    public JSONObject params;
    public String data;

    /**
     * Uses instanceof, so subclass instances can compare equal; all three fields are compared
     * null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Layout)) return false;

        Layout layout = (Layout) o;

        if (src != null ? !src.equals(layout.src) : layout.src != null)
            return false;
        if (params != null ? !params.equals(layout.params) : layout.params != null)
            return false;
        return data != null ? data.equals(layout.data) : layout.data == null;

    }

    /**
     * Hashes data when set, else src, else falls back to the identity hash; params never affect
     * the result.
     */
    @Override
    public int hashCode() {
        if (data != null) {
            return data.hashCode();
        } else if (src != null) {
            return src.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * Returns null when data is set or src is null, and returns src alone when params is null or
     * empty. Otherwise it appends '?' and then key=value pairs joined by '&', in the map's
     * iteration order, skipping null values. For example, src "a.html" with params {x:1, y:null}
     * gives "a.html?x=1". If every value is null, the result ends in a bare '?'.
     */
    public String toURL(){
        if (data != null) {
            return null;
        } else {
            if (src == null) {
                return null;
            }
            if (params == null || params.isEmpty()) {
               return src;
            } else {
                StringBuilder builder = new StringBuilder(src);
                builder.append('?');
                // Puts '&' before each appended pair except the first.
                boolean first = true;
                for (Map.Entry<String, Object> entry: params.entrySet()) {
                    Object value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    if (first) {
                        first = false;
                    } else {
                        builder.append('&');
                    }
                    builder.append(entry.getKey());
                    builder.append('=');
                    builder.append(value.toString());
                }
                return builder.toString();
            }
        }
    }
}
