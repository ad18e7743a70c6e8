/* Stand-in for the older IM SDK's profile card message (outside SDK): the card's user, its shown name and avatar. */
package com.alibaba.mobileim.channel.message.profilecard;

public interface IProfileCardPackerMessage {

    String getProfileCardUserId();

    String getProfileCardShowName();

    String getProfileCardAvatarUrl();
}
