/*
 * Receives a typed recognition result with a callback object, a failure, or a request to re-check.
 */
package telnenor.com.unwshare.interfaces;

public interface RecognizeListener<T> {
    void onSuccess(T result, Object callBackObj);
    void onFail(String errorCode,String msg);
    void  reCheck();
}
