/* Stand-in for the network SDK's Header (outside SDK): one request or answer header, a name and its value. */
package anetwork.channel;

public interface Header {

    String getName();

    String getValue();
}
