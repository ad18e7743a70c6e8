/* Stand-in for the image library's disk cache supplier (outside SDK): hands out the disk cache for a request
   priority, or null where that priority has none. */
package com.taobao.phenix.cache.disk;

public interface DiskCacheSupplier {

    DiskCache get(int standardPriority);
}
