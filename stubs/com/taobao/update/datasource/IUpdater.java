/* Stand-in for the update library's updater contract (outside SDK): a source of update data (slide, push ...)
   that tells its registered listeners when it has some. */
package com.taobao.update.datasource;

import com.taobao.update.datasource.data.UpdateDataListener;

public interface IUpdater {

    void dispatchUpdate(String source, boolean background, String data, String... args);

    void registerDataListener(UpdateDataListener listener);

    void unRegisterDataListener(UpdateDataListener listener);

    String from();
}
