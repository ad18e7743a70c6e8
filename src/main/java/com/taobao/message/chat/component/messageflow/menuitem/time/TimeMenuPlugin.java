/*
 * Adds a read-only menu entry that shows when the message was sent. check requires a positive send
 * time, onBind formats that time as the entry's text, and handleEvent consumes clicks on id 3
 * without doing anything else.
 */
package com.taobao.message.chat.component.messageflow.menuitem.time;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows when the message was sent as a menu entry; a click on it only closes the menu.
 */
@ExportComponent(name = "component.message.menuitem.time", register = true)
public class TimeMenuPlugin extends AbsMessageMenuPlugin {

    /** handleEvent acts on clicks whose intArg0 is this id. */
    private static final int ITEM_ID = 3;

    @Override
    public boolean check(Message message) {
        // A zero or negative send time would format as a moment at or before the epoch, so the
        // entry is left out for it.
        return message != null && message.getSendTime() > 0;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = ITEM_ID;
        // Formats in the device's default locale and time zone, with HH giving a 24-hour clock; a
        // new SimpleDateFormat per call means no formatter instance is shared between calls.
        messageMenuItem.itemName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(message.getSendTime()));
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name) && ITEM_ID == event.intArg0) {
            // Consuming the click stops it from reaching the base handler; beyond that there is
            // nothing to do.
            return true;
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.time";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
