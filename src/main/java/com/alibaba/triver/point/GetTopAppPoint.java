package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Set;

/**
 * Extension point that names the apps used most (their ids), whose resources are worth preloading.
 */
public interface GetTopAppPoint extends Extension {
    Set<String> getTopApp();
}
