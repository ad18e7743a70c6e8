package in.srain.cube.request;

/**
 * Hands each request to the proxy that sends it. With a RequestProxyFactory set, the factory picks the
 * proxy per request (a null answer falls back to the plain proxy) and takes part in preparing the
 * request, in checking the server's answer and in failures; SimpleRequest asks it at those points.
 */
public class RequestManager {

    private static RequestManager sInstance;

    private IRequestProxy mProxy;
    private RequestProxyFactory mRequestProxyFactory;

    private final IRequestProxy mFactoryProxy = new IRequestProxy() {
        @Override
        public <T> T requestSync(IRequest<T> request) {
            return proxyFor(request).requestSync(request);
        }

        @Override
        public <T> void sendRequest(IRequest<T> request) {
            proxyFor(request).sendRequest(request);
        }
    };

    public static RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    public void setRequestProxy(IRequestProxy proxy) {
        mProxy = proxy;
    }

    public void setRequestProxyFactory(RequestProxyFactory factory) {
        mRequestProxyFactory = factory;
    }

    public RequestProxyFactory getRequestProxyFactory() {
        return mRequestProxyFactory;
    }

    /**
     * The proxy that requests are sent through: the one set with setRequestProxy, else one that asks
     * the factory for each request, else the plain proxy.
     */
    public IRequestProxy getRequestProxy() {
        if (mProxy != null) {
            return mProxy;
        }
        if (mRequestProxyFactory != null) {
            return mFactoryProxy;
        }
        return DefaultRequestProxy.getInstance();
    }

    private IRequestProxy proxyFor(IRequest request) {
        IRequestProxy proxy = mRequestProxyFactory.createProxyForRequest(request);
        return proxy != null ? proxy : DefaultRequestProxy.getInstance();
    }
}
