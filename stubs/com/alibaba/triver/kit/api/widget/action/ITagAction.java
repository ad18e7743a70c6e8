/* Stand-in for the mini-app kit's action showing a tag (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface ITagAction {

    void setTag(String tag);
}
