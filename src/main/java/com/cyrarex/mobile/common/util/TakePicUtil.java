/*
 * Declares TakePicUtil as a class with no fields or methods.
 */
package com.cyrarex.mobile.common.util;

public class TakePicUtil {

}
