/*
 * A checked exception type that adds no fields or constructors of its own.
 */
package com.taobao.message.container.common.custom.exception;

public class MDCExcepition extends Exception {
}
