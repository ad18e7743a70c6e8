/*
 * Callback for a download's outcome by url, with an error code and message.
 */
package telnenor.com.unwimage.interfaces;

public interface DownloadLisenter {
    void onSuccess(String url);

    void onFail(String url, String errorCode, String errorMsg);
}
