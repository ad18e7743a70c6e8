/*
 * Checked exception for DinamicX errors, whose four constructors pass the message and/or cause
 * straight to Exception.
 */
package com.taobao.android.dinamicx.exception;

public class DXException extends Exception {
  public DXException() {
    super();
  }

  public DXException(String message) {
    super(message);
  }

  public DXException(String message, Throwable cause) {
    super(message, cause);
  }

  public DXException(Throwable cause) {
    super(cause);
  }
}
