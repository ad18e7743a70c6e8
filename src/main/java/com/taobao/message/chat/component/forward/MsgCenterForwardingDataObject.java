/*
 * Wraps one ForwardingData contact as a selectable, searchable row in the forward list. bindView
 * copies the contact's avatar, name and friend name into a ForwardingViewHolder, using the avatar
 * view's tag to skip reloading an image URL it already shows. Equality and hashing follow the
 * wrapped ForwardingData, so wrappers of equal contacts match in lists and hash maps whatever
 * their selection. deepCopy builds fresh wrappers with copied ForwardingData fields and search
 * names, dropping title rows.
 */
package com.taobao.message.chat.component.forward;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterForwardingDataObject extends SearchBaseDataObject {

    public static transient volatile IpChange $ipChange;
    /**
     * bindView and deepCopy read this without a null check, so it must be set before either runs.
     */
    private ForwardingData forwardingData;
    /**
     * Not part of equals or hashCode, and not carried over by deepCopy.
     */
    private boolean selected;

    public ForwardingData getForwardingData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (ForwardingData) ipChange.ipc$dispatch("getForwardingData.()Lcom/taobao/message/chat/component/forward/ForwardingData;", new Object[]{this}) : this.forwardingData;
    }

    public void setForwardingData(ForwardingData forwardingData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setForwardingData.(Lcom/taobao/message/chat/component/forward/ForwardingData;)V", new Object[]{this, forwardingData});
        } else {
            this.forwardingData = forwardingData;
        }
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isSelected.()Z", new Object[]{this})).booleanValue() : this.selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSelected.(Z)V", new Object[]{this, new Boolean(selected)});
        } else {
            this.selected = selected;
        }
    }

    public void bindView(ForwardingViewHolder forwardingViewHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindView.(Lcom/taobao/message/chat/component/forward/ForwardingViewHolder;)V", new Object[]{this, forwardingViewHolder});
            return;
        }
        if (forwardingViewHolder != null) {
            // A non-empty head URL wins over the head icon; the icon is used only when the URL is
            // empty and the id is positive, and with neither the avatar keeps whatever the
            // recycled view showed before.
            if (!TextUtils.isEmpty(getForwardingData().getHeadUrl())) {
                // The tag holds the URL last loaded into this view; loading is skipped when it
                // already matches, as when the same contact is bound again.
                String loadedUrl = (String) forwardingViewHolder.userLogo.getTag();
                if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(getForwardingData().getHeadUrl())) {
                    forwardingViewHolder.userLogo.setTag(getForwardingData().getHeadUrl());
                    forwardingViewHolder.userLogo.setPlaceHoldImageResId(R.drawable.alimp_default_avatar);
                    forwardingViewHolder.userLogo.setErrorImageResId(R.drawable.alimp_default_avatar);
                    forwardingViewHolder.userLogo.setImageUrl(getForwardingData().getHeadUrl());
                }
            } else if (getForwardingData().getHeadIcon() > 0) {
                // Clearing the tag makes a later bind with a URL load again instead of matching a
                // stale tag.
                forwardingViewHolder.userLogo.setTag(null);
                forwardingViewHolder.userLogo.setImageResource(getForwardingData().getHeadIcon());
            }
            if (forwardingViewHolder.name != null) {
                // Empty text is set explicitly so a recycled holder does not keep the previous
                // contact's name.
                if (!TextUtils.isEmpty(getForwardingData().getName())) {
                    forwardingViewHolder.name.setText(getForwardingData().getName());
                } else {
                    forwardingViewHolder.name.setText("");
                }
            }
            if (forwardingViewHolder.friendName != null) {
                // The friend name shows only when it is non-empty, differs from the name and the
                // contact type is 2. For example name "A", friend "B", type 2 shows "(B)"; type 1,
                // or friend "A", hides the view.
                if (!TextUtils.isEmpty(getForwardingData().getTaoFriendName()) && !getForwardingData().getTaoFriendName().equals(getForwardingData().getName())) {
                    if (getForwardingData().getContactType() == 2) {
                        forwardingViewHolder.friendName.setText("(" + getForwardingData().getTaoFriendName() + ")");
                        forwardingViewHolder.friendName.setVisibility(View.VISIBLE);
                        // Returning here skips the GONE below, which covers every other case.
                        return;
                    }
                }
                forwardingViewHolder.friendName.setVisibility(View.GONE);
            }
        }
    }

    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MsgCenterForwardingDataObject)) {
            return false;
        }
        ForwardingData forwardingData = this.forwardingData;
        ForwardingData otherForwardingData = ((MsgCenterForwardingDataObject) obj).forwardingData;
        // Two wrappers with null data are equal; one null and one non-null are not.
        return forwardingData == otherForwardingData || (forwardingData != null && forwardingData.equals(otherForwardingData));
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        ForwardingData forwardingData = this.forwardingData;
        if (forwardingData != null) {
            return forwardingData.hashCode();
        }
        // With no data the hash falls back to Object's identity hash.
        return super.hashCode();
    }

    public static List<Object> deepCopy(List<Object> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("deepCopy.(Ljava/util/List;)Ljava/util/List;", new Object[]{list});
        }
        List<Object> arrayList = new ArrayList<>();
        // Every non-title item is cast to MsgCenterForwardingDataObject, so the list may hold only
        // these two kinds.
        for (Object original : list) {
            // A wrapper is created for each item, but ones made for title items are never added,
            // so [title, a, b] yields two copies.
            MsgCenterForwardingDataObject msgCenterForwardingDataObject = new MsgCenterForwardingDataObject();
            if (!(original instanceof MsgCenterForwardingTitleDataObject)) {
                // Copies ten fields one by one into a new ForwardingData; headIcon is not among
                // them, so a copy keeps ForwardingData's own default for it.
                ForwardingData forwardingData = new ForwardingData();
                forwardingData.setName(((MsgCenterForwardingDataObject) original).getForwardingData().getName());
                forwardingData.setContactType(((MsgCenterForwardingDataObject) original).getForwardingData().getContactType());
                forwardingData.setUpdateTime(((MsgCenterForwardingDataObject) original).getForwardingData().getUpdateTime());
                forwardingData.setCcCode(((MsgCenterForwardingDataObject) original).getForwardingData().getCcCode());
                forwardingData.setHeadUrl(((MsgCenterForwardingDataObject) original).getForwardingData().getHeadUrl());
                forwardingData.setNickName(((MsgCenterForwardingDataObject) original).getForwardingData().getNickName());
                forwardingData.setUserId(((MsgCenterForwardingDataObject) original).getForwardingData().getUserId());
                forwardingData.setUserType(((MsgCenterForwardingDataObject) original).getForwardingData().getUserType());
                forwardingData.setIsRecent(((MsgCenterForwardingDataObject) original).getForwardingData().isRecent());
                forwardingData.setTaoFriendName(((MsgCenterForwardingDataObject) original).getForwardingData().getTaoFriendName());
                msgCenterForwardingDataObject.setForwardingData(forwardingData);
                // The search fields come from the copied name and nickname, not from the
                // original's search fields.
                msgCenterForwardingDataObject.setSearchName(forwardingData.getName());
                msgCenterForwardingDataObject.setSearchNickName(forwardingData.getNickName());
                arrayList.add(msgCenterForwardingDataObject);
            }
        }
        return arrayList;
    }

    // Hook used by the hot-patch runtime to reach super methods; none are handled here.
    public static Object ipc$super(MsgCenterForwardingDataObject msgCenterForwardingDataObject, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/forward/MsgCenterForwardingDataObject"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
