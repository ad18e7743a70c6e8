/* Stand-in for the older IM kit's expression-page presenter contract (outside SDK): a presenter starts when its
 * view comes to the front. */
package com.alibaba.mobileim.expressionpkg;

public interface BasePresenter {

    void start();
}
