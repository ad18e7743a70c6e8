package com.taobao.message.chat.component.pluginpanel;

import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

/**
 * What the more-options bar shows: its options, and whether they can be used (some message selected).
 */
public class MPMessageMoreOptionsState extends BaseState {
    public List<MessageMenuItem> itemList;
    public boolean optionsEnable;
}
