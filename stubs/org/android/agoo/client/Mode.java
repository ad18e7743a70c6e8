/* Stand-in for the push channel's server mode (outside SDK): which push environment to register with; no push channel is connected. */
package org.android.agoo.client;

public enum Mode {
    TAOBAO
}
