package in.srain.cube.request;

/**
 * Picks the proxy that sends a request, and takes part in every request it sends: before sending,
 * on the server's raw answer (returning the data to use, or null after setting the fail data) and
 * on failure.
 */
public interface RequestProxyFactory {

    IRequestProxy createProxyForRequest(IRequest request);

    void prepareRequest(RequestBase request);

    JsonData processOriginDataFromServer(RequestBase request, JsonData data);

    void onRequestFail(RequestBase request, FailData failData);
}
