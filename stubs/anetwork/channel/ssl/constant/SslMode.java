/* Stand-in for the network library's SSL modes (outside SDK), each with the number it is passed as. */
package anetwork.channel.ssl.constant;

public enum SslMode {
    SSL_0_RTT(0),
    SSL_1_RTT(1),
    SSL_NOT_ENCRYPT(2);

    private final int value;

    SslMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
