/* Stand-in for the mini-program container's AuthProtocol (outside SDK): one agreement shown with an authorization,
 * its name and the link to its text. */
package com.alibaba.ariver.permission.model;

import java.io.Serializable;

public class AuthProtocol implements Serializable {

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
