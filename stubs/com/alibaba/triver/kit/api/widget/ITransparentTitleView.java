/* Stand-in for the mini-app kit's transparent-title view (outside SDK): a title bar that tells its transparentTitle mode. */
package com.alibaba.triver.kit.api.widget;

public interface ITransparentTitleView {

    String getTransparentTitle();
}
