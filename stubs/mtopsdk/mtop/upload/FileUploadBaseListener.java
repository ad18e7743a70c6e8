/* Stand-in for the gateway file upload SDK's FileUploadBaseListener (outside SDK): what an upload
 * tells its caller - start, progress, the uploaded file with its URL, and errors. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(UploadFileInfo uploadFileInfo, String url);

    void onFinish(String jsonStr);

    void onError(String errorType, String errCode, String errMsg);

    void onError(String errCode, String errMsg);
}
