/* Stand-in for the file uploader's ITaskResult (outside SDK): where an uploaded file can be fetched, and the
 * server's answer fields (the URL also under "x-arup-file-url"). */
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {

    String getFileUrl();

    Map<String, String> getResult();
}
