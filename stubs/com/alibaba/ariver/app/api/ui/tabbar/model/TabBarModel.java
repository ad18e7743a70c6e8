/* Stand-in for the mini-program container's TabBarModel (outside SDK): the colours and items of a mini app's tab bar
 * as its app.json gives them. */
package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.io.Serializable;
import java.util.List;

public class TabBarModel implements Serializable {
    private String textColor;
    private String selectedColor;
    private String backgroundColor;
    private List<TabBarItemModel> items;

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<TabBarItemModel> getItems() {
        return items;
    }

    public void setItems(List<TabBarItemModel> items) {
        this.items = items;
    }
}
