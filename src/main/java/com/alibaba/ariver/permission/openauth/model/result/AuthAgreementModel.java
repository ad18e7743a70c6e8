package com.alibaba.ariver.permission.openauth.model.result;

/**
 * One agreement shown in the authorization dialog: its name and link.
 */
public class AuthAgreementModel {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
