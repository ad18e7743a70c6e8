package com.taobao.message.launcher.provider;

import java.util.List;

/**
 * Lets an app choose the message channels (im_bc, im_cc, imba) started for a user.
 */
public interface ICustomerInitProvider {

    List<String> getInitChannelList(String userId);
}
