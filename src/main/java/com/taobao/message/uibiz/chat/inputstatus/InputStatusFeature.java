/*
 * Shows the peer's typing state in the chat header and reports the local user's own typing state
 * to the peer. On mount it waits for the remote header interface. It then sets a base title from a
 * profile passed in the params, or from one fetched through listProfile. It also registers a
 * listener whose status updates replace the header title with status text, falling back to that
 * base title. handleEvent maps input and recording events to status codes 1, 0 and 2, which
 * handleInputEvent sends either to a bypass dispatch target or to the chat target; unmount sends 0
 * before removing the listener.
 */
package com.taobao.message.uibiz.chat.inputstatus;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationContext;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Description :InputStatus Feature implementation
 */
@ExportExtension
public class InputStatusFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.inputStatus";

    private InputStatusService mInputStatusService;

    private IByPassService mIByPassService;

    private static final String TAG = "InputStatusFeature";

    /**
     * Assigned asynchronously once the remote transactor emits and stays null until then, which is
     * why the status listener checks it before each use.
     */
    private HeaderContract.Interface mHeaderInterface;
    /**
     * Base title from the last decorateHeaderImpl call, restored whenever the status text comes
     * back empty.
     */
    private String mTitle;
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The transactor arrives asynchronously, so the base title can only be set inside this
        // subscriber; a failure to obtain it is only logged and leaves mHeaderInterface null.
        mDisposables.add(LayerTransactor
                .createRemoteTransactor("layer.key.base.common",mLayerManager)
                .subscribe(new Consumer<LayerTransactor>() {
                    @Override
                    public void accept(final LayerTransactor transactor) throws Exception {
                        mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);
                        if(mParam.containsKey("profile")&&mParam.get("profile")!=null){
                            // decorateHeaderImpl updates the view, so it runs directly when
                            // already on the main thread and is otherwise posted to the UI thread.
                            if(Looper.getMainLooper()==Looper.myLooper()){
                                decorateHeaderImpl((Profile) mParam.get("profile"));
                            }else {
                                mContext.runOnUiThread(() -> decorateHeaderImpl((Profile) mParam.get("profile")));
                            }
                        }else {
                            // With no profile in the params, one is fetched; onData may pass null
                            // when nothing was found, and a fetch error still decorates the header
                            // using a fresh Profile so that a title is always attempted.
                            listProfile(Target.obtain(mTarget.getTargetType(), mTarget.getTargetId()), new DataCallback<Profile>() {
                                @Override
                                public void onData(Profile profile) {
                                    MessageLog.e(TAG, "customBCHeader----profile:" + profile);
                                    mContext.runOnUiThread(() -> decorateHeaderImpl(profile));
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(String errorCode, String errorInfo, Object postData) {
                                    MessageLog.e(TAG, "customBCHeader----errorMsg:" + errorInfo);
                                    Profile profile = new Profile();
                                    mContext.runOnUiThread(() -> decorateHeaderImpl(profile));
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));

        // Created here and created again lazily in handleInputEvent if it is still null there.
        mInputStatusService = new InputStatusListener(mIdentity, mDataSource, mTarget.getTargetId(), mConversation);
        mInputStatusService.addInputStatusNotifyListener(status -> {
            // Updates that arrive while the activity is finishing are dropped instead of being
            // posted to a closing UI.
            if (mContext.isFinishing()) {
                return;
            }
            mContext.runOnUiThread(() -> {
                if (mHeaderInterface != null) {
                    DynamicViewVO vo = new DynamicViewVO();
                    vo.attr = new Attr();
                    vo.attr.viewType = "text";
                    String inputStatusText = mInputStatusService.getInputStatusText(status);
                    // An empty status text restores the profile-based title kept in mTitle, so the
                    // header never shows a blank title.
                    if(TextUtils.isEmpty(inputStatusText)){
                        inputStatusText = mTitle;
                    }
                    vo.attr.viewValue = inputStatusText;
                    mHeaderInterface.setTitle(vo);
                }
            });
        });
    }

    /**
     * Builds a text title from the profile's display name. When that name is empty, the profile is
     * logged as JSON and the short nick of mTargetNick is used instead. A null profile leaves
     * viewValue unassigned here. The chosen value is stored in mTitle before it is set on the
     * header. The callers shown only reach this after mHeaderInterface has been assigned.
     */
    public void decorateHeaderImpl(Profile p){
        DynamicViewVO vo = new DynamicViewVO();
        vo.attr = new Attr();
        vo.attr.viewType = "text";
        if (p != null) {
            if(TextUtils.isEmpty(p.getDisplayName())){
                MessageLog.e(TAG,JSON.toJSONString(p));
                vo.attr.viewValue = AccountUtils.getShortNick(mTargetNick);
            }else{
                vo.attr.viewValue = p.getDisplayName();
            }
        }
        mTitle = vo.attr.viewValue;
        mHeaderInterface
                .setTitle(vo);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Events without a name are ignored; every other event, handled or not, still goes on to
        // super.handleEvent, whose answer becomes the return value.
        if(event==null||TextUtils.isEmpty(event.name)) return false;
        switch (event.name){
            case "event.message.input.focus":
                //用户获得焦点
                if(event.boolArg0){
                    handleInputEvent(1);
                }
                break;
            // Input stop, a failed recording start and a finished recording all report status 0.
            case "event.message.inputStop":
            case "event.message.record.startError":
            case "event.message.record.finish":
                //用户停止输入
                handleInputEvent(0);
                break;
            case "event.message.record.startReady":
                //用户开始语音输入
                handleInputEvent(2);
                break;
        }
        return super.handleEvent(event);
    }

    /**
     * Sends the given status for the current account's long nick; any exception, including a
     * missing service, is caught and logged so event handling goes on.
     */
    private void handleInputEvent(int status){
        try {
            if(mInputStatusService==null){
                mInputStatusService = new InputStatusListener(mIdentity, mDataSource, mTarget.getTargetId(), mConversation);
            }
            if(mIByPassService==null){
                mIByPassService = GlobalContainer.getInstance().get(IByPassService.class, mIdentity, mDataSource);
            }
            ConversationContext conversationContext = null;
            // A conversation with a bypass dispatch context sends the status to that context's
            // target id and nick. With no conversation or no context, it goes to the chat target
            // id and mTargetNick.
            if(mConversation!=null){
                conversationContext = mIByPassService.getByPassDispatchTargetContext(mConversation.getConversationCode());
            }
            if(conversationContext != null){
                if(mInputStatusService!=null){
                    mInputStatusService.sendInputStatus(mIAccount.getLongNick(), conversationContext.getTargetId(), conversationContext.getTargetNick() , status);
                }
            }else{
                if(mInputStatusService!=null){
                    MessageLog.e(TAG," sendInputStatus "+ mTarget.getTargetId()+" "+mTargetNick );
                    mInputStatusService.sendInputStatus(mIAccount.getLongNick(), mTarget.getTargetId(), mTargetNick , status);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            MessageLog.e(TAG,"handleInputEvent error");
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mInputStatusService != null) {
            // Reports status 0 before the listener is detached, so the last state sent to the peer
            // on leaving the screen is a stopped one.
            handleInputEvent(0);
            mInputStatusService.removeInputStatusNotifyListener();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Requests a single profile for the target under the current biz type, passing mTargetNick as
     * userNick in the extra info. Only the first returned profile is forwarded, or null when the
     * list is null or empty. If the profile service facade is null, no request is made and the
     * callback is never called, so decorateHeaderImpl does not run.
     */
    private void listProfile(Target target, DataCallback<Profile> callback) {
        IProfileServiceFacade profileServiceFacade = MsgSdkAPI.getInstance().getDataService(this.mIdentity, this.mDataSource).getProfileService();
        if(profileServiceFacade != null) {
            ProfileParam profileParam = new ProfileParam(target);
            profileParam.setBizType(String.valueOf(mBizType));
            Map<String, Object> extData = new HashMap<>();
            extData.put("userNick", this.mTargetNick);
            profileParam.setExtInfo(extData);
            profileServiceFacade.listProfile(Arrays.asList(new ProfileParam[]{profileParam}), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                public void onData(List<Profile> profiles) {
                    if(callback != null) {
                        if(profiles != null && profiles.size() > 0) {
                            callback.onData(profiles.get(0));
                        } else {
                            callback.onData(null);
                        }
                    }

                }

                public void onComplete() {
                    if(callback != null) {
                        callback.onComplete();
                    }

                }

                public void onError(String errorCode, String msg, Object arg) {
                    if(callback != null) {
                        callback.onError(errorCode, msg, arg);
                    }

                }
            });
        }

    }
}
