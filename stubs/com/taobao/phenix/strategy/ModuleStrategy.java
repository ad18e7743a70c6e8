/* Stand-in for the image library's ModuleStrategy (outside SDK): how the images of one module are
   scheduled and cached (schedule priority, memory and disk cache priorities, whether the memory and disk
   caches are used). The stand-in image library loads without these, so they are only kept. */
package com.taobao.phenix.strategy;

public class ModuleStrategy {
    public final String name;
    public final int schedulePriority;
    public final int memoryCachePriority;
    public final int diskCachePriority;
    public final boolean preferMemoryCache;
    public final boolean preferDiskCache;

    public ModuleStrategy(String name, int schedulePriority, int memoryCachePriority, int diskCachePriority,
                          boolean preferMemoryCache, boolean preferDiskCache) {
        this.name = name;
        this.schedulePriority = schedulePriority;
        this.memoryCachePriority = memoryCachePriority;
        this.diskCachePriority = diskCachePriority;
        this.preferMemoryCache = preferMemoryCache;
        this.preferDiskCache = preferDiskCache;
    }
}
