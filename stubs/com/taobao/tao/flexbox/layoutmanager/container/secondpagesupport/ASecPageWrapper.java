/* Stand-in for the template engine's second-page wrapper (outside SDK; rendering engine): holds the page's two
 * tracking names and properties and its cached second-page data; the second page itself is never rendered, so the
 * page always stays on its first page. */
package com.taobao.tao.flexbox.layoutmanager.container.secondpagesupport;

import android.app.Activity;

import java.util.Map;

public abstract class ASecPageWrapper<T> {

    private String firstPageName;
    private Map firstPageProperty;
    private String secondPageName;
    private Map secondPageProperty;
    private T cacheData;

    public void wrap(Activity activity, int pageCount) {
    }

    public boolean isInSecPage() {
        return false;
    }

    public boolean backToFirst() {
        return false;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }

    public T getCacheData() {
        return cacheData;
    }

    public void setCacheData(T cacheData) {
        this.cacheData = cacheData;
    }

    public void setFirstPageName(String firstPageName) {
        this.firstPageName = firstPageName;
    }

    public String getFirstPageName() {
        return firstPageName;
    }

    public void setFirstPageProperty(Map firstPageProperty) {
        this.firstPageProperty = firstPageProperty;
    }

    public Map getFirstPageProperty() {
        return firstPageProperty;
    }

    public void setSecondPageName(String secondPageName) {
        this.secondPageName = secondPageName;
    }

    public String getSecondPageName() {
        return secondPageName;
    }

    public void setSecondPageProperty(Map secondPageProperty) {
        this.secondPageProperty = secondPageProperty;
    }

    public Map getSecondPageProperty() {
        return secondPageProperty;
    }
}
