/* Stand-in for the bundle framework's lifecycle listener (outside SDK, module runtime): told each bundle event;
   the default does nothing. */
package android.taobao.atlas.runtime;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

public class BundleLifecycleHandler implements SynchronousBundleListener {

    @Override
    public void bundleChanged(BundleEvent event) {
    }
}
