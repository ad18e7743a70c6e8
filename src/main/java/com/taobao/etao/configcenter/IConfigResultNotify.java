package com.taobao.etao.configcenter;

import java.util.Map;

/**
 * Told of the items whose content changed: key to content.
 */
public interface IConfigResultNotify {
    void resultNotify(Map<String, String> configResult);
}
