/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.hyengine.hyquickjs.jsi;

public class Events {

}
