/* Stand-in for the trade framework's OpenPopupWindowEventModel (outside SDK): the settings of an "openPopupWindow"
 * event: the popup's title, its height share and the component keys it shows. */
package com.alibaba.android.ultron.trade.event.model;

import java.io.Serializable;
import java.util.List;

public class OpenPopupWindowEventModel implements Serializable {
    private String title;
    private String css;
    private List<String> components;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public List<String> getComponents() {
        return components;
    }

    public void setComponents(List<String> components) {
        this.components = components;
    }
}
