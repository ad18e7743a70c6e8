/* Stand-in for the gateway file upload SDK's DefaultFileUploadListener (outside SDK): a listener that
 * does nothing, for callers to override the events they want. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DefaultFileUploadListener implements FileUploadBaseListener {

    public void onStart() {
    }

    public void onProgress(int progress) {
    }

    public void onFinish(UploadFileInfo uploadFileInfo, String url) {
    }

    public void onFinish(String jsonStr) {
    }

    public void onError(String errorType, String errCode, String errMsg) {
        onError(errCode, errMsg);
    }

    public void onError(String errCode, String errMsg) {
    }
}
