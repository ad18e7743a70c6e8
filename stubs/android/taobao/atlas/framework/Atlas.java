/* Stand-in for the bundle framework that loads the app's modules (outside SDK, hot-patch/module runtime): the
   whole app is one class path here, so no bundle is installed; bundle listeners are kept but no bundle
   event ever comes. */
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Atlas {
    private static final Atlas sInstance = new Atlas();
    private final List<BundleListener> mBundleListeners = new CopyOnWriteArrayList<BundleListener>();

    public static Atlas getInstance() {
        return sInstance;
    }

    /** The installed bundle at that location; none is installed here. */
    public Bundle getBundle(String location) {
        return null;
    }

    public void addBundleListener(BundleListener listener) {
        mBundleListeners.add(listener);
    }

    public void removeBundleListener(BundleListener listener) {
        mBundleListeners.remove(listener);
    }
}
