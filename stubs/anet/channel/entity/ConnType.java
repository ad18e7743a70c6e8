/* Stand-in for the network SDK's ConnType (outside SDK): the protocol of a connection, e.g. "http", "https",
   "spdy". */
package anet.channel.entity;

public class ConnType {

    public static final ConnType HTTP = new ConnType("http");

    public static final ConnType HTTPS = new ConnType("https");

    public static final ConnType SPDY = new ConnType("spdy");

    private final String name;

    public ConnType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
