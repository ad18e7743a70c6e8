/* Stand-in for the mini-program container's RVExtensionService (outside SDK): hands out the
 * process-wide extension manager. */
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVExtensionService extends Proxiable {
    ExtensionManager getExtensionManager();
}
