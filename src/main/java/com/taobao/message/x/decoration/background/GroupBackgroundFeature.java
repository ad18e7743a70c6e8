/*
 * Shows a time-limited chat background in group conversations. On mount it injects mRxGroupService
 * and, when the entity type is "G", fetches the current group and parses its "amp_background" ext
 * info on the main thread. setGroupBackground checks the start/end window against the configured
 * clock. If the window is current, it looks up the component named MPChatBackgroundContract.NAME
 * and passes it the two image URLs. Both subscriptions are added to the inherited mDisposables.
 */
package com.taobao.message.x.decoration.background;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Collections;

@ExportExtension
public class GroupBackgroundFeature extends ChatBizFeature {
    public static volatile transient /* synthetic */ IpChange $ipChange;

    /**
     * Ext-info key whose value is JSON object text with start, end, url and rbUrl fields.
     */
    private static final String KEY_GROUP_BACKGROUND = "amp_background";
    private static final String TAG = "GroupBackgroundFeature";

    /**
     * Stays null until componentWillMount injects it, using the same "im_cc" source the binder
     * passes.
     */
    @RxService(dataSource = "im_cc")
    public RxGroupService mRxGroupService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup extension) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)V", new Object[]{this, extension});
            return;
        }
        super.componentWillMount(extension);
        // Fills mRxGroupService from mIdentity; the fetch below dereferences that field, so
        // injection has to come first.
        InjectHelper.injectService(this, mIdentity);
        // Only an entity type exactly equal to "G" triggers the fetch; other chats get no
        // background from this feature.
        if (TextUtils.equals("G", mEntityType)) {
            // Requests exactly one target, the current mTarget id, and moves results to the main
            // thread, so parsing and the component lookup run there.
            mDisposables.add(mRxGroupService.listGroupWithTargets(Collections.singletonList(Target.obtain(
                    mTarget.getTargetId())), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                    .observeOn(MainThreadScheduler.create())
                    .subscribe(groups -> {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("lambda$componentWillMount$0.(Lcom/taobao/message/x/decoration/background/GroupBackgroundFeature;Ljava/util/List;)V", new Object[]{this, groups});
                            return;
                        }
                        // Anything but a single group, including a null or empty list, is ignored,
                        // since only one target was asked for.
                        if (groups == null || groups.size() != 1) {
                            return;
                        }
                        Group group = groups.get(0);
                        if (group != null && group.getExtInfo() != null && group.getExtInfo().containsKey(KEY_GROUP_BACKGROUND)) {
                            // The stored value is a JSON string; parseObject turns it into the
                            // object whose fields setGroupBackground reads.
                            JSONObject groupBackground = JSON.parseObject(group.getExtInfo().get(KEY_GROUP_BACKGROUND));
                            setGroupBackground(groupBackground);
                        }
                    }, throwable -> {
                        // Without $ipChange this handler does nothing, so a failed fetch leaves
                        // the background unchanged.
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("lambda$componentWillMount$1.(Ljava/lang/Throwable;)V", new Object[]{throwable});
                        }
                    }));
        }
    }

    private void setGroupBackground(JSONObject groupBackground) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setGroupBackground.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, groupBackground});
            return;
        }
        if (groupBackground != null) {
            // getLongValue yields 0 for an absent key, so a missing end makes the window check
            // below fail.
            long start = groupBackground.getLongValue("start");
            long end = groupBackground.getLongValue("end");
            String bgUrl = groupBackground.getString("url");
            String rbgUrl = groupBackground.getString("rbUrl");
            long now = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            // Both bounds are exclusive. With start 1000 and end 2000, a now of 1500 applies the
            // background, while a now of 1000 or 2000 does not.
            if (start < now && end > now) {
                // Subscribes to the component registered under NAME in this component group and
                // keeps only emissions implementing the contract interface.
                mDisposables.add(((AbsComponentGroup<?>) mComponent).observeComponentByName(MPChatBackgroundContract.NAME)
                        .ofType(MPChatBackgroundContract.Interface.class)
                        .subscribe(backgroundInterface -> {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                ipChange2.ipc$dispatch("lambda$setGroupBackground$2.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/x/decoration/background/MPChatBackgroundContract$Interface;)V", new Object[]{bgUrl, rbgUrl, backgroundInterface});
                                return;
                            }
                            // url goes in as bgUrl and rbUrl as rbgUrl; no local path is supplied.
                            backgroundInterface.setBackground(bgUrl, rbgUrl, null);
                        }, o -> {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                ipChange2.ipc$dispatch("lambda$setGroupBackground$3.(Ljava/lang/Object;)V", new Object[]{o});
                                return;
                            }
                            // Lookup errors are only logged under TAG; the background is left as
                            // it was.
                            MessageLog.e(TAG, o.toString());
                        }));
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        // Fixed name under which the framework knows this extension.
        return "extension.message.chat.groupBackground";
    }
}
