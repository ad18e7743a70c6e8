/* Stand-in for the network SDK's EventType (outside SDK): what happens on a long connection. */
package anet.channel.entity;

public enum EventType {
    CONNECTED, CONNECT_FAIL, DISCONNECTED, AUTH_SUCC, AUTH_FAIL, PING_SEND, PIND_RECEIVE, DATA_SEND, DATA_RECEIVE
}
