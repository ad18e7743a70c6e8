/* Stand-in for the launcher SDK's start options (outside SDK): the options a launcher hands to an
 * application delegate's bindApp; the delegates here read none of them. */
package com.taobao.android.launcher.config;

public class BaseOptions {
}
