/* Stand-in for the mini-program container's ResourcePackage (outside SDK): an installed package of a mini app's (or
 * the framework's) files. The container of this build loads pages from the network, so none is installed. */
package com.alibaba.ariver.resource.api.content;

public interface ResourcePackage {
}
