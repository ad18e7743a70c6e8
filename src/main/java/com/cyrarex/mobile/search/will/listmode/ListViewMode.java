/*
 * Names the display modes; toString reports undefined as "grid" and bigimg as "pic".
 */
package com.cyrarex.mobile.search.will.listmode;

public enum ListViewMode {
    undefined, list, grid,bigimg;

    @Override
    public String toString() {
        return this == undefined ? "grid" : (this == bigimg ? "pic" : super.toString());
    }
}
