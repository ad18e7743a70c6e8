/* Stand-in for the unw image module's download callback interface (outside SDK): told when an image url has
   loaded or failed. */
package telnenor.com.unwimage.interfaces;

public interface DownloadLisenter {
    void onSuccess(String url);

    void onFail(String url, String errorCode, String errorMsg);
}
