/* Stand-in for the IM SDK's conversation kinds (outside SDK): one person, a shop, a group. */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P,
    SHOP,
    Tribe
}
