/* Stand-in for the network library's finish event (outside SDK): how one request ended (its HTTP code, or a
 * negative error code, and a description) with the caller's context. */
package anetwork.channel.aidl;

public class DefaultFinishEvent {
    private final int mHttpCode;
    private final String mDesc;
    private Object mContext;

    public DefaultFinishEvent(int httpCode, String desc) {
        mHttpCode = httpCode;
        mDesc = desc;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public Object getContext() {
        return mContext;
    }

    public void setContext(Object context) {
        mContext = context;
    }
}
