/* Stand-in for the IM SDK's contact service (outside SDK): the locally known contact of a user id,
 * or null. */
package com.alibaba.mobileim.contact;

public interface IYWContactService {
    IYWContact getWXIMContact(String userId);
}
