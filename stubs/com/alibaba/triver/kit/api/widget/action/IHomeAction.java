/* Stand-in for the mini-app kit's home action (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface IHomeAction {
}
