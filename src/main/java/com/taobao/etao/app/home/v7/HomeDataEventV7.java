/*
 * Carries the outcome of one home data load to subscribers, tagged with its tab position.
 */
package com.taobao.etao.app.home.v7;

public class HomeDataEventV7 {
    public HomeResultV7 homeResult;
    public int pos;
    public boolean isSuccess;
    public boolean isFirstPage;
}
