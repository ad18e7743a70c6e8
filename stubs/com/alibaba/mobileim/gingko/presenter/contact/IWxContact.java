/* Stand-in for the older IM SDK's contact (outside SDK): a contact's id, shown name, signature, head and online
 * state (0 online). */
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IWxContact {

    String getLid();

    String getShowName();

    String getSignatures();

    String getAvatarPath();

    int getOnlineStatus();

    boolean isSeller();
}
