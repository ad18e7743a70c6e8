/* Stand-in for the network library's pooled byte buffer (outside SDK): a backing array of which the first getDataLength() bytes hold data. */
package anet.channel.bytes;

public class ByteArray {
    private final byte[] buffer;
    private int dataLength;

    public ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
