package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point asked whether an app (or plugin) is one of the host's own official apps, whose
 * calls need no authorization by the user.
 */
public interface OfficialAppPoint extends Extension {
    boolean isOfficial(String appId);
}
