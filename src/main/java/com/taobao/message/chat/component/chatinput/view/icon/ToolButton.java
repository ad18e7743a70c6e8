package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ToolButton extends RelativeLayout implements IToolView {
    public static transient volatile IpChange $ipChange;

    /**
     * 工具
     */
    private ChatInputItemVO tool;
    /**
     * 是否选中
     */
    private boolean selected = false;
    private TUrlImageView tUrlImageView;
    private TextView textView;

    public ToolButton(Context context, ChatInputItemVO tool) {
        super(context);
        this.tool = tool;
        // tool must be non-null; its title also serves as the accessibility description of the
        // whole button.
        setContentDescription(tool.title);
        tUrlImageView = new TUrlImageView(context);
        // Non-negative width and height are treated as dip and converted with DensityUtil.dip2px.
        // Negative values pass through unchanged so LayoutParams constants keep their meaning, for
        // example a width of -2 stays WRAP_CONTENT.
        LayoutParams param = new LayoutParams(tool.width >=0 ? DensityUtil.dip2px(context, tool.width):tool.width,
                tool.height >= 0 ? DensityUtil.dip2px(context, tool.height) :tool.height);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        tUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // iconURL is dereferenced without a check, so it must be non-null, unlike selectIconURL,
        // which setSelect tests for null.
        if(tool.iconURL.startsWith("res://")){
            tUrlImageView.setImageResource(SchemeInfo.parse(tool.iconURL).resId);
        }else {
            tUrlImageView.setImageUrl(tool.iconURL);
        }

        // Combined with FIT_XY, the image is stretched to the computed size, while a WRAP_CONTENT
        // side may follow the image's aspect ratio.
        tUrlImageView.setAdjustViewBounds(true);
        addView(tUrlImageView, param);

        // The title is added after the image, so it draws on top of it; both are centred in the
        // parent.
        textView = new TextView(context);
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tool.title);
        // The size is in dip via COMPLEX_UNIT_DIP, so it scales with density like the image size
        // above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setContentDescription(tool.title);
        addView(textView, textParam);
    }

    @Override
    public String getActionName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getActionName.()Ljava/lang/String;", new Object[]{this});
        }
        return tool.actionName;
    }

    /**
     * 设置是否选中
     */
    @Override
    public void setSelect(boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setSelect.(Z)V", new Object[]{this, new Boolean(selected)});
            return;
        }
        // The flag is stored before the views change, so getSelect reflects the request even if
        // loading the image fails afterwards.
        this.selected = selected;
        if(selected){
            if(tool.selectIconURL != null && tool.selectIconURL.startsWith("res://")){
                tUrlImageView.setImageResource(SchemeInfo.parse(tool.selectIconURL).resId);
            }else {
                tUrlImageView.setImageUrl(tool.selectIconURL);
            }

            // The selected title replaces the normal one, and the constructor-set content
            // description stays unchanged.
            textView.setText(tool.selectTitle);
        }else{
            // Unselecting restores the same icon and title the constructor set.
            if(tool.iconURL.startsWith("res://")){
                tUrlImageView.setImageResource(SchemeInfo.parse(tool.iconURL).resId);
            }else {
                tUrlImageView.setImageUrl(tool.iconURL);
            }
            textView.setText(tool.title);
        }
    }

    /**
     * 是否处于已选中状态
     */
    @Override
    public boolean getSelect() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getSelect.()Z", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    /**
     * get 工具item
     */
    @Override
    public ChatInputItemVO getChatInputItem() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ChatInputItemVO) ipChange.ipc$dispatch("getChatInputItem.()Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;", new Object[]{this});
        }
        return tool;
    }

    @Override
    public void setChatInputItem(ChatInputItemVO item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setChatInputItem.(Lcom/taobao/message/chat/component/chatinput/model"
                    + "/ChatInputItemVO;)V", new Object[]{this, item});
            return;
        }
        this.tool = item;
    }

    /**
     * Hot-patch entry for calling superclass methods; none are routed here.
     */
    public static Object ipc$super(ToolButton button, String methodName, Object... args) {
        // Always throws. The hashCode result is discarded, the InstantReloadException names the
        // requested method and its hash, and rethrow$ passes the exception on unchecked.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/chatinput/view/icon/ToolButton"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void refresh() {
        // Nothing happens locally; the button has no "new" marker to update, unlike the other tool
        // views.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
        }
    }

    /**
     * Rethrows any Throwable unwrapped. The unchecked generic cast lets checked exceptions escape
     * without being declared, and the RuntimeException return type only allows callers to write
     * "throw rethrow$(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
