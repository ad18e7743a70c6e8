package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The app infos and packages the host ships with the client, used when none can be fetched.
 */
public interface RVResourcePresetProxy extends Proxiable {
}
