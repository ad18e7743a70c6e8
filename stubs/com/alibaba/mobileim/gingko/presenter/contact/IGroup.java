/* Stand-in for the older IM SDK's contact group (outside SDK): a named group of contacts. */
package com.alibaba.mobileim.gingko.presenter.contact;

import java.util.List;

public interface IGroup {

    String getName();

    List<IWxContact> getContacts();
}
