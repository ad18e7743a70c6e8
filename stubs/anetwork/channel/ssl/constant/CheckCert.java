/* Stand-in for the network library's certificate check results (outside SDK), each with the number
   it is passed as. */
package anetwork.channel.ssl.constant;

public enum CheckCert {
    USEABLE(0),
    NOT_USEABLE(1);

    private final int value;

    CheckCert(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
