/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrarex.mobile.update.module;

public class UpdateDNO {
}
