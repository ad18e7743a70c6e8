/* Stand-in for the file uploader's IUploaderTask (outside SDK): the file an upload sends and its business type. */
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {

    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
