/* Stand-in for the key-value store's LSDBConfig (outside SDK): the options of an LSDB store; the SharedPreferences-backed stand-in needs none beyond the defaults. */
package com.ali.protodb.lsdb;

public class LSDBConfig {
}
