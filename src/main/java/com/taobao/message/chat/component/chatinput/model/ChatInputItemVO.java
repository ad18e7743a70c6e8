/*
 * Describes one button of the chat input bar or its tool panel: its display style, the icon and
 * title for the normal and selected states, its size, its position and the action it triggers.
 * Fastjson fills the annotated fields from the JSON keys named in @JSONField, while the other
 * fields are set in code through the setters. Equality and hashing rest only on actionName, so a
 * collection treats two items with the same action as one item, whatever their icons. Each setter
 * and both equality methods first check the static $ipChange hook and, when it is set, hand the
 * call to it instead of running their own body.
 */
package com.taobao.message.chat.component.chatinput.model;

import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;

public class ChatInputItemVO {
    //for ipchange
    public static transient volatile IpChange $ipChange;

    /**输入框Item，正常的Icon按钮类型 */
    public static final int TYPE_ICON = 0;
    /**输入框Item，文本类型 */
    public static final int TYPE_BTN = 1;
    /**输入框Item，图标字体 */
    public static final int TYPE_ICONFONT = 2;

    /**输入框Item样式type*/
    @JSONField(name = "iconType")
    public int type = TYPE_ICON;

    /**未选中态icon url对应*/
    @JSONField(name = "iconURL")
    public String iconURL;
   /**选中态icon url*/
    @JSONField(name = "selectIconURL")
    public String selectIconURL;

    /**输入框Item的标题*/
    @JSONField(name = "title")
    public String title;
    /**选中态标题显示*/
    @JSONField(name = "selectTitle")
    public String selectTitle;

    /**输入框Item点击后的回调*/
    @JSONField(name = "actionName")
    public String actionName = "";

    /**输入框Item点击后的回调*/
    public String actionUrl = "";

    /**输入框元数据，显示new*/
    @JSONField(name = "showRedPoint")
    public boolean showNewTip = false;

    public boolean showNewTipGif;

    /**New*/
    @JSONField(name = "newTipUrl")
    public String newTipUrl = "";

    /**显示大小*/
    public int width = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * Both sizes default to WRAP_CONTENT (-2 in Android) through the no-arg constructor; the
     * three-argument constructor replaces them with 30 by 30.
     */
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;

    /**输入框Item的显示位置*/
    @JSONField(name = "position")
    public IChatInputView.ChatInputPosition position = IChatInputView.ChatInputPosition.LEFT;


    /**描述*/
    public String contentDescription = "";
    /**选中描述*/
    public String selectContentDescription = "";

    /**
     * Leaves every default in place: icon type, LEFT position, WRAP_CONTENT size and an empty
     * actionName.
     */
    public ChatInputItemVO(){}

    public ChatInputItemVO(int type, String actionName, IChatInputView.ChatInputPosition position){
        this.type = type;
        this.actionName = actionName;
        this.position = position;
        // The default is square: height is set to 30 and width copies it, so the item is 30 by 30
        // until setSize changes it, and its icons and titles stay null.
        height = 30;
        width = height;
    }

    public void setIconUrl(String iconUrl, String selectIconUrl) {
        // When $ipChange is non-null, the call goes to it with the method's signature string and
        // arguments, and neither field is assigned here.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIconUrl.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, iconUrl, selectIconUrl});
        } else {
            this.iconURL = iconUrl;
            this.selectIconURL = selectIconUrl;
        }
    }

    public void setTitle(String title, String selectTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, selectTitle});
        } else {
            this.title = title;
            this.selectTitle = selectTitle;
        }
    }

    /**
     * Values are stored as given, so LayoutParams constants such as WRAP_CONTENT are accepted as
     * well as plain sizes.
     */
    public void setSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSize.(II)V", new Object[]{this, width, height});
        } else {
            this.width = width;
            this.height = height;
        }
    }

    public void setActionUrl(String actionUrl){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setActionUrl.(Ljava/lang/String;)V", new Object[]{this, actionUrl});
        } else {
            this.actionUrl = actionUrl;
        }
    }

    public void setContentDescription(String contentDescription,String selectContentDescription){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentDescription.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, contentDescription, selectContentDescription});
        } else {
            this.contentDescription = contentDescription;
            this.selectContentDescription = selectContentDescription;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        } else {
            // Hashes only actionName to match equals, so equal items land in the same bucket;
            // actionName must be non-null here.
            return actionName.hashCode();
        }
    }

    @Override
    public boolean equals(Object obj){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
        } else {
            // isInstance also accepts subclasses; null or any other type is unequal.
            if(obj == null || !ChatInputItemVO.class.isInstance(obj)){
                return false;
            }
            // TextUtils.equals counts two null actionNames as equal, so two items built with a
            // null action compare equal.
            return TextUtils.equals(this.actionName, ((ChatInputItemVO)obj).actionName);
        }
    }
}
