/* Stand-in for the remote-config SDK's OBaseListener (outside SDK): the common type of the config listeners that the config service calls back. */
package com.taobao.orange;

public interface OBaseListener {
}
