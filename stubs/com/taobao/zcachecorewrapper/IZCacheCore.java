/* Stand-in for the offline package cache's IZCacheCore (outside SDK): the callback a package update answers
 * through. */
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {
    interface UpdateCallback {
        void finish(String packageName, Error error);
    }
}
