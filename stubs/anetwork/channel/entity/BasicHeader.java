/* Stand-in for the network SDK's BasicHeader (outside SDK): a header with a fixed name and value. */
package anetwork.channel.entity;

import anetwork.channel.Header;

public class BasicHeader implements Header {

    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
