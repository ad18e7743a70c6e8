/* Stand-in for the mini-program container's RemoteController (outside SDK): decides whether an extension call runs in
 * another process; the stand-in runs every call in place. */
package com.alibaba.ariver.kernel.api.remote;

public interface RemoteController {
    boolean shouldRemote(Class<?> extensionClass);
}
