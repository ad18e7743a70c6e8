/*
 * Checked IOException for protocol errors. The constructors that take a cause attach it through
 * initCause. The cause-only constructor uses cause.toString() as its message, or null when there
 * is no cause.
 */
package com.selrovel.lws.protocol;

import java.io.IOException;

public class LwsException extends IOException{

	private static final long serialVersionUID = 4511006460650708967L;

	public LwsException(String msg) {
        super(msg);
    }

    public LwsException (String msg, Throwable cause){
        super(msg);
        initCause(cause);
    }

    public LwsException(Throwable cause) {
        super((cause == null ? null : cause.toString()));
        initCause(cause);
    }

}
