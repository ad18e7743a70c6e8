/* Stand-in for the old image binding library's ImagePoolBinder (outside SDK): an ImageBinder
   owned by one page; the pool arguments are kept only for the caller's signature. */
package android.taobao.imagebinder;

import android.app.Application;

public class ImagePoolBinder extends ImageBinder {

    private final String name;

    public ImagePoolBinder(String name, Application application, int poolType, int flags) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
