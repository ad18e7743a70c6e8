/*
 * Keeps the chat header title in step with the conversation. Once mount yields the remote header
 * interface, refreshTitle picks a title from the view map, the conversation name, a profile lookup
 * or a fixed fallback. setTitle then pushes it to the header as a text view on the UI thread.
 * Titles are dropped until the header interface is set.
 */
package com.taobao.message.chat.component.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Collections;

import io.reactivex.functions.Consumer;

/**
 * Description : ConversationTitle feature
 */
@ExportExtension
public class ConversationTitleFeature extends ChatBizFeature {
    /**
     * Null until the remote transactor emits, so earlier titles are ignored.
     */
    private HeaderContract.Interface mHeaderInterface;
    public static final String NAME = "extension.message.chat.conversationTitle";
    private static final String TAG = "ConversationTitleFeature";
    /**
     * When this stays null, the profile lookup is skipped and only the fallback title applies.
     */
    @RxService(dataSource = "im_cc")
    public RxProfileService mProfileService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        InjectHelper.injectService(this, mIdentity);
        // A failure to obtain the transactor is only logged, so no title is ever set.
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager)
                .subscribe((Consumer<LayerTransactor>) layerTransactor -> {
                    mHeaderInterface = layerTransactor.getRemoteInterface(HeaderContract.Interface.class);
                    refreshTitle();
                }, throwable -> {
                    MessageLog.e(TAG, throwable.toString());
                }));
    }

    private void refreshTitle() {
        if (mConversation == null) {
            return;
        }
        // a display name in the view map takes precedence
        if (mConversation.getViewMap().get("displayName") instanceof String) {
            setTitle((String) mConversation.getViewMap().get("displayName"));
            return;
        }
        // Shown at once when non-empty, then possibly replaced by the profile's display name when
        // the lookup below completes.
        final String conversationName = mConversation.getConversationContent().getConversationName();
        if (!TextUtils.isEmpty(conversationName)) {
            setTitle(conversationName);
        }
        // Entity type "G" or a missing service skips the lookup; the fallback writes only if the
        // conversation name is empty.
        if (null == mProfileService || "G".equals(mEntityType)){
            showDegradeTitle(conversationName);
            return;
        }
        ProfileParam profileParam = new ProfileParam(mTarget);
        profileParam.setBizType(String.valueOf(mBizType));
        // Fetches one profile for mTarget, going remote while the local copy is invalid. An empty
        // result makes get(0) throw, which reaches the error handler and falls back.
        mDisposables.add(mProfileService.listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .map(profiles -> profiles.get(0).getDisplayName())
                .subscribe(displayName -> {
                    if (!TextUtils.isEmpty(displayName)) {
                        setTitle(displayName);
                    } else {
                       showDegradeTitle(conversationName);
                    }
                }, throwable -> {
                    MessageLog.e(TAG, throwable.toString());
                    showDegradeTitle(conversationName);
                }));
    }

    /**
     * Writes a fixed title only when conversationName is empty, with one text for entity type "U"
     * and another for every other type.
     */
    private void showDegradeTitle(String conversationName){
        if (TextUtils.isEmpty(conversationName)){
            if("U".equals(mEntityType)){
                setTitle("会话");
            } else {
                setTitle("群聊");
            }
        }
    }

    /**
     * Empty titles are ignored, so an empty name never blanks the header. The header call is
     * posted to the UI thread because this method is reached from Rx callbacks.
     */
    private void setTitle(String title) {
        if (mHeaderInterface == null) {
            return;
        }
        if(TextUtils.isEmpty(title)){
            return;
        }
        DynamicViewVO viewVO = new DynamicViewVO();
        viewVO.attr = new Attr();
        viewVO.attr.viewType = "text";
        viewVO.attr.viewValue = title;
        mContext.runOnUiThread(() -> {
            mHeaderInterface.setTitle(viewVO);
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
