/* Stand-in for the mini-app kit's action showing loading progress (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface ILoadingAction {

    void showLoading();

    void hideLoading();
}
