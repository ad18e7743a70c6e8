/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrarex.mobile.ut;

public class AutoUserTrackHelper {
}
