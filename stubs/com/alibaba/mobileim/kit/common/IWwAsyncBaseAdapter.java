/* Stand-in for the older IM kit's list adapter type (outside SDK): an adapter whose rows load their pictures in the
 * background; the kit's lists are not part of this app. */
package com.alibaba.mobileim.kit.common;

public interface IWwAsyncBaseAdapter {
}
