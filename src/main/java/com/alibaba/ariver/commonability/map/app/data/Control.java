/*
 * Serializable control with an id, position, icon path and clickable flag, compared by value.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

public class Control implements Serializable {

    public int id;
    public Position position;
    public String iconPath;
    /**
     * Stays false unless set, so a control is not clickable by default.
     */
    public boolean clickable = false;

    /**
     * Requires the exact same class, then compares id, clickable, position and iconPath, treating
     * two null references as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Control control = (Control) o;

        if (id != control.id) return false;
        if (clickable != control.clickable) return false;
        if (position != null ? !position.equals(control.position) : control.position != null)
            return false;
        return iconPath != null ? iconPath.equals(control.iconPath) : control.iconPath == null;

    }

    /**
     * Uses only id, which equal controls must share, so controls that differ only in other fields
     * land in the same bucket.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
