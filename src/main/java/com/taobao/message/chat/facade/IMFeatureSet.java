package com.taobao.message.chat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chat.ConversationTitleFeature;
import com.taobao.message.chat.component.chat.SyncDowngradeRecoveryFeature;
import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.chat.notify.NewMsgNotifyFeature;
import com.taobao.message.chat.component.messageflow.message.CCReadUnreadFeature;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.chat.message.image.MediaClickFeature;
import com.taobao.message.chat.message.video.VideoSendFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The features every IM chat layer has, as one set: header back, sync recovery, new message
 * notice, read marks, media clicks, sending picked images and videos, and the title. It is a
 * default extension of every {@link ChatLayer}. The title comes last: it asks the C2C channel's
 * profile service, which a shop chat's app may not start, and the set mounts no further once one
 * of its features fails.
 */
@ExportExtension
public class IMFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.IMSet";

    @Override
    public Set<String> registerExtensions() {
        Set<String> names = new LinkedHashSet<>();
        names.add(TitleEventHandlerFeature.NAME);
        names.add(SyncDowngradeRecoveryFeature.NAME);
        names.add(NewMsgNotifyFeature.NAME);
        names.add(CCReadUnreadFeature.NAME);
        names.add(MediaClickFeature.NAME);
        names.add(ImageSendFeature.NAME);
        names.add(VideoSendFeature.NAME);
        names.add(ConversationTitleFeature.NAME);
        return names;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public Class<?> getBindingComponentClass() {
        return ChatLayer.class;
    }
}
