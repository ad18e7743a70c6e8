/* Stand-in for the oldest cube-sdk form's LRU image file cache (outside library): a least-recently-used folder
   of image files of the given size, kept by the served SimpleDiskLruCache. */
package in.srain.cube.image.impl;

import in.srain.cube.diskcache.lru.SimpleDiskLruCache;
import in.srain.cube.image.iface.ImageFileProvider;

import java.io.File;

public class LruImageFileProvider extends ImageFileProvider {

    public LruImageFileProvider(long size, File path) {
        super(new SimpleDiskLruCache(path, 1, size));
    }

    public void initDiskCacheAsync() {
        openDiskCacheAsync();
    }
}
