package com.taobao.pha.core.tabcontainer;

/**
 * Gives the content of a resource that the app's manifest maps to a locally packaged resource.
 */
public interface IPackageResourceHandler {

    /** The content for the manifest's resource value, or null when it is not packaged. */
    String getPackageResource(String resourceValue);
}
