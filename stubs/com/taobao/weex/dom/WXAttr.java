/* Stand-in for the weex engine's component attributes (outside SDK, a rendering engine): the attribute map a page gave a component. */
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
