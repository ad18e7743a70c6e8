/* Stand-in for the key-value store's options (outside SDK): the defaults are used. */
package com.taobao.android.protodb;

public class Config {
}
