/* Stand-in for the file uploader's IUploaderManager (outside SDK): uploads files in the background (see
 * UploaderCreator for where they go). */
package com.uploader.export;

import android.content.Context;
import android.os.Handler;

public interface IUploaderManager {

    boolean isInitialized();

    boolean initialize(Context context, IUploaderDependency dependency);

    /** Starts the upload; the listener is told on the handler, or on the main Looper when it is null. */
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
