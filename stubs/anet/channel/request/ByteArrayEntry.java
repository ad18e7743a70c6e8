/* Stand-in for the network library's byte-array request body (outside SDK): the bytes sent as a request's body
 * (RequestImpl reads them from this field). */
package anet.channel.request;

public class ByteArrayEntry {
    private final byte[] bytes;

    public ByteArrayEntry(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
