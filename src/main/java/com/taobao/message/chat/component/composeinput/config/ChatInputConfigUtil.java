/*
 * Reads and clears per-conversation "new" badge flags for chat input items in the
 * SharedPreferences file alimp_input_config, and resolves the current user's group role into a key
 * string. Each flag's key is the conversation code joined with either the item's actionName
 * (static tip) or its newTipUrl (animated tip). updateConfig walks a config's tool items and
 * refreshes both in-memory flags from storage. It then makes the "plus" item show a tip only when
 * some panel item still has one. parseRoleKey emits "role_" plus the user's group role for group
 * targets and "role_-1" otherwise.
 */
package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Arrays;
import java.util.List;

public class ChatInputConfigUtil {
    private static final String TAG = "ChatInputConfigUtil";
    public static final String INPUT_CONFIG_SP = "alimp_input_config";


    /**
     * Falls back to the item's own showNewTip when nothing is stored; for example, code "c1" with
     * action "photo" reads key "c1photo", which reads false after clearItemNew.
     */
    public static boolean showItemNewTip(String conversationCode, ChatInputItemVO chatInputItemVO) {
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, conversationCode + chatInputItemVO.actionName, chatInputItemVO.showNewTip);
    }

    /**
     * Items without a newTipUrl never show the animated tip; with a URL the default is true, so it
     * shows until clearItemNewTipUrl stores false.
     */
    public static boolean showItemNewTipUrl(String conversationCode, ChatInputItemVO chatInputItemVO) {
        if (TextUtils.isEmpty(chatInputItemVO.newTipUrl)) {
            return false;
        }
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, conversationCode + chatInputItemVO.newTipUrl, true);
    }

    public static void clearItemNew(String conversationCode, ChatInputItemVO chatInputItemVO) {
        // Writes false under the same key showItemNewTip reads, so later updateConfig passes keep
        // the tip hidden for this conversation.
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, conversationCode + chatInputItemVO.actionName, false);
    }

    public static void clearItemNewTipUrl(String conversationCode, ChatInputItemVO chatInputItemVO) {
        // The in-memory flag is reset even when there is no URL, so the gif hides at once without
        // any stored write.
        chatInputItemVO.showNewTipGif = false;
        if (TextUtils.isEmpty(chatInputItemVO.newTipUrl)) {
            return;
        }
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, conversationCode + chatInputItemVO.newTipUrl, false);
    }

    /**
     * Only target type "G" with a data SDK facade and a group member service queries members;
     * every other path emits "role_-1" at once.
     */
    public static Observable<String> parseRoleKey(String identifier, String targetType, final Target target) {
        if("G".equals(targetType)) {
            //群 获取用户身份
            final IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,"im_cc");
            if(dataSDKServiceFacade !=null) {
                final IGroupMemberServiceFacade groupMemberService = dataSDKServiceFacade.getGroupMemberService();
                if( groupMemberService !=null ) {
                    // Nothing is queried until subscription; the emitter is finished from the
                    // async callback.
                    return PureObservable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
                            //增加自己
                            List<Target>targetList = Arrays.asList(Target.obtain("3", AccountContainer.getUserId(identifier)));
                            groupMemberService.listGroupMembersWithMemberIds(target, targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
                                @Override
                                public void onComplete() {
                                MessageLog.d(TAG,  "listGroupMembersWithTargets onComplete  ");
                                }

                                @Override
                                public void onData(List<GroupMember> groupMembers) {
                                    // An empty or null result goes to onError, so subscribers get
                                    // an error instead of no value.
                                    if(groupMembers ==null || groupMembers.isEmpty()) {
                                        onError("0","groupMembers == null || groupMembers.isEmpty()",null);
                                        return;
                                    }
                                    GroupMember groupMember = groupMembers.get(0);
                                    if(groupMember ==null ) {
                                        onError("0","groupMember == null",null);
                                        return;
                                    }
                                    String groupRole = groupMember.getGroupRole();
                                    // For example, a group role "2" is emitted as "role_2".
                                    observableEmitter.onNext("role_" + groupRole);
                                    observableEmitter.onComplete();
                                }

                                @Override
                                public void onError(String code, String message, Object data) {
                                    MessageLog.e(TAG,  "listGroupMembersWithTargets onError  ");
                                    // The callback's code and message are not passed on;
                                    // subscribers only see a generic RuntimeException.
                                    observableEmitter.onError(new RuntimeException("listGroupMembersWithTargets onError"));
                                }
                            });

                        }
                    });
                }
            }

            // Reached when the facade or member service is unavailable.
            return  Observable.just("role_-1");
        }else{

            return  Observable.just("role_-1");
        }
    }

    /**
     * 获取本地保存状态
     */
    public static void updateConfig(String conversationCode, ChatInputConfig config) {
        if (config == null) {
            return;
        }
        boolean plusTip = false;
        ChatInputItemVO plus = null;
        // The list is iterated directly, so it must not be null.
        List<ChatInputItemVO> inputToolItems = config.getInputToolArray();
        for (ChatInputItemVO chatInputItemVO : inputToolItems) {
            // If several items are named "plus", the last one is kept.
            if ("plus".equals(chatInputItemVO.actionName)) {
                plus = chatInputItemVO;
            }
            chatInputItemVO.showNewTip = showItemNewTip(conversationCode, chatInputItemVO);
            chatInputItemVO.showNewTipGif = showItemNewTipUrl(conversationCode, chatInputItemVO);
            // Panel items sit behind the plus button, so any pending panel tip turns on the plus
            // tip.
            if (IChatInputView.ChatInputPosition.PANEL == chatInputItemVO.position && chatInputItemVO.showNewTip) {
                plusTip = true;
            }
        }
        if (plus != null) {
            // Overrides plus's own stored flag: with one panel item tipped plus shows a tip; with
            // none it shows no tip, even if its own flag was true.
            plus.showNewTip = plusTip;
        }
    }
}
