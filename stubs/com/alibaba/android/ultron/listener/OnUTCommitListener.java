/* Stand-in for the ultron view framework's analytics hook (outside SDK): what a page instance is given to hear of
 * its analytics records; kept by the instance. */
package com.alibaba.android.ultron.listener;

public interface OnUTCommitListener {
}
