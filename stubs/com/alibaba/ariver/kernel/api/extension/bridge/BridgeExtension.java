/* Stand-in for the mini-program container's BridgeExtension (outside SDK): a class whose
 * @ActionFilter methods answer bridge calls from mini-program pages; the container tells it when
 * it is set up and torn down, and asks which permission its calls need (null: none). */
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {
    void onInitialized();

    void onFinalized();

    Permission permit();
}
