/*
 * Declares a tracked page that can create and report its page name, plus shared names and SPM
 * values for the detail and order-confirm pages.
 */
package com.taobao.sns.usertrack;

public interface IUTPage {
    public static final String DETAIL_PAGE_NAME = "Page_EtaoDetail";
    public static final String DETAIL_SPM_DATA = "1002.8177863";
    public static final String ETAO_ORDER_NAME = "Page_EtaoConfirmOrder";
    public static final String ORDER_SPM_DATA = "1002.8177865";

    void createPage(String pageName);

    String getPageName();
}
