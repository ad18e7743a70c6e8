/* Stand-in for the main-fragment framework's fragment interface (outside SDK): a page that runs as a fragment
 * inside the main activity. */
package com.taobao.tao.tbmainfragment;

public interface ISupportFragment {
}
