/* Stand-in for the newer key-value store's Key (outside SDK): the name of one entry of a store; its text is the
   entry's name. */
package com.taobao.android.protodb;

public class Key {
    private final String key;

    public Key(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && (key == null ? ((Key) o).key == null : key.equals(((Key) o).key));
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return key;
    }
}
