/* Stand-in for the network library's connection kinds (outside SDK): plain HTTP or a SPDY session. */
package anetwork.channel.entity;

public enum ConnTypeEnum {
    HTTP,
    SPDY
}
