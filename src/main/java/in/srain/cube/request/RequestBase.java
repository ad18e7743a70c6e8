package in.srain.cube.request;

/**
 * A request with its data and, after a failure, the fail data. With a RequestProxyFactory set on the
 * RequestManager, the factory prepares the request before it is sent and checks the server's JSON before
 * the request turns it into its result (a null answer means the factory has set the fail data).
 */
public abstract class RequestBase<T> implements IRequest<T> {

    private RequestData mRequestData = new RequestData();
    private FailData mFailData;
    private boolean mHasBeenCanceled = false;

    @Override
    public RequestData getRequestData() {
        return mRequestData;
    }

    @Override
    public void send() {
        prepareForFactory();
        prepareRequest();
        doSendRequest();
    }

    @Override
    public T requestSync() {
        prepareForFactory();
        prepareRequest();
        return doRequestSync();
    }

    private void prepareForFactory() {
        RequestProxyFactory factory = RequestManager.getInstance().getRequestProxyFactory();
        if (factory != null) {
            factory.prepareRequest(this);
        }
    }

    @Override
    public void cancelRequest() {
        mHasBeenCanceled = true;
        onCancel();
    }

    /**
     * An empty or unreadable answer is a data format error.
     */
    @Override
    public T onDataFromServer(String data) {
        JsonData jsonData = JsonData.create(data);
        if (jsonData == null || jsonData.length() == 0) {
            setFailData(FailData.dataFormatError(this, data));
            return null;
        }
        RequestProxyFactory factory = RequestManager.getInstance().getRequestProxyFactory();
        if (factory != null) {
            jsonData = factory.processOriginDataFromServer(this, jsonData);
            if (jsonData == null) {
                return null;
            }
        }
        return processOriginDataFromServer(jsonData);
    }

    protected boolean hasBeenCanceled() {
        return mHasBeenCanceled;
    }

    protected void onCancel() {
    }

    @Override
    public RequestBase setFailData(FailData failData) {
        mFailData = failData;
        return this;
    }

    @Override
    public FailData getFailData() {
        return mFailData;
    }

    protected abstract void doSendRequest();

    protected abstract T doRequestSync();

    protected abstract void prepareRequest();
}
