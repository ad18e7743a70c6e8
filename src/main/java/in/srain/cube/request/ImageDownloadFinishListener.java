/*
 * Callback fired when a batch of images tied to a tempId finishes downloading, carrying a success
 * flag, a map of resulting Uris and a list of error strings.
 */
package in.srain.cube.request;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ImageDownloadFinishListener {
    void onImageDownloadFinish(String tempId, boolean success, Map<String, Uri> imageUriList, List<String> errorList);
}
