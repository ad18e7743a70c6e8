/* Stand-in for the network SDK's environment constants (outside SDK). */
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
