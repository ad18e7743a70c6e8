/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.taobao.sns.app.rebateorder;

public class JifenbaoEvent {
}
