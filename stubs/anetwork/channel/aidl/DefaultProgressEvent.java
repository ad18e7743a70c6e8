/* Stand-in for the network SDK's DefaultProgressEvent (outside SDK): one piece of a response body as it arrives:
   its index, size, the total expected, a description and the bytes, with the caller's context. */
package anetwork.channel.aidl;

public class DefaultProgressEvent {

    private int index;
    private int size;
    private int total;
    private String desc;
    private byte[] bytedata;
    private Object context;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }
}
