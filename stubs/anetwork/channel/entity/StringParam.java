/* Stand-in for the network SDK's StringParam (outside SDK): a query or form parameter with a string key and value. */
package anetwork.channel.entity;

import anetwork.channel.Param;

public class StringParam implements Param {

    private final String key;
    private final String value;

    public StringParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
