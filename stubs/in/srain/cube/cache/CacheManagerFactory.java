/* Stand-in for the cube-sdk CacheManagerFactory in the newer form that shares one cache (outside library;
   the served cube-sdk 1.0.44 opens a second cache on the same folder): the default cache is
   CacheManager's shared instance, set up from the Cube context when nothing has set it up yet. */
package in.srain.cube.cache;

import in.srain.cube.Cube;

public class CacheManagerFactory {

    public static CacheManager getDefault() {
        if (CacheManager.getInstance() == null) {
            CacheManager.init(Cube.getInstance().getContext());
        }
        return CacheManager.getInstance();
    }
}
