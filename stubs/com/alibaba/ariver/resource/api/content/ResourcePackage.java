/* Stand-in for the mini-program container's ResourcePackage (outside SDK): an installed package of a mini app's (or
 * the framework's) files. The container of this build loads pages from the network, so none is installed. */
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.Set;

public interface ResourcePackage {
    /** The app (or framework package) id the package belongs to. */
    String appId();

    /** The package's version, once it is set up. */
    String version();

    /** Reads the package's files (again with reRun). */
    void setup(boolean reRun);

    /** Whether its files have been read. */
    boolean isReady();

    /** The file the query asks for, or null when the package has none. */
    Resource get(ResourceQuery query);

    void add(Resource resource);

    Resource remove(String url);

    /** The urls of the files it holds. */
    Set<String> keySet();

    int count();
}
