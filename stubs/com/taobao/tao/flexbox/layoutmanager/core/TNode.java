/* Stand-in for the template engine's node (outside SDK; rendering engine): a node of a rendered page. */
package com.taobao.tao.flexbox.layoutmanager.core;

public class TNode {
}
