/* Stand-in for the mini-app kit's favourite (follow) action (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface IFavorAction {

    void switchFavorStatus(boolean isFavor);
}
