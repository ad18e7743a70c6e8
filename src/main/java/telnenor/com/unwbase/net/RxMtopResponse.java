package telnenor.com.unwbase.net;

/**
 * The outcome of an RxMtopRequest: on success the decoded result, on failure the gateway's
 * ret code and message.
 */
public class RxMtopResponse<T> {
    public boolean isReqSuccess;
    public T result;
    public String retCode;
    public String retMsg;

    public RxMtopResponse() {
    }
}
