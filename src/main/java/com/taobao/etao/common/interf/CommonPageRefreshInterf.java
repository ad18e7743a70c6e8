/*
 * Contract for objects that can reload their page content on request.
 */
package com.taobao.etao.common.interf;

public interface CommonPageRefreshInterf {
    public void refreshPage();
}
