package com.taobao.etao.orderlist.core;

import com.taobao.etao.orderlist.widget.holder.FrameHolderEnum;
import com.taobao.etao.orderlist.widget.holder.FrameViewTypeEnum;
import com.taobao.etao.orderlist.widget.holder.LoadingFrameHolder;
import com.taobao.etao.orderlist.widget.holder.ErrorFrameHolder;

/**
 * Registers the page frame holders (loading and error) that the order pages create by their type.
 */
public class WidgetHolderRegister {

    public static void addPageViewHolder() {
        FrameHolderEnum.INSTANCE.register(FrameViewTypeEnum.LOADING_VIEW.getDesc(), LoadingFrameHolder.class);
        FrameHolderEnum.INSTANCE.register(FrameViewTypeEnum.ERROR_VIEW.getDesc(), ErrorFrameHolder.class);
    }
}
