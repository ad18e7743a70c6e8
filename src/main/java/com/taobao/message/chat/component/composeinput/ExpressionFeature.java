/*
 * Wires the chat's expression panel to its input box and message list. componentWillMount
 * subscribes to the expression, input and message-flow components and keeps each one in a field.
 * Bubbled events then drive the behaviour. An "emotion" event first passes through intercept,
 * which may refresh the expression reference from the chat. It then reaches handleEvent, which
 * swaps the input area between the expression view and the soft keyboard. An
 * "instantiate_expressionpkg" event syncs a package through IExpressionService and relays its
 * update callback to the expression component.
 */
package com.taobao.message.chat.component.composeinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import io.reactivex.functions.Consumer;

@ExportExtension
public class ExpressionFeature extends ChatBizFeature {

    /**
     * Returned by getName.
     */
    public static final String NAME = "feature.message.chat.expression";

    private static final String TAG = "ExpressionFeature";

    private ExpressionContract.IExpression mExpressionComponent;

    private InputContract.IInput mChatInputOpenComponent;

    public MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        observeComponentByClass(ExpressionContract.IExpression.class)
                .subscribe(new Consumer<ExpressionContract.IExpression>() {
                    @Override
                    public void accept(ExpressionContract.IExpression expressionOpenComponent) {
                        // Only the first emitted instance is stored; later emissions are ignored.
                        // intercept can still overwrite this field on an "emotion" event.
                        if (mExpressionComponent == null) {
                            mExpressionComponent = expressionOpenComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Subscription errors are only logged, so the field stays null and later
                        // handlers see no component.
                        MessageLog.e(TAG, throwable.toString());
                    }
                });

        observeComponentByClass(InputContract.IInput.class)
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput chatInputOpenComponent) {
                        if (mChatInputOpenComponent == null) {
                            mChatInputOpenComponent = chatInputOpenComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessageLog.e(TAG, throwable.toString());
                    }
                });

        observeComponentByClass(MessageFlowContract.IMessageFlow.class)
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlowOpenComponent) {
                        if (mMessageFlowOpenComponent == null) {
                            mMessageFlowOpenComponent = messageFlowOpenComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessageLog.e(TAG, throwable.toString());
                    }
                });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 表情按钮点击
     */
    private void handleExpressionButton(Event<?> event) {
        // boolArg0 true opens the expression panel; false returns to the keyboard. Both branches
        // dereference mChatInputOpenComponent, so the input component must have been delivered by
        // then.
        if (event.boolArg0) {
            // The edit input is replaced with null before the expression view is set as content
            // and shown.
            mChatInputOpenComponent.replaceEditInput(null);
            mChatInputOpenComponent.replaceContent(mExpressionComponent.getUIView());
            mChatInputOpenComponent.showContent();
        } else {
            mChatInputOpenComponent.showSoftInput();
        }
        // Runs 50 ms later on the UI handler. The message-flow component is null-checked here
        // because its subscription may not have delivered yet. It scrolls to the bottom only when
        // smartReload returns false.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMessageFlowOpenComponent != null && !mMessageFlowOpenComponent.smartReload()) {
                    mMessageFlowOpenComponent.scrollToBottom();
                }
            }
        }, 50);
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // For "emotion", the expression reference is re-read from the host chat when the host
        // implements IChat. The method returns false without consulting super.intercept.
        if (TextUtils.equals(event.name, "emotion")){
            if(mComponent instanceof ChatContract.IChat){
                mExpressionComponent = ((ChatContract.IChat)mComponent).getExpressionInterface();
            }
            return false;
        }
        return super.intercept(event);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The package event counts as handled (returns true) even when no expression component is
        // held and nothing is synced.
        if (TextUtils.equals(event.name, "instantiate_expressionpkg")) {
            if (mExpressionComponent != null)
                handleExpressionPkgInstantiate(event, mExpressionComponent);
            return true;
        } else if (TextUtils.equals(event.name, "emotion")) {
            handleExpressionButton(event);
            return true;
        }
        else {
            return super.handleEvent(event);
        }
    }

    private void handleExpressionPkgInstantiate(BubbleEvent<?> event, final ExpressionContract.IExpression expressionComponent) {
        // event.object is cast to ExpressionPackageVO; a null payload ends the call silently.
        final ExpressionPackageVO expressionPackageVO = (ExpressionPackageVO) event.object;
        if (expressionPackageVO == null) {
            return;
        }
        // The service is resolved for this feature's identity and data source.
        IExpressionService iExpressionService = DelayInitContainer.getInstance()
                .get(IExpressionService.class, mIdentity, mDataSource);
        // The anonymous param exposes the package's pid and roamId. Its onNotifyUpdate calls
        // notifyUpdate on the expression component captured when the event arrived, not on the
        // current field value.
        iExpressionService.syncExpressionPkg(new IExpressionService.IRoamPackageParam() {
            @Override
            public Long getPid() {
                return expressionPackageVO.pid;
            }

            @Override
            public String getRoamId() {
                return expressionPackageVO.roamId;
            }

            @Override
            public void onNotifyUpdate() {
                expressionComponent.notifyUpdate();
            }
        });
    }

}
