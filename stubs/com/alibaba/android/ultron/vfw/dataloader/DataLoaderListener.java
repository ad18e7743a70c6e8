/* Stand-in for the ultron view framework's data-load listener (outside SDK): hears how a load went; before a
 * finished load renders, onDataLoadFinishBefore may stop it. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.vfw.instance.UltronError;

public abstract class DataLoaderListener {

    public boolean onDataLoadFinishBefore(DataLoaderResult result) {
        return true;
    }

    public void onDataLoadFinished(DataLoaderResult result) {
    }

    public void onDataLoadFailed(DataLoaderResult result, UltronError error) {
    }

    public DataParseResult onDataParseFinished(DataParseResult result) {
        return result;
    }
}
