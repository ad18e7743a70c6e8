/* Stand-in for the newer cube-sdk form of LoadMoreUIHandler (outside library; the served cube-sdk 1.0.44 lacks
   onLoadError): what the load-more footer shows while loading, after a page, while waiting, and on an error.
   onLoadError is a default method so that the served footer view, which predates it, still fits. */
package in.srain.cube.views.loadmore;

public interface LoadMoreUIHandler {

    int STATUS_LOADED_EMPTY = 1;
    int STATUS_LOADED_NO_MORE = 1;

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    default void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
    }
}
