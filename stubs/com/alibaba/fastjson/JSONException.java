/* Stand-in for the fastjson library's JSONException (outside SDK): the unchecked error that
 * parsing, binding and serializing throw. */
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
