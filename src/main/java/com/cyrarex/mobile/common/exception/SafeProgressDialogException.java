/*
 * Unchecked exception with a fixed message, used when a progress dialog is given a context that is
 * not an activity.
 */
package com.cyrarex.mobile.common.exception;

public class SafeProgressDialogException extends RuntimeException {
	private static final long serialVersionUID = 2762982299438875400L;

	public SafeProgressDialogException() {
        super("need a activity context, otherwise i can not protected your activity");
    }
}
