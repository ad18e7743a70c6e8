package in.srain.cube.request;

/**
 * A request whose handler turns the server's JSON into the result and hears of success and failure.
 * The handler is taken as a plain RequestHandler: callers that ignore the result give a JSON handler to a
 * request of another type. The request proxy factory, when set, hears of failures before the handler
 * (RequestBase lets it prepare the request and check the JSON).
 */
public class SimpleRequest<T> extends RequestBase<T> implements IRequest<T> {

    private RequestHandler mRequestHandler;

    public SimpleRequest() {
    }

    public SimpleRequest(RequestHandler<T> handler) {
        setRequestHandler(handler);
    }

    public SimpleRequest setRequestHandler(RequestHandler handler) {
        mRequestHandler = handler;
        return this;
    }

    @Override
    protected void doSendRequest() {
        RequestManager.getInstance().getRequestProxy().sendRequest(this);
    }

    @Override
    protected T doRequestSync() {
        return RequestManager.getInstance().getRequestProxy().requestSync(this);
    }

    @Override
    protected void prepareRequest() {
    }

    @Override
    public void onRequestSuccess(T data) {
        if (mRequestHandler != null) {
            mRequestHandler.onRequestFinish(data);
        }
    }

    @Override
    public void onRequestFail(FailData failData) {
        RequestProxyFactory factory = RequestManager.getInstance().getRequestProxyFactory();
        if (factory != null) {
            factory.onRequestFail(this, failData);
        }
        if (mRequestHandler != null) {
            mRequestHandler.onRequestFail(failData);
        }
    }

    @Override
    public T processOriginDataFromServer(JsonData jsonData) {
        if (mRequestHandler != null) {
            return (T) mRequestHandler.processOriginData(jsonData);
        }
        return null;
    }
}
