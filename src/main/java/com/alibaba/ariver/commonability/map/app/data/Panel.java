/*
 * Serializable panel with an id, a position and a Layout, compared by value.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

public class Panel implements Serializable {

    public int id;
    public Position position;
    public Layout layout;

    /**
     * Compares id, then position and layout null-safely, with layout using Layout.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Panel)) return false;

        Panel panel = (Panel) o;

        if (id != panel.id) return false;
        if (position != null ? !position.equals(panel.position) : panel.position != null)
            return false;
        return layout != null ? layout.equals(panel.layout) : panel.layout == null;

    }

    /**
     * Uses only id, which equal panels always share.
     */
    @Override
    public int hashCode() {
        return id;
    }

}
