/*
 * Holds one chat message prepared for display: the raw message in originMessage, a typed content
 * payload, and a free ext map. It also carries view flags and texts such as avatar, sender name,
 * bubble, read and send state, tag colours, upload progress and expand state. Equality, hashing
 * and toString defer to originMessage when it is set, so two view objects wrapping equal messages
 * count as one. getSendStatus folds the raw status into three send states. When $ipChange is set,
 * each method passes its call to ipc$dispatch instead.
 */
package com.taobao.message.chat.component.messageflow.data;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.kit.util.Env;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageVO<Content> implements Serializable{

    public static transient volatile IpChange $ipChange;

    public static final String KEY_EXT_VIP_MSG_PRE_TEXT = "KEY_EXT_VIP_MSG_PRE_TEXT";
    public static final String KEY_EXT_VIP_MSG_ACT_TEXT = "KEY_EXT_VIP_MSG_ACT_TEXT";
    public static final String KEY_EXT_VIP_MSG_ACT_URL = "KEY_EXT_VIP_MSG_ACT_URL";
    public static final String KEY_EXT_NEED_SHOW_STAR = "needShowStar";
    public static final String KEY_EXT_NEED_SHOW_STAR_COMM = "needShowStarComm";
    public static final String KEY_EXT_NEED_SHOW_STAR_COMM_NUM = "needShowStarCommNum";
    public static final String KEY_LATEST_READ = "latestReadPoint";
    public static final String FOLDER_HEIGHT = "showHeightAfterFolded";

    /**
     * Values for expandStatus; new objects start at KEY_E_STATUS_INIT.
     */
    public static final int KEY_E_STATUS_INIT = 0;
    public static final int KEY_E_STATUS_EXPAND = 1;
    public static final int KEY_E_STATUS_SHRINK = 2;

    public Object originMessage;
    public Content content;
    /**
     * DEFAULT_AVATAR is static, so it is already set when this instance field is initialised.
     */
    public String headUrl = DEFAULT_AVATAR;
    public String senderName = "匿名";
    public long sendTime;
    public boolean mergeHead = false;
    public int headType = 0;

    //监听器改变背景
    public String headDecorateUrl;
    public int msgType;
    public boolean needBubble = false;
    public boolean needName = true;
    public boolean needReadStatus = false;

    /**
     * Values for headType; HEAD_TYPE_NONE matches the field's default of 0.
     */
    public static final int HEAD_TYPE_NONE = 0;
    public static final int HEAD_TYPE_LEFT = 1;
    public static final int HEAD_TYPE_RIGHT = 2;

    public int status;

    public static final int SEND_STATUS_SUCCESS = 0;
    //消息已读状态
    public static final int READ_STATUS_UNREAD = 0;
    public static final int READ_STATUS_READ = 1;

    public int readStatus;

    public boolean needSendFailStatus = true;

    public boolean needSendingStatus = true;

    public boolean needMergeTimeInterval = true;


    /**
     * SEND_STATUS_SENDING and SEND_STATUS_INIT both equal 11, so a status of 11 matches either
     * constant.
     */
    public static final int SEND_STATUS_SENDING = 11;
    public static final int SEND_STATUS_FAIL = 13;
    public static final int SEND_STATUS_INIT = 11;

    /**
     * Maps status as follows: 11 returns 11, 13 returns 13, and any other value, for example 0 or
     * 12, returns SEND_STATUS_SUCCESS (0).
     */
    public int getSendStatus(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getSendStatus.()I", new Object[]{this})).intValue();
        }
        if(status == SEND_STATUS_INIT){
            return SEND_STATUS_INIT;
        }else if(status == SEND_STATUS_FAIL) {
            return SEND_STATUS_FAIL;
        }
        return SEND_STATUS_SUCCESS;
    }


    /********   文字标签扩展字段************/
    public String tag;
    public int[] tagBgColors;


    public int tagColor = 0;
    public int unReadCount;
    public String readText = "";
    public String unReadText = "";
    public boolean unReadEnableClick;

    // 回复标题的名字
    public String quoteMsgDisplayName = "";

    //左右气泡圆角是否开启
    public boolean showRadius = true;

    //群发hint
    public boolean ifShowGroupBroadCastTips = false;

    public boolean ifShowLikeTips = false;

    //点击
    public boolean isNeedHandleClick =true;

    //扩展消息展示位置
    public MessageViewExtPlace extPlace;

    // uploadProgress & uploadStatus共同来表示发送状态 uploadProgress,同时也是上传百分比
    public int uploadProgress;
    public int uploadStatus;

    //展开缩紧业务
    public int expandStatus = KEY_E_STATUS_INIT;

    /**
     * Read from the application's string resources when the class is first loaded.
     * Env.getApplication() must therefore already return the application before any MessageVO is
     * created.
     */
    public static final String DEFAULT_AVATAR = Env.getApplication().getResources().getString(R.string.a4i);

    //是否是快捷消息
    public boolean quickFollow = false;

    /**
     * Each instance gets its own empty map, so ext entries are never shared between view objects.
     */
    public Map<String,Object> ext = new HashMap<>();

    /**
     * Hashes by originMessage so the result agrees with equals; without a message it falls back to
     * identity hashing.
     */
    @Override
    public int hashCode() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        if(originMessage != null) {
            return originMessage.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj});
        }
        if(this == obj) {
            return true;
        }
        // isInstance also accepts subclasses of MessageVO; null and any other type give false.
        if(obj == null || !MessageVO.class.isInstance(obj)) {
            return false;
        }
        // With a message set, two objects wrapping equal messages are equal even if their content
        // or view flags differ. With none set, only the same object is equal, because super.equals
        // is identity and that case was handled above.
        if(originMessage != null) {
            //noinspection unchecked
            return originMessage.equals(((MessageVO) obj).originMessage);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Example: a message whose toString is M with content C gives "M|C", and a null content
        // prints as "null".
        if(originMessage != null) {
            return originMessage.toString() + "|" + content;
        }
        return super.toString();
    }
}
