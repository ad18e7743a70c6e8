/* Stand-in for the unw template container's page background setting (outside SDK): a colour string. */
package com.telnenor.unwdinamicxcontainer.model.dxcengine;

public class PageBackgroundModel {
    public String backgroundColor;

    public PageBackgroundModel(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
