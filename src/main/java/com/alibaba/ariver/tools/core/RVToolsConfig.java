package com.alibaba.ariver.tools.core;

import android.os.Bundle;

/**
 * Whether the local debugging tools run for an app started with the given start params.
 */
public interface RVToolsConfig {

    boolean isEnable(Bundle startParams);
}
