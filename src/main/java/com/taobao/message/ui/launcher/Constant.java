/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.message.ui.launcher;

public class Constant {

}
