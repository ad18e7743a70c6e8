/* Stand-in for the IM SDK's contact (outside SDK): a person the IM user knows, with the head image. */
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getShowName();

    String getAvatarPath();
}
