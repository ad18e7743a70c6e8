/*
 * Shared helpers for conversation view-map handlers: they fill the "displayName" entry, read
 * Boolean merge flags, build composite keys and deliver results to a DataCallback. The three
 * refresh methods share one lazily resolved view-map service facade, which is looked up from
 * GlobalContainer by identity on the first non-empty call and reused afterwards. Subclasses decide
 * filtering through isConversationFilter, and onInitContext does nothing here.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.all.ViewMapConfigUtil;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

public abstract class AbstractIConversationViewMapImpl implements IConversationViewMapOpenPoint {

    /**
     * Cached facade shared by all three refresh methods. Once it is set it is never looked up
     * again, so a later call with a different identity still uses the first one resolved.
     */
    private IConversationViewMapServiceFacde mIConversationViewMapService;
    /**
     * Fills displayName only when it is empty, so a name set by an earlier handler is kept. A
     * conversation without content is skipped.
     */
    public void mergeConversationsDisplayName(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            if (TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "displayName")) && conversation.getConversationContent() != null) {
                ValueUtil.putValue(conversation.getViewMap(),"displayName",conversation.getConversationContent().getConversationName());
            }
        }
    }


    /**
     * An empty displayName falls back to the conversation name, so the entry is overwritten
     * unless the conversation has no content.
     */
    public void mergeDisplayName(Conversation conversation,String displayName) {
        if (!TextUtils.isEmpty(displayName)) {
            conversation.setViewMapValue("displayName",displayName);
        } else if (conversation.getConversationContent() != null) {
            conversation.setViewMapValue("displayName",conversation.getConversationContent().getConversationName());
        }
    }

    /**
     * Delivers nothing until isCompleted is true, then sends the data and the completion together.
     * A null callback is ignored.
     */
    public void postData(DataCallback<List<Conversation>> callback, List<Conversation> conversations, boolean isCompleted) {
        if (callback != null && isCompleted) {
            callback.onData(conversations);
            callback.onComplete();
        }
    }
    /**
     * On the error path, data is always delivered to a non-null callback, while onComplete follows
     * only when isCompleted is true.
     */
    public void postDataOnError(DataCallback<List<Conversation>> callback, List<Conversation> conversations, boolean isCompleted) {
        if (callback != null) {
            callback.onData(conversations);
            if (isCompleted) {
                callback.onComplete();
            }
        }
    }

    /**
     * A missing key or a non-Boolean value counts as not merged, so the result is false rather
     * than a cast failure.
     */
    public boolean isConversationDataMerged(Conversation conversation, String key) {
        Object isDone = conversation.getViewMap().get(key);
        return isDone instanceof Boolean ? (boolean) isDone : false;
    }

    /**
     * Plain concatenation with no separator, e.g. ("42", "3", "7") gives "4237". A null part
     * becomes the text "null".
     */
    public String getConversationKey(String identifier, String identityType, String userId) {
        return identifier + identityType + userId;
    }

    public abstract boolean isConversationFilter(Conversation conversation);

    /**
     * Null or empty lists return before the service lookup. If GlobalContainer yields no facade,
     * the refresh is silently skipped and the lookup is tried again on the next call.
     */
    public void refreshViewMap(List<Conversation> conversations, String identity, String TAG) {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        MessageLog.e(ViewMapConfigUtil.TAG, TAG + " ---> refreshViewMap " + conversations.size());
        if (mIConversationViewMapService == null) {
           this.mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        }
        if (mIConversationViewMapService != null) {
            mIConversationViewMapService.refreshViewMap(conversations);
        }
    }

    /**
     * Uses the same lookup and skip rules as refreshViewMap, but passes profiles to the facade.
     */
    public void refreshViewMapByProfile(List<Profile> profiles, String identity, String TAG) {
        if (profiles == null || profiles.size() == 0) {
            return;
        }
        if (mIConversationViewMapService == null) {
            this.mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        }
        MessageLog.e(ViewMapConfigUtil.TAG, TAG + " ---> refreshViewMapByProfile " + profiles.size());
        if (null != mIConversationViewMapService) {
            mIConversationViewMapService.refreshViewMapByProfile(profiles);
        }

    }

    /**
     * Same as the profile variant, keyed on groups.
     */
    public void refreshViewMapByGroup(List<Group> groups, String identity, String TAG) {
        if (groups == null || groups.size() == 0) {
            return;
        }
        if (mIConversationViewMapService == null) {
            this.mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        }
        MessageLog.e(ViewMapConfigUtil.TAG, TAG + " ---> refreshViewMapByGroup " + groups.size());
        if (null != mIConversationViewMapService) {
            mIConversationViewMapService.refreshViewMapByGroup(groups);
        }
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
