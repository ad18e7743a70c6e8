/*
 * Declares an empty public class named Package, with no members.
 */
package com.taobao.message.launcher.init.sync.datatype;

public class Package {
}
