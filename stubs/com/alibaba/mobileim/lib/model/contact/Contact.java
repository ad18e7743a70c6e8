/* Stand-in for the IM SDK's stored contact (outside SDK): a contact with its name, head image and
 * whether it is a staff account (1 yes, 0 no, -1 not known). */
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class Contact implements IYWContact {

    private final String userId;
    private String showName;
    private String avatarPath;
    private int isAliEmployee = -1;

    public Contact(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getIsAliEmployee() {
        return isAliEmployee;
    }

    public void setIsAliEmployee(int isAliEmployee) {
        this.isAliEmployee = isAliEmployee;
    }
}
