/*
 * Carries one home result with its position, first-page flag and success flag.
 */
package com.taobao.etao.app.home;

import com.taobao.etao.app.home.v8.HomeResult;

public class HomeDataEvent {
    public HomeResult homeResult;
    public int pos;
    public boolean isFirstPage;
    public boolean isSuccess;
}
