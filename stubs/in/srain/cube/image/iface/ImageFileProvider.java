/* Stand-in for the oldest cube-sdk form's image file cache (outside library): the served cube-sdk 1.0.44 keeps
   image files through ImageDiskCacheProvider, which this extends so that an ImageProvider takes it. */
package in.srain.cube.image.iface;

import in.srain.cube.diskcache.DiskCache;
import in.srain.cube.image.ImageDiskCacheProvider;

public abstract class ImageFileProvider extends ImageDiskCacheProvider {

    protected ImageFileProvider(DiskCache diskCache) {
        super(diskCache);
    }
}
