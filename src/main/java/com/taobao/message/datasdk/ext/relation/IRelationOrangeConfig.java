/*
 * Exposes a map from string keys to lists of strings.
 */
package com.taobao.message.datasdk.ext.relation;

import java.util.List;
import java.util.Map;

public interface IRelationOrangeConfig {
    Map<String, List<String>> getBizMap();
}
