/* Stand-in for the network SDK's Param (outside SDK): one query or form parameter, a key and its value. */
package anetwork.channel;

public interface Param {

    String getKey();

    String getValue();
}
