/* Stand-in for the bundle framework's bundle (outside SDK, module runtime): a module with its own class loader.
   None is created here (Atlas installs no bundle). */
package android.taobao.atlas.framework;

public abstract class BundleImpl implements org.osgi.framework.Bundle {

    public abstract ClassLoader getClassLoader();
}
