/* Stand-in for the template engine's (v2) registration error (outside SDK, a rendering engine): a name registered
 * twice or a missing handler. */
package com.taobao.android.dinamic.exception;

public class DinamicException extends Exception {
    public DinamicException(String message) {
        super(message);
    }
}
