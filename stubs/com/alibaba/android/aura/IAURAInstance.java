/* Stand-in for the AURA page framework's IAURAInstance (outside SDK): a running AURA page, as the user context names
 * it. */
package com.alibaba.android.aura;

public interface IAURAInstance {
}
