/*
 * Wraps a map-backed body for an interaction "like" message. Most accessors read and write keys in
 * the originData map that BaseMsgBody holds: "userList", "image", "likeContent", "type",
 * "attachment" and "attachmentList". The one exception is time, which lives in a plain field.
 * Typed values are read back through MessageBodyUtil helpers. The nested InterLikeAttachment and
 * UserInfo are Serializable holders for those entries. InterLikeBody sorts by time, newest first,
 * and InterLikeAttachment sorts by count, largest first. Each accessor and compareTo first checks
 * the static $ipChange hook and forwards to it when it is set.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.ValueUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InterLikeBody extends BaseMsgBody implements Comparable<InterLikeBody> {
    /**
     * Static hook shared by all instances: when it is non-null, each accessor below passes its
     * method signature and arguments to it and returns that result instead of running the local
     * body.
     */
    public static transient volatile /*synthetic*/ IpChange $ipChange;
    /**
     * Kept as a field rather than as an originData key, so it is set and read through setTime and
     * getTime, and it is the value compareTo sorts on.
     */
    private long time;

    public long getTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTime.()J", new Object[]{this})).longValue();
        }
        return this.time;
    }

    public void setTime(long time2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTime.(J)V", new Object[]{this, new Long(time2)});
            return;
        }
        this.time = time2;
    }

    /**
     * The map goes to the BaseMsgBody constructor, and the map-backed accessors below then read
     * and write originData.
     */
    public InterLikeBody(Map<String, Object> map) {
        super(map);
    }

    /**
     * Serializable holder for one like attachment, with plain fields rather than map keys; the
     * outer body puts such objects under "attachment" or, as a list, under "attachmentList".
     */
    public static class InterLikeAttachment implements Serializable, Comparable<InterLikeAttachment> {
        public static transient volatile /*synthetic*/ IpChange $ipChange;
        /**
         * A boxed Integer that may be null; compareTo unboxes it on both sides, so sorting needs
         * both counts to be set.
         */
        private Integer count;
        private String desc;
        private String image;
        private String messageId;
        private String type;

        public String getImage() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getImage.()Ljava/lang/String;", new Object[]{this});
            }
            return this.image;
        }

        public void setImage(String image2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setImage.(Ljava/lang/String;)V", new Object[]{this, image2});
                return;
            }
            this.image = image2;
        }

        public String getType() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
            }
            return this.type;
        }

        public void setType(String type2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, type2});
                return;
            }
            this.type = type2;
        }

        public Integer getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Integer) ipChange.ipc$dispatch("getCount.()Ljava/lang/Integer;", new Object[]{this});
            }
            return this.count;
        }

        public void setCount(Integer count2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setCount.(Ljava/lang/Integer;)V", new Object[]{this, count2});
                return;
            }
            this.count = count2;
        }

        public String getDesc() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
            }
            return this.desc;
        }

        public void setDesc(String desc2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDesc.(Ljava/lang/String;)V", new Object[]{this, desc2});
                return;
            }
            this.desc = desc2;
        }

        public String getMessageId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getMessageId.()Ljava/lang/String;", new Object[]{this});
            }
            return this.messageId;
        }

        public void setMessageId(String messageId2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setMessageId.(Ljava/lang/String;)V", new Object[]{this, messageId2});
                return;
            }
            this.messageId = messageId2;
        }

        public int compareTo(@NonNull InterLikeAttachment interLikeAttachment) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/message/datasdk/facade/message/newmsgbody/InterLikeBody$InterLikeAttachment;)I", new Object[]{this, interLikeAttachment})).intValue();
            }
            // Subtracting this count from the other's sorts by count in descending order: with
            // this=3 and other=5 the result is 5-3=2, so this attachment sorts after the one with
            // count 5.
            return interLikeAttachment.getCount().intValue() - getCount().intValue();
        }
    }

    /**
     * Serializable holder for one entry of the "userList" value, keeping userId, nickName and
     * headUrl as plain fields.
     */
    public static class UserInfo implements Serializable {
        public static transient volatile /*synthetic*/ IpChange $ipChange;
        private String headUrl;
        private String nickName;
        private String userId;

        public String getUserId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
            }
            return this.userId;
        }

        public void setUserId(String userId2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId2});
                return;
            }
            this.userId = userId2;
        }

        public String getNickName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNickName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.nickName;
        }

        public void setNickName(String nickName2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNickName.(Ljava/lang/String;)V", new Object[]{this, nickName2});
                return;
            }
            this.nickName = nickName2;
        }

        public String getHeadUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getHeadUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.headUrl;
        }

        public void setHeadUrl(String headUrl2) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setHeadUrl.(Ljava/lang/String;)V", new Object[]{this, headUrl2});
                return;
            }
            this.headUrl = headUrl2;
        }
    }

    public List<UserInfo> getUserList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getUserList.()Ljava/util/List;", new Object[]{this});
        }
        // Read through MessageBodyUtil.getUserInfo from the "userList" entry on every call rather
        // than cached in a field.
        return MessageBodyUtil.getUserInfo(this.originData, "userList");
    }

    public void setUserList(List<UserInfo> userList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserList.(Ljava/util/List;)V", new Object[]{this, userList});
        } else if (userList != null) {
            this.originData.put("userList", (Object) userList);
        }
    }

    public void setImage(String image) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImage.(Ljava/lang/String;)V", new Object[]{this, image});
            return;
        }
        // Unlike the list and attachment setters, the image, likeContent and type setters have no
        // null check, so a null argument is passed to put as well.
        this.originData.put("image", (Object) image);
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getImage.()Ljava/lang/String;", new Object[]{this});
        }
        // ValueUtil.getString reads the body-level "image" key, which is separate from the image
        // field of InterLikeAttachment.
        return ValueUtil.getString(this.originData, "image");
    }

    public String getLikeContent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLikeContent.()Ljava/lang/String;", new Object[]{this});
        }
        return ValueUtil.getString(this.originData, "likeContent");
    }

    public void setLikeContent(String likeContent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLikeContent.(Ljava/lang/String;)V", new Object[]{this, likeContent});
            return;
        }
        this.originData.put("likeContent", (Object) likeContent);
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, type});
            return;
        }
        this.originData.put("type", (Object) type);
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return ValueUtil.getString(this.originData, "type");
    }

    public InterLikeAttachment getInterLikeAttachment() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (InterLikeAttachment) ipChange.ipc$dispatch("getInterLikeAttachment.()Lcom/taobao/message/datasdk/facade/message/newmsgbody/InterLikeBody$InterLikeAttachment;", new Object[]{this});
        }
        // The single attachment and the list live under different keys, "attachment" and
        // "attachmentList", so setting one leaves the other key untouched.
        return MessageBodyUtil.getInterLikeAttachment(this.originData, "attachment");
    }

    public void setInterLikeAttachment(InterLikeAttachment attachment) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setInterLikeAttachment.(Lcom/taobao/message/datasdk/facade/message/newmsgbody/InterLikeBody$InterLikeAttachment;)V", new Object[]{this, attachment});
        } else if (attachment != null) {
            this.originData.put("attachment", (Object) attachment);
        }
    }

    public List<InterLikeAttachment> getAttachmentList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getAttachmentList.()Ljava/util/List;", new Object[]{this});
        }
        return MessageBodyUtil.getInterLikeAttachmentList(this.originData, "attachmentList");
    }

    public void setAttachmentList(List<InterLikeAttachment> attachmentList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAttachmentList.(Ljava/util/List;)V", new Object[]{this, attachmentList});
        } else if (attachmentList != null) {
            this.originData.put("attachmentList", (Object) attachmentList);
        }
    }

    public int compareTo(@NonNull InterLikeBody interLikeBody) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/message/datasdk/facade/message/newmsgbody/InterLikeBody;)I", new Object[]{this, interLikeBody})).intValue();
        }
        // newest first
        return Long.compare(interLikeBody.getTime(), getTime());
    }

    // Super-call dispatch for instant patching; no super methods are patched here.
    public static Object ipc$super(InterLikeBody body, String methodName, Object... args) {
        try {
            // The hash is computed and then used only in the message; with no method names to
            // match, every call reaches the throw below.
            methodName.hashCode();
            // The message names the requested method, its hash code and this class's path, so a
            // failed super dispatch can be traced to the method that was asked for.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/datasdk/facade/message/newmsgbody/InterLikeBody"));
        } catch (Throwable thrown) {
            // The catch also receives the InstantReloadException thrown just above and passes it
            // on through rethrow$, so callers get that same exception object.
            throw rethrow$(thrown);
        }
    }

    /**
     * At the call site T is inferred as an unchecked type, so any Throwable, checked or not, can
     * leave without a throws clause. The declared RuntimeException return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail, and the original Throwable object
        // is thrown as it is.
        throw (T) thrown;
    }
}
