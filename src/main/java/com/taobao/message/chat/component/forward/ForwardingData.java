/*
 * Carries one forward target between screens, both as Serializable and as Parcelable. The Parcel
 * constructor and writeToParcel must list the same fields in the same order and with the same
 * types. A new field therefore has to be added to both at the same position. Identity rests on
 * key(), which is ccCode when set and otherwise conversationCode. equals and hashCode both use
 * key().
 */
package com.taobao.message.chat.component.forward;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A place a message can be forwarded to: a recent conversation, a friend or a group, with what the
 * forward screens show of it (name, nick, avatar url or icon). Two of them are the same place when
 * their conversation codes match.
 */
public class ForwardingData implements Serializable, Parcelable {

    /**
     * Fixed so that Java serialization checks this version number; changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** contactType of a person. */
    public static final int CONTACT_PERSON = 1;
    /** contactType of a group. */
    public static final int CONTACT_GROUP = 2;

    private String name;
    private String nickName;
    private String taoFriendName;
    private String headUrl;
    private int headIcon;
    /**
     * Takes precedence over conversationCode as the identity key whenever it is not null.
     */
    private String ccCode;
    private String conversationCode;
    /**
     * Written to the parcel with writeSerializable, so the identifier travels by Java
     * serialization.
     */
    private ConversationIdentifier conversationIdentifier;
    /**
     * Expected to be CONTACT_PERSON or CONTACT_GROUP.
     */
    private int contactType;
    private long updateTime;
    private String userId;
    private String userType;
    private boolean isRecent;

    public ForwardingData() {
    }

    /**
     * Must mirror writeToParcel exactly; a field read out of order shifts every later field.
     */
    protected ForwardingData(Parcel in) {
        name = in.readString();
        nickName = in.readString();
        taoFriendName = in.readString();
        headUrl = in.readString();
        headIcon = in.readInt();
        ccCode = in.readString();
        conversationCode = in.readString();
        // A null identifier written by writeSerializable is read back as null.
        conversationIdentifier = (ConversationIdentifier) in.readSerializable();
        contactType = in.readInt();
        updateTime = in.readLong();
        userId = in.readString();
        userType = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        isRecent = in.readByte() != 0;
    }

    /** Reads what writeToParcel wrote, field by field in the same order. */
    public static final Creator<ForwardingData> CREATOR = new Creator<ForwardingData>() {
        @Override
        public ForwardingData createFromParcel(Parcel in) {
            return new ForwardingData(in);
        }

        @Override
        public ForwardingData[] newArray(int size) {
            return new ForwardingData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(taoFriendName);
        dest.writeString(headUrl);
        dest.writeInt(headIcon);
        dest.writeString(ccCode);
        dest.writeString(conversationCode);
        // Must stay between the conversation code and the contact type to match the reading
        // constructor.
        dest.writeSerializable(conversationIdentifier);
        dest.writeInt(contactType);
        dest.writeLong(updateTime);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeByte((byte) (isRecent ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTaoFriendName() {
        return taoFriendName;
    }

    public void setTaoFriendName(String taoFriendName) {
        this.taoFriendName = taoFriendName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /** A drawable shown in place of the avatar url; 0 for none. */
    public int getHeadIcon() {
        return headIcon;
    }

    public String getCcCode() {
        return ccCode;
    }

    /**
     * Changes the identity key, so the object should not be changed while it sits in a HashSet or
     * is a HashMap key.
     */
    public void setCcCode(String ccCode) {
        this.ccCode = ccCode;
    }

    /**
     * Affects identity only while ccCode is null.
     */
    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    /** The conversation's biz type, "" when unknown. */
    public String getBizType() {
        // Gives "" both when there is no identifier and when the identifier's biz type is null, so
        // callers never get null.
        return conversationIdentifier == null || conversationIdentifier.getBizType() == null ? "" : conversationIdentifier.getBizType();
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    /**
     * With ccCode "a" and conversationCode "b" the key is "a"; with ccCode null it is "b"; with
     * both null it is null.
     */
    private String key() {
        return ccCode != null ? ccCode : conversationCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also admits subclasses.
        if (!(o instanceof ForwardingData)) {
            return false;
        }
        String key = key();
        // A keyless object equals only itself. An object with ccCode null and conversationCode "x"
        // equals one whose ccCode is "x".
        return key != null && key.equals(((ForwardingData) o).key());
    }

    @Override
    public int hashCode() {
        String key = key();
        // Keyless objects fall back to the identity hash, which agrees with equals treating them
        // as equal only to themselves.
        return key != null ? key.hashCode() : System.identityHashCode(this);
    }
}
