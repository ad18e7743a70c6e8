/* Stand-in for the mtop SDK's DefaultBodyHandlerImpl (outside SDK): hands a request body held in memory out piece by
   piece. */
package mtopsdk.mtop.network;

import anetwork.channel.IBodyHandler;

public class DefaultBodyHandlerImpl implements IBodyHandler {

    private final byte[] data;

    private int position;

    public DefaultBodyHandlerImpl(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean isCompleted() {
        return data == null || position >= data.length;
    }

    @Override
    public int read(byte[] buffer) {
        if (isCompleted()) {
            return -1;
        }
        int count = Math.min(buffer.length, data.length - position);
        System.arraycopy(data, position, buffer, 0, count);
        position += count;
        return count;
    }
}
