/* Stand-in for the file uploader's ITaskListener (outside SDK): told how an upload goes. */
package com.uploader.export;

public interface ITaskListener {

    void onWait(IUploaderTask task);

    void onStart(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onCancel(IUploaderTask task);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);
}
