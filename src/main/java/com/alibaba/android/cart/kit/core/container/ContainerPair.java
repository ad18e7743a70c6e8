/*
 * Pairs a string key with a container and compares pairs by value. Two pairs are equal when each
 * field is either null in both or equal by equals. hashCode XORs the two field hashes, using 0 for
 * null, so equal pairs hash alike. Both fields are public and mutable, so changing one after the
 * pair goes into a hash-based collection changes its hash.
 */
package com.alibaba.android.cart.kit.core.container;

public class ContainerPair {

    public String key;
    public BaseContainer container;

    public ContainerPair(String key, BaseContainer container) {
        this.key = key;
        this.container = container;
    }

    @Override
    public boolean equals(Object object) {

        if (object == null)
            return false;

        if ( !(object instanceof ContainerPair)) {
            return false;
        }

        ContainerPair pair = (ContainerPair) object;

        if ( ! checkFild(this.key, pair.key) ) {
            return false;
        }

        if ( !checkFild(this.container, pair.container)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int keyHash = this.key == null ? 0 : key.hashCode();
        int containerHash = this.container == null ? 0 : container.hashCode();

        // A pair with a null key hashes to its container's hash alone.
        return keyHash ^ containerHash;
    }


    /**
     * Null-safe equality: (null, null) gives true, (null, "a") gives false, and otherwise the
     * first value's equals decides.
     */
    private boolean checkFild( Object fild, Object other) {

        if (fild == null && other == null) {
            return true;
        }

        if (fild == null || other == null) {
            return false;
        }

        return fild.equals(other);
    }
}
