/*
 * Identifies a kind of synced data by namespace and name and serves as a map key, so equals and
 * hashCode use exactly these two fields.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/**
 * A kind of synced data: its namespace and data type name.
 */
@Keep
public class SyncTypeID implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields are public and mutable; changing one while the object is a key in a hash map leaves
     * it filed under its old hash.
     */
    public int namespace;

    public String name;

    public SyncTypeID(int namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SyncTypeID)) {
            return false;
        }
        SyncTypeID other = (SyncTypeID) o;
        // Objects.equals treats two null names as equal.
        return namespace == other.namespace && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, name);
    }

    @Override
    public String toString() {
        return "SyncTypeID{namespace=" + namespace + ", name='" + name + "'}";
    }
}
