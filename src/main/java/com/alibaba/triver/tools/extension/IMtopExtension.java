package com.alibaba.triver.tools.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Tells the tools which gateway environment (online, pre-release, daily) the app talks to.
 */
public interface IMtopExtension extends Extension {
    String getEnviroment();
}
