/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.cyrarex.mobile.haitao.weapp;

public class HaitaoWeappController {
}
