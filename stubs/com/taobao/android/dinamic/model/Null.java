/* Stand-in for the old template engine's null marker (outside SDK): stands for an explicit null value where a
   missing one must be told apart. */
package com.taobao.android.dinamic.model;

public class Null {

    @Override
    public String toString() {
        return "null";
    }
}
