/*
 * Draws a chat-input tool as a glyph from an icon font, inside a FrameLayout with a small red dot
 * in the top-right corner. The glyph text, content description and red-dot visibility come from
 * the ChatInputItemVO given to the constructor. setSelect swaps the text and description between
 * the item's normal and selected variants. refresh re-reads showNewTip for the dot, so a caller
 * that changes the item or its flag has to call refresh to update the dot. onMeasure pins the view
 * to 30 by 31 dip, whatever the parent allows. When $ipChange is set, each method forwards to it,
 * and onMeasure reaches the superclass through ipc$super.
 */
package com.taobao.message.chat.component.chatinput.view.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class ToolIconFontTextView extends FrameLayout implements IToolView {
    public static transient volatile IpChange $ipChange;

    private ChatInputItemVO tool;

    //选中状态
    private boolean selected;

    /**
     * 图标
     */
    private TIconFontTextView iconFontTextView;

    private View redPoint;
    /**
     * 构造器
     */
    @SuppressLint("NewApi")
    public ToolIconFontTextView(Context context, ChatInputItemVO tool) {
        super(context);
        // tool must be non-null; the constructor reads contentDescription, title and showNewTip
        // from it.
        this.tool = tool;
        iconFontTextView = new TIconFontTextView(context);
        iconFontTextView.setContentDescription(tool.contentDescription);
        // The title string is the glyph to draw in the icon font, not readable text.
        iconFontTextView.setText(tool.title);
        iconFontTextView.setGravity(Gravity.CENTER);
        iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        iconFontTextView.setTextColor(ContextCompat.getColor(context,R.color.qt));
        // The glyph box is 30 by 30 dip with a 1 dip top margin. The sum, 31 dip, is the height
        // that onMeasure forces.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 30),
                DensityUtil.dip2px(context, 30));
        param.topMargin = DensityUtil.dip2px(context, 1);
        addView(iconFontTextView, param);

        // An 11 dip dot, added after the icon so it draws over the icon's top-right corner.
        redPoint = new View(context);
        redPoint.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.m_));
        FrameLayout.LayoutParams redPointParam = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 11),
                DensityUtil.dip2px(context, 11));
        redPointParam.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(redPoint, redPointParam);
        // The initial visibility comes from showNewTip; later changes need refresh.
        redPoint.setVisibility(tool.showNewTip?VISIBLE:GONE);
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
        // The flag is stored first. Both the glyph and its accessibility description switch
        // together, so screen readers follow the visible state.
        this.selected = selected;
        if(selected){
            iconFontTextView.setContentDescription(tool.selectContentDescription);
            iconFontTextView.setText(tool.selectTitle);
        } else {
            iconFontTextView.setContentDescription(tool.contentDescription);
            iconFontTextView.setText(tool.title);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec),
                    new Integer(heightMeasureSpec)});
            return;
        }
        // super.onMeasure runs first so the children get measured. Then the view's own size is
        // overridden to 30 by 31 dip, ignoring the specs, so even an EXACTLY spec of 100 dip still
        // yields 30 by 31.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with = DensityUtil.dip2px(getContext(), 30);
        int height = DensityUtil.dip2px(getContext(), 31);
        // The 31 dip height leaves room for the 30 dip glyph plus its 1 dip top margin, and the 11
        // dip dot fits inside the 30 dip width.
        setMeasuredDimension(with, height);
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
        // Swaps the item without redrawing; the glyph updates on the next setSelect and the dot on
        // refresh.
        this.tool = item;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        // redPoint is always created in the constructor, and tool is read unchecked here, so a
        // null item passed to setChatInputItem makes refresh throw.
        if(null != redPoint){
            redPoint.setVisibility(tool.showNewTip?VISIBLE:GONE);
        }
    }

    /**
     * Hot-patch entry for calling superclass methods; only onMeasure is routed here.
     */
    public static Object ipc$super(ToolIconFontTextView view, String methodName, Object... args) {
        try {
            // Any method name whose hash differs from the single constant throws an
            // InstantReloadException.
            if (methodName.hashCode() != 650865254) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/chat/component/chatinput/view/icon/ToolIconFontTextView"));
            }
            // For the one matching name, the two boxed measure specs are unboxed from Number and
            // passed to FrameLayout's onMeasure.
            view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super reach FrameLayout.onMeasure directly, bypassing this class's
     * override and its fixed 30 by 31 dip size.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
