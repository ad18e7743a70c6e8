/* Stand-in for the mini-program container's AppConfigModel (outside SDK): the app's config (app.json): its pages,
 * the first being the home page. */
package com.alibaba.ariver.app.api.model;

import java.util.List;

public class AppConfigModel {
    private List<String> pages;

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
