/*
 * A holder for a single public name string.
 */
package com.cyrarex.mobile.haitao.dynamic;

public class StringDataModel {
    public String name;
}
