/*
 * Callback that receives a download's request group and its disk result.
 */
package in.srain.cube.request;

public interface DownloadHttpResponseCallback {
    public void onResponse(final String requestGroup, final DownloadRxHttpRequest.DiskResult result);
}
