/*
 * Stores a template's event chains keyed by event name, plus a map of expression nodes keyed by
 * string. Lookups return null for unknown keys, and puts replace any existing entry under the same
 * key.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.dinamicx.expression.DXExprNode;

import java.util.HashMap;
import java.util.Map;

public class DXEventChains {

  private Map<String, DXEventChain> dxEventChainMap;

  private Map<String, DXExprNode> codeMap;

  public DXEventChains() {
    dxEventChainMap = new HashMap<>();
    codeMap = new HashMap<>();
  }

  /**
   * Returns true unconditionally, overwriting an earlier chain with the same name.
   */
  public boolean putEventChain(String eventName, DXEventChain eventChain) {
    dxEventChainMap.put(eventName, eventChain);
    return true;
  }

  public DXEventChain getDxEventChain(String eventName) {
    return dxEventChainMap.get(eventName);
  }

  public DXExprNode getCodeMap(String key) {
    return codeMap.get(key);
  }

  public void putALLCodeMap(Map<String, DXExprNode> map) {
    if (map == null) {
      return;
    }
    codeMap.putAll(map);
  }

  public void putCodeMap(String key, DXExprNode node) {
    codeMap.put(key, node);
  }


  /**
   * Each chain is copied through its own deepClone, so the chains can change independently.
   * Because the code map is shared, a putCodeMap on either object is visible to both.
   */
  public DXEventChains deepClone() {
    DXEventChains clone = new DXEventChains();
    for (Map.Entry<String, DXEventChain> entry : dxEventChainMap.entrySet()) {
      clone.putEventChain(entry.getKey(), entry.getValue().deepClone());
    }
    // the code map is shared with the clone, not copied
    clone.codeMap = codeMap;
    return clone;
  }
}
