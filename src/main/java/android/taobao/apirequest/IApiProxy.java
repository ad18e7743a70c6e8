/*
 * Contract for retrying a call by its ApiID and for cancelling it.
 */
package android.taobao.apirequest;

public interface IApiProxy {

	ApiID asyncRetryApiCall(ApiID apiID);

	boolean cancelApiCall(ApiID apiID);
}
