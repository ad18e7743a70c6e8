/* Stand-in for the mini-app kit's index-page action with a badge (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface IIndexPageAction {

    boolean hasIndexBadge();

    void resetIndexBadge();

    void scaleIndexBadge();
}
